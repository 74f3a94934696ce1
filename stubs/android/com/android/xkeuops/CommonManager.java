// Stand-in for the offer-wall SDK com.android.xkeuops (common part): keeps no settings and opens nothing.
package com.android.xkeuops;

import android.content.Context;

public class CommonManager {
	private static CommonManager instance;

	public static synchronized CommonManager getInstance(Context context) {
		if (instance == null) {
			instance = new CommonManager();
		}
		return instance;
	}

	public void init(String publisherId, String appKey, boolean testMode) {
	}

	public void setIsDownloadTipsDisplayOnNotification(boolean show) {
	}

	public void setIsInstallationSuccessTipsDisplayOnNotification(boolean show) {
	}
}
