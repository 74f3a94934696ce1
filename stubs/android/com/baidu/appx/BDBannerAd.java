// Stand-in for the Baidu banner ad SDK: an empty view that reports a failed load.
package com.baidu.appx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BDBannerAd extends View {

	public interface BannerAdListener {
		void onAdvertisementDataDidLoadSuccess();

		void onAdvertisementDataDidLoadFailure();

		void onAdvertisementViewDidShow();

		void onAdvertisementViewDidClick();

		void onAdvertisementViewWillStartNewIntent();
	}

	public BDBannerAd(Activity activity, String apiKey, String adPlaceId) {
		super(activity);
	}

	public void setAdSize(int size) {
	}

	/**
	 * Always reports a failed load here, where the Baidu SDK would first request an ad.
	 */
	public void setAdListener(final BannerAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdvertisementDataDidLoadFailure();
			}
		});
	}
}
