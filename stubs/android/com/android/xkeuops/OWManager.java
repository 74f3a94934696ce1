// Stand-in for the offer-wall SDK com.android.xkeuops (points): keeps the balance a run sets and tells the registered listeners of each change on the main thread.
package com.android.xkeuops;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.xkeuops.listener.IPointsListener;

import java.util.ArrayList;
import java.util.List;

public class OWManager {
	private static OWManager instance;
	private static int points;
	private static final List<IPointsListener> listeners = new ArrayList<IPointsListener>();

	public static synchronized OWManager getInstance(Context context) {
		if (instance == null) {
			instance = new OWManager();
		}
		return instance;
	}

	/** Sets the balance, as the wall would after a finished offer, and notifies the listeners. */
	public static synchronized void setPoints(int balance) {
		points = balance;
		final List<IPointsListener> targets = new ArrayList<IPointsListener>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (IPointsListener listener : targets) {
					listener.onPointBalanceChange(balance);
				}
			}
		});
	}

	public void registerPointsChangeListener(IPointsListener listener) {
		synchronized (OWManager.class) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public int queryPoints() {
		synchronized (OWManager.class) {
			return points;
		}
	}

	public void awardPoints(int amount) {
		synchronized (OWManager.class) {
			setPoints(points + amount);
		}
	}

	public void setEnableEarnPointsNotification(boolean enable) {
	}

	public void setEnableEarnPointsToastTips(boolean enable) {
	}
}
