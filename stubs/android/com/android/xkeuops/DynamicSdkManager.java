// Stand-in for the offer-wall SDK com.android.xkeuops (loader): present, so the app finds the SDK; loads nothing.
package com.android.xkeuops;

import android.content.Context;

public class DynamicSdkManager {

	public static void onCreate(Context context) {
	}
}
