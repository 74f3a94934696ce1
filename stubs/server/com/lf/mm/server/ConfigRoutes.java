// Stand-in for the app's server: the online config, help list, web pages and the newest app version of each product, as a run gives them.
package com.lf.mm.server;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRoutes {

	private static final Map<StandInServer, ConfigRoutes> AREAS = new WeakHashMap<StandInServer, ConfigRoutes>();

	private final ServerState st;
	private final JSONObject config = new JSONObject();
	private final JSONArray helpList = new JSONArray();
	private final JSONArray webPages = new JSONArray();
	/** product ("" when the app names none) -> its newest version */
	private final Map<String, JSONObject> versions = new HashMap<String, JSONObject>();

	private ConfigRoutes(ServerState st) {
		this.st = st;
	}

	/** The config area of a started stand-in, for a run to seed. */
	public static synchronized ConfigRoutes of(StandInServer s) {
		return AREAS.get(s);
	}

	public void setConfig(String key, String value) {
		synchronized (st) {
			try {
				config.put(key, value);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void addHelp(String title, String url) {
		synchronized (st) {
			helpList.put(page(title, url));
		}
	}

	public void addWebPage(String title, String url) {
		synchronized (st) {
			webPages.put(page(title, url));
		}
	}

	/** The newest version of a product: its code, name, package address and what is new. */
	public void setVersion(String product, int versionCode, String versionName, String url, String message) {
		JSONObject json = new JSONObject();
		try {
			json.put("versionCode", versionCode);
			json.put("versionName", versionName);
			json.put("url", url);
			json.put("message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		synchronized (st) {
			versions.put(product == null ? "" : product, json);
		}
	}

	private static JSONObject page(String title, String url) {
		try {
			return new JSONObject().put("title", title).put("url", url);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static void register(StandInServer s) {
		final ConfigRoutes area = new ConfigRoutes(s.state());
		synchronized (ConfigRoutes.class) {
			AREAS.put(s, area);
		}

		// {config: {key: value}, helpList: [{title, url}], webPages: [{title, url}]}
		s.route("config/get", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				try {
					return new JSONObject().put("config", new JSONObject(area.config.toString()))
							.put("helpList", new JSONArray(area.helpList.toString()))
							.put("webPages", new JSONArray(area.webPages.toString()));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});

		// the newest version of the product, or null when none is known
		s.route("config/version", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				return area.versions.get(p.isNull("product") ? "" : p.optString("product"));
			}
		});
	}
}
