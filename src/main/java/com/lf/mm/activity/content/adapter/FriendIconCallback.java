/*
 * Completes a friend-icon load: a non-null bitmap is passed through ConfigUtil.applyMask with the
 * adapter's mask and handed to adapter.setImage for the record this callback was built with, while
 * a null result is ignored.
 */
package com.lf.mm.activity.content.adapter;

import android.graphics.Bitmap;

import com.lf.mm.control.user.bean.FriendRecord;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.view.tools.imagecache.ImageCacheCallback;

final class FriendIconCallback implements ImageCacheCallback {
	private final FriendRecord record;
	private FriendListAdapter adapter;

	FriendIconCallback(FriendListAdapter adapter, FriendRecord record) {
		this.adapter = adapter;
		this.record = record;
	}

	@Override
	public final void onResult(Bitmap bitmap, Object tag) {
		if (bitmap != null) {
			bitmap = ConfigUtil.applyMask(bitmap, adapter.mask);
			adapter.setImage(record, bitmap);
		}
	}
}
