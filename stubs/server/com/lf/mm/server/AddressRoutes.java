// Stand-in for the app's server: the shipping addresses stored per user, and the regions (province, city, area with their codes) a run gives.
package com.lf.mm.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lf.mm.server.ServerState.User;

public class AddressRoutes {

	private static final Map<StandInServer, AddressRoutes> AREAS = new WeakHashMap<StandInServer, AddressRoutes>();
	private static final String[] KEYS = { "province", "city", "area", "regionCode", "detail", "name", "phone", "zipcode" };

	private final ServerState st;
	/** userId -> addresses (AddressInfo's keys), in the order saved */
	private final Map<String, List<JSONObject>> addresses = new HashMap<String, List<JSONObject>>();
	/** province -> city -> area -> code; a city without areas keeps its own code under "" */
	private final Map<String, Map<String, Map<String, String>>> regions = new LinkedHashMap<String, Map<String, Map<String, String>>>();
	private int nextId = 1;

	private AddressRoutes(ServerState st) {
		this.st = st;
	}

	/** The address area of a started stand-in, for a run to seed. */
	public static synchronized AddressRoutes of(StandInServer s) {
		return AREAS.get(s);
	}

	/** A region: area null for a city that has none. */
	public void addRegion(String province, String city, String area, String code) {
		synchronized (st) {
			Map<String, Map<String, String>> cities = regions.get(province);
			if (cities == null) {
				cities = new LinkedHashMap<String, Map<String, String>>();
				regions.put(province, cities);
			}
			Map<String, String> areas = cities.get(city);
			if (areas == null) {
				areas = new LinkedHashMap<String, String>();
				cities.put(city, areas);
			}
			areas.put(area == null ? "" : area, code);
		}
	}

	/** The user's addresses as the server keeps them. */
	public List<JSONObject> getAddresses(String userId) {
		synchronized (st) {
			List<JSONObject> list = addresses.get(userId);
			return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
		}
	}

	/** One of the user's addresses. */
	JSONObject find(String userId, String id) throws ServerError {
		for (JSONObject a : getAddresses(userId)) {
			if (a.optString("id").equals(id)) {
				return a;
			}
		}
		throw new ServerError(ServerError.NOT_FOUND, "收货地址不存在");
	}

	private JSONObject save(User u, JSONObject p) throws ServerError {
		for (String key : new String[] { "detail", "name", "phone" }) {
			if (p.optString(key).trim().length() == 0) {
				throw new ServerError(ServerError.BAD_REQUEST, "收货地址不完整");
			}
		}
		String id = p.isNull("id") ? "" : p.optString("id");
		JSONObject address = id.length() == 0 ? new JSONObject() : find(u.id, id);
		try {
			if (id.length() == 0) {
				address.put("id", String.valueOf(nextId++));
				List<JSONObject> list = addresses.get(u.id);
				if (list == null) {
					list = new ArrayList<JSONObject>();
					addresses.put(u.id, list);
				}
				list.add(address);
			}
			for (String key : KEYS) {
				address.put(key, p.isNull(key) ? "" : p.optString(key));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return address;
	}

	private JSONArray regionsJson() {
		JSONArray provinces = new JSONArray();
		try {
			for (Map.Entry<String, Map<String, Map<String, String>>> p : regions.entrySet()) {
				JSONArray cities = new JSONArray();
				for (Map.Entry<String, Map<String, String>> c : p.getValue().entrySet()) {
					JSONArray areas = new JSONArray();
					String cityCode = "";
					for (Map.Entry<String, String> a : c.getValue().entrySet()) {
						if (a.getKey().length() == 0) {
							cityCode = a.getValue();
						} else {
							areas.put(new JSONObject().put("name", a.getKey()).put("code", a.getValue()));
						}
					}
					cities.put(new JSONObject().put("name", c.getKey()).put("code", cityCode).put("areas", areas));
				}
				provinces.put(new JSONObject().put("name", p.getKey()).put("cities", cities));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return provinces;
	}

	static void register(StandInServer s) {
		final AddressRoutes area = new AddressRoutes(s.state());
		synchronized (AddressRoutes.class) {
			AREAS.put(s, area);
		}
		final ServerState st = s.state();

		s.route("address/list", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				User u = st.requireUser(p.optString("userId"));
				return new JSONArray(area.getAddresses(u.id));
			}
		});

		// a new address (no id) or a change of one of the user's; answers the saved address
		s.route("address/save", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				return area.save(st.requireUser(p.optString("userId")), p);
			}
		});

		// provinces with their cities and areas: [{name, cities:[{name, code, areas:[{name, code}]}]}]
		s.route("address/regions", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				return area.regionsJson();
			}
		});
	}
}
