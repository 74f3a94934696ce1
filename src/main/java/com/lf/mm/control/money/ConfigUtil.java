package com.lf.mm.control.money;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import com.lf.controler.tools.SaveTime;
import com.lf.mm.activity.content.bean.WebPageInfo;
import com.lf.mm.activity.content.help.HelpItem;
import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.exchange.model.ExchangeGoods;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Static helpers: dp to px, the head mask, installed apps, today's date, analytics events and the
 * values the app keeps on the device. The online config is read further below.
 */
public final class ConfigUtil {

	private ConfigUtil() {
	}

	public static int dipToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static int dip2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	/**
	 * A new bitmap of the mask's size: src scaled into it and kept only where the mask is opaque.
	 * src and mask are left as they are, so callers may recycle them.
	 */
	public static Bitmap applyMask(Bitmap src, Bitmap mask) {
		int width = mask.getWidth();
		int height = mask.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(src, null, new Rect(0, 0, width, height), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return result;
	}

	public static Bitmap maskBitmap(Bitmap src, Bitmap mask) {
		return applyMask(src, mask);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The launcher intent of an installed app, or null. */
	public static Intent getLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/** Now, by the app's clock. */
	public static Date getCurrentDate(Context context) {
		return new Date(SaveTime.getInstance(context).getCurrentTime());
	}

	public static void recordEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void recordEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}

	public static void onEvent(Context context, String eventId) {
		recordEvent(context, eventId);
	}

	public static void saveValue(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		saveValue(context, key, value);
	}

	/** A value kept on the device by saveValue/putString, else the online config's, or null. */
	public static String getValue(String key, Context context) {
		String value = preferences(context).getString(key, null);
		return value != null ? value : getConfig(key, context);
	}

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	// The online config: fetched once at start by loadOnlineConfig and kept, in memory and on the
	// device, so that the next start reads it before the server answers.
	private static final String KEY_ONLINE_CONFIG = "online_config";
	private static JSONObject onlineConfig;
	/** The application the kept config was read for; another one (a new start) reads its own. */
	private static Context configOwner;

	/** Asks the server for the config, help list and web pages, and keeps them. */
	public static void loadOnlineConfig(final Context context) {
		final Context app = context.getApplicationContext();
		ServerRequest.post(app, "config/get", new JSONObject(), new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				if (result instanceof JSONObject) {
					synchronized (ConfigUtil.class) {
						onlineConfig = (JSONObject) result;
						configOwner = app;
					}
					saveValue(app, KEY_ONLINE_CONFIG, result.toString());
				}
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}

	private static synchronized JSONObject onlineConfig(Context context) {
		if (context != null && context.getApplicationContext() != configOwner) {
			configOwner = context.getApplicationContext();
			String kept = preferences(context).getString(KEY_ONLINE_CONFIG, null);
			try {
				onlineConfig = kept == null ? null : new JSONObject(kept);
			} catch (Exception e) {
				onlineConfig = null;
			}
		}
		return onlineConfig == null ? new JSONObject() : onlineConfig;
	}

	/** A value of the online config, or null. */
	public static String getConfig(String key, Context context) {
		JSONObject config = onlineConfig(context).optJSONObject("config");
		return config == null || !config.has(key) ? null : config.optString(key);
	}

	public static String getConfigValue(String key, Context context) {
		return getConfig(key, context);
	}

	public static List<HelpItem> getHelpList(Context context) {
		List<HelpItem> list = new ArrayList<HelpItem>();
		JSONArray array = onlineConfig(context).optJSONArray("helpList");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(HelpItem.fromJson(array.optJSONObject(i)));
		}
		return list;
	}

	public static List<WebPageInfo> getWebPages(Context context) {
		List<WebPageInfo> list = new ArrayList<WebPageInfo>();
		JSONArray array = onlineConfig(context).optJSONArray("webPages");
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(WebPageInfo.fromJson(array.optJSONObject(i)));
		}
		return list;
	}

	/**
	 * The goods of list without those the online config hides under key (their keys, separated by
	 * commas).
	 */
	public static List filterList(String key, List list) {
		String hidden = getConfig(key, null);
		if (hidden == null || hidden.length() == 0 || list == null) {
			return list;
		}
		List<String> keys = Arrays.asList(hidden.split(","));
		List result = new ArrayList();
		for (Object item : list) {
			if (!(item instanceof ExchangeGoods) || !keys.contains(((ExchangeGoods) item).getKey())) {
				result.add(item);
			}
		}
		return result;
	}
}
