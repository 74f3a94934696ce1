/*
 * Caches platform settings by platform type in a map that is replaced whole after each successful
 * server reply, and falls back to a default setting for unknown types. loadPlatforms posts the
 * request and passes the outcome on to its caller whether or not a new map was built. A reply that
 * is not a JSON array keeps the previous map.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.callback.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 各平台的设置，每次加载任务前向服务器取一次；没取到时沿用上次的，没有则为默认设置
 */
public final class PlatformConfigManager {
	private static PlatformConfigManager instance;
	private Context context;
	private Map configs = new HashMap();

	private PlatformConfigManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PlatformConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new PlatformConfigManager(context);
		}
		return instance;
	}

	public synchronized PlatformConfig getConfig(TaskProvider provider) {
		// The lookup uses the provider's platform type boxed as an Integer, the same key the
		// loader stores under.
		PlatformConfig config = (PlatformConfig) configs.get(Integer.valueOf(provider.getPlatformType()));
		// The default is created fresh on a miss and not stored, so it never shadows settings from
		// a later load.
		return config != null ? config : new PlatformConfig();
	}

	/** 取平台设置，之后（成功或失败）告诉 callback */
	public void loadPlatforms(final RequestCallback callback) {
		ServerRequest.post(context, "task/platforms", new JSONObject(), new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				if (result instanceof JSONArray) {
					JSONArray array = (JSONArray) result;
					Map loaded = new HashMap();
					// If two entries share a type, the later one wins in the map.
					for (int i = 0; i < array.length(); i++) {
						PlatformConfig config = PlatformConfig.fromJson(array.optJSONObject(i));
						loaded.put(Integer.valueOf(config.getType()), config);
					}
					// The new map is built outside the lock and swapped in under it, so getConfig
					// never sees a half-filled map.
					synchronized (PlatformConfigManager.this) {
						configs = loaded;
					}
				}
				// Forwarded even for a non-array reply, so the caller goes on loading with the
				// settings it already has.
				callback.onSuccess(result);
			}

			@Override
			public void onError(int code, String message) {
				callback.onError(code, message);
			}
		});
	}
}
