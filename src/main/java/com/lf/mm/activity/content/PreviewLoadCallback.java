package com.lf.mm.activity.content;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lf.view.tools.imagecache.ImageCacheCallback;

import java.util.Iterator;

/**
 * A loaded task picture: shown in the pager's ImageView whose tag is its key (the URL), and kept so
 * the screen recycles it when it closes.
 */
final class PreviewLoadCallback implements ImageCacheCallback {
	private TaskImagePreActivity activity;

	PreviewLoadCallback(TaskImagePreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Bitmap bitmap, Object key) {
		if (bitmap == null || activity.isFinishing()) {
			return;
		}
		activity.bitmaps.add(bitmap);
		for (Iterator iterator = activity.imageViews.iterator(); iterator.hasNext();) {
			ImageView imageView = (ImageView) iterator.next();
			if (imageView.getTag() != null && imageView.getTag().equals(key)) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
