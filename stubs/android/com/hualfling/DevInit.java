// Stand-in for the DianLe-like offer SDK com.hualfling: an ad task credits the points a run sets (none: it fails), answered on the main thread; opens and downloads nothing.
package com.hualfling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DevInit {
	private static int points;

	/** The points each later ad task credits; 0 or less makes it fail. */
	public static synchronized void setPoints(int credited) {
		points = credited;
	}

	public static void download(Context context, final String adId, AdType adType, final OnAddPointsListener listener) {
		final int credited;
		synchronized (DevInit.class) {
			credited = points;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (credited > 0) {
					listener.addPointsSucceeded(adId, "", credited);
				} else {
					listener.addPointsFailed("no points credited");
				}
			}
		});
	}
}
