/*
 * Receives the avatar bitmap from the image loader and shows it in the user panel's header image
 * after masking it with the panel's mask bitmap.
 */
package com.lf.mm.activity.content.View;

import android.graphics.Bitmap;

import com.lf.mm.control.money.ConfigUtil;
import com.lf.view.tools.imagecache.ImageCacheCallback;

final class AvatarLoadCallback implements ImageCacheCallback {
	private UserInfoView userInfoView;

	AvatarLoadCallback(UserInfoView userInfoView) {
		this.userInfoView = userInfoView;
	}

	@Override
	public final void onResult(Bitmap bitmap, Object tag) {
		// A null bitmap leaves the current header image unchanged.
		if (bitmap != null) {
			this.userInfoView.headerImage.setImageBitmap(ConfigUtil.applyMask(bitmap, this.userInfoView.maskBitmap));
		}
	}
}
