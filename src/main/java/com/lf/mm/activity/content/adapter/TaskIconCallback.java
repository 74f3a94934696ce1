/*
 * Sets a downloaded task icon on the ImageView given at construction when the bitmap is non-null;
 * a null result leaves the view as it was.
 */
package com.lf.mm.activity.content.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lf.view.tools.imagecache.ImageCacheCallback;

final class TaskIconCallback implements ImageCacheCallback {
	private final ImageView icon;

	TaskIconCallback(TomorrowTaskAdapter tomorrowTaskAdapter, ImageView icon) {
		this.icon = icon;
	}

	@Override
	public final void onResult(Bitmap bitmap, Object data) {
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		}
	}
}
