package com.lf.mm.activity.content.settings;

import android.content.Context;
import android.os.Build;

import com.lf.mm.control.money.ConfigUtil;

/**
 * The brand adaptation page of this phone, from the online config: key "phone_match_" + the brand
 * in lower case, or "phone_match_default" for a brand it does not name.
 */
public class PhoneMatchHelper {
	private Context context;

	public PhoneMatchHelper(Context context) {
		this.context = context;
	}

	public String getUrl() {
		String url = ConfigUtil.getConfig("phone_match_" + Build.BRAND.toLowerCase(), context);
		if (url == null || url.length() == 0) {
			url = ConfigUtil.getConfig("phone_match_default", context);
		}
		return url;
	}

	public String getMatchUri() {
		return getUrl();
	}
}
