// Stand-in for the maker's clock (com.lf.controler): the current time in ms.
package com.lf.controler.tools;

import android.content.Context;

public class SaveTime {

	private static SaveTime instance;

	public static SaveTime getInstance(Context context) {
		if (instance == null) {
			instance = new SaveTime();
		}
		return instance;
	}

	public long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public long getTime() {
		return getCurrentTime();
	}
}
