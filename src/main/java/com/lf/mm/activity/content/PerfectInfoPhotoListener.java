package com.lf.mm.activity.content;

import android.graphics.Bitmap;

import com.lf.mm.activity.tools.PhotoPicker;
import com.lf.mm.control.money.ConfigUtil;

/**
 * The picked photo becomes the head to submit, and shows masked in the head image.
 */
final class PerfectInfoPhotoListener implements PhotoPicker.OnPhotoPickListener {
	private PerfectInfoActivity activity;

	PerfectInfoPhotoListener(PerfectInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoPicked(Bitmap bitmap) {
		if (bitmap != null && activity.isActive) {
			activity.headBitmap = bitmap;
			activity.userHeadImage.setImageBitmap(ConfigUtil.applyMask(bitmap, activity.screenshotMask));
		}
	}
}
