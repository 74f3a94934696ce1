// Stand-in for the maker's network helper (com.lf.controler): asks ConnectivityManager about the active network.
package com.lf.controler.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkManager {

	private static NetWorkManager instance;
	private Context context;

	private NetWorkManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static NetWorkManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NetWorkManager(context);
		}
		return instance;
	}

	private NetworkInfo getActiveInfo() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public boolean isConnected() {
		NetworkInfo info = getActiveInfo();
		return info != null && info.isConnected();
	}

	public boolean isNetworkAvailable() {
		return isConnected();
	}

	/** The ConnectivityManager type of the active network (TYPE_MOBILE, TYPE_WIFI, ...), -1 when none. */
	public int getNetType() {
		NetworkInfo info = getActiveInfo();
		return info == null ? -1 : info.getType();
	}

	public int getNetworkType() {
		return getNetType();
	}
}
