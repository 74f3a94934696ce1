package com.lf.mm.activity.content;

import android.graphics.Bitmap;

import com.lf.mm.control.money.ConfigUtil;
import com.lf.view.tools.imagecache.ImageCacheCallback;

/**
 * The stored head picture, masked, into the head image; a failed load or a picture the user has
 * already picked leaves the image as it is.
 */
final class PerfectInfoHeadLoadListener implements ImageCacheCallback {
	private PerfectInfoActivity activity;

	PerfectInfoHeadLoadListener(PerfectInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Bitmap bitmap, Object tag) {
		if (bitmap != null && activity.isActive && activity.headBitmap == null) {
			activity.userHeadImage.setImageBitmap(ConfigUtil.applyMask(bitmap, activity.screenshotMask));
		}
	}
}
