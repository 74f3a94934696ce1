// Stand-in for the offer-wall SDK com.android.xkeuops (offer list): answers a load with the offers a run sets, on the main thread; opens and downloads nothing.
package com.android.xkeuops.diy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DiyOfferWallManager {
	private static DiyOfferWallManager instance;
	private static AppSummaryObjectList offers = new AppSummaryObjectList();

	private final Context context;
	private final List<AppSummaryDataInterface> listeners = new ArrayList<AppSummaryDataInterface>();

	private DiyOfferWallManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DiyOfferWallManager getInstance(Context context) {
		if (instance == null) {
			instance = new DiyOfferWallManager(context);
		}
		return instance;
	}

	/** The offers later loads answer with; null makes them fail. */
	public static synchronized void setOffers(AppSummaryObjectList list) {
		offers = list;
	}

	public void onAppLaunch() {
	}

	public synchronized void registerAppSummaryDataInterface(AppSummaryDataInterface listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void loadOfferWallAdList(int page, boolean refresh) {
		final AppSummaryObjectList list;
		synchronized (DiyOfferWallManager.class) {
			list = offers;
		}
		final List<AppSummaryDataInterface> targets = new ArrayList<AppSummaryDataInterface>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (AppSummaryDataInterface listener : targets) {
					if (list == null) {
						listener.onLoadAppSumDataFailed();
					} else {
						listener.onLoadAppSumDataSuccess(context, list);
					}
				}
			}
		});
	}

	public void openOrDownloadApp(AppSummaryObject offer) {
	}
}
