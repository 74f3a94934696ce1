/*
 * Receives banner-ad lifecycle callbacks for the new-task list screen and reacts to none of them;
 * the constructor also discards the activity it is given.
 */
package com.lf.mm.activity.content;

import com.baidu.appx.BDBannerAd;

final class NewTaskBannerListener implements BDBannerAd.BannerAdListener {

	NewTaskBannerListener(NewTaskListActivity activity) {
	}

	public final void onAdvertisementDataDidLoadSuccess() {
		
	}


	public final void onAdvertisementDataDidLoadFailure() {
		
	}

	
	public final void onAdvertisementViewDidShow() {
		
	}

	
	public final void onAdvertisementViewDidClick() {
		
	}


	public final void onAdvertisementViewWillStartNewIntent() {
		
	}
}
