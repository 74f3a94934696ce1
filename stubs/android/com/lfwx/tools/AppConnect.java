// Stand-in for the Waps-like offer SDK com.lfwx.tools: keeps the points a run sets, answers on the caller's thread, passes the download events a run gives to the registered AppListener, and opens nothing.
package com.lfwx.tools;

import android.content.Context;

public class AppConnect {
	private static final String CURRENCY = "points";
	private static AppConnect instance;
	private static int points;

	private AppListener appListener;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** The wall's points balance, as after finished offers. */
	public static synchronized void setPoints(int balance) {
		points = balance;
	}

	/** Download events as the wall would send them for the app of the given name. */
	public static void downloadPercent(int percent, String code, String name) {
		AppListener listener = listener();
		if (listener != null) {
			listener.onGetDownloadPercent(percent, code, name);
		}
	}

	public static void downloadFinish(String code, String name) {
		AppListener listener = listener();
		if (listener != null) {
			listener.onDownloadFinish(code, name);
		}
	}

	public static void downloadBreak(int progress, String code, String name) {
		AppListener listener = listener();
		if (listener != null) {
			listener.onDownloadBreak(progress, code, name);
		}
	}

	private static synchronized AppListener listener() {
		return instance == null ? null : instance.appListener;
	}

	public void setAppListener(AppListener listener) {
		synchronized (AppConnect.class) {
			this.appListener = listener;
		}
	}

	public void showOffers(Context context) {
	}

	public void getPoints(UpdatePointsListener listener) {
		int balance;
		synchronized (AppConnect.class) {
			balance = points;
		}
		listener.getUpdatePoints(CURRENCY, balance);
	}

	/** Takes points off the balance and answers with what is left. */
	public void spendPoints(int amount, UpdatePointsListener listener) {
		int balance;
		synchronized (AppConnect.class) {
			if (amount > points) {
				balance = -1;
			} else {
				points -= amount;
				balance = points;
			}
		}
		if (balance < 0) {
			listener.getUpdatePointsFailed("not enough points");
		} else {
			listener.getUpdatePoints(CURRENCY, balance);
		}
	}
}
