// Stand-in for the Domob offer-wall SDK: keeps the consumed and total points a run sets, answers queries and consumes on the main thread, and opens nothing.
package cn.dow.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.dow.android.listener.DataListener;

public class DOW {
	private static DOW instance;
	private static double consumed;
	private static double total;

	public static synchronized DOW getInstance(Context context) {
		if (instance == null) {
			instance = new DOW();
		}
		return instance;
	}

	/** The wall's points: those already consumed and all ever earned. */
	public static synchronized void setPoints(double consumedPoints, double totalPoints) {
		consumed = consumedPoints;
		total = totalPoints;
	}

	public void show(Context context) {
	}

	public void download(Context context, int adId, String packageName) {
	}

	public void checkPoints(DataListener listener) {
		synchronized (DOW.class) {
			answer(listener, Double.valueOf(consumed), Double.valueOf(total));
		}
	}

	public void consumePoints(int amount, DataListener listener) {
		int status = 0;
		synchronized (DOW.class) {
			if (amount > 0 && amount <= total - consumed) {
				consumed += amount;
				status = 1;
			}
		}
		answer(listener, Integer.valueOf(status));
	}

	private static void answer(final DataListener listener, final Object... args) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onResponse(args);
			}
		});
	}
}
