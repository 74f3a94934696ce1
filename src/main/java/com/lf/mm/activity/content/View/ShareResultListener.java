/*
 * Reports the outcome of one share post. It notifies the popup's listener, toasts the result and
 * dismisses the popup, and it drops repeat callbacks that arrive too soon.
 */
package com.lf.mm.activity.content.View;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareResultListener implements SocializeListeners.SnsPostListener {
	private SharePopupWindow popup;
	private long firstCallbackTime;

	ShareResultListener(SharePopupWindow popup) {
		this.popup = popup;
		this.firstCallbackTime = -1;
	}

	@Override
	public final void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity entity) {
		// The first callback records its time and proceeds. Later ones within 100 ms of that first
		// time return early, so calls at 0, 40 and 150 ms run, skip and run.
		if (this.firstCallbackTime == -1) {
			this.firstCallbackTime = System.currentTimeMillis();
		} else if (System.currentTimeMillis() - this.firstCallbackTime < 100) {
			return;
		}

		if (this.popup.shareListener != null) {
			// Only status 200 counts as success; every other code goes to onShareFail.
			if (eCode == 200) {
				this.popup.shareListener.onShareSuccess(SharePopupWindow.toSharePlatform(this.popup, share_media));
			} else {
				this.popup.shareListener.onShareFail(SharePopupWindow.toSharePlatform(this.popup, share_media));
			}
		}

		{
			String eText = "";
			if (eCode == 200) {
				eText = share_media.toString() + "平台分享成功";
			} else {
				eText = share_media.toString() + "平台分享失败";
			}

			Toast.makeText(popup.hostActivity, eText, Toast.LENGTH_SHORT).show();
		}

		this.popup.dismiss();
	}

	@Override
	public final void onStart() {

	}
}
