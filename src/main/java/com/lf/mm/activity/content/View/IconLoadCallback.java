/*
 * Delivers a loaded icon bitmap to a task card. With no target view it fills the card's own
 * iconImage and tags it true even when the bitmap is null, which recycle() checks; with a target
 * it writes only a non-null bitmap, and only while that view is visible.
 */
package com.lf.mm.activity.content.View;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lf.view.tools.imagecache.ImageCacheCallback;

final class IconLoadCallback implements ImageCacheCallback {
	private TaskItemView owner;
	private final ImageView target;
	
	IconLoadCallback(TaskItemView owner, final ImageView target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void onResult(Bitmap bitmap, Object ref) {
		if (target == null) {
			if (bitmap != null) {
				owner.iconImage.setImageBitmap(bitmap);
			}
			owner.iconImage.setTag(true);
		} else {
			if (target.getVisibility() == View.VISIBLE && bitmap != null) {
				target.setImageBitmap(bitmap);
			}
		}
	}
}
