package com.lf.mm.activity.content.adapter;

import android.graphics.Bitmap;

import com.lf.mm.control.user.bean.FriendRecord;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.view.tools.imagecache.ImageCacheCallback;

/**
 * Masks a downloaded head icon with the adapter's mask, then stores it for its record through
 * setImage.
 */
final class FriendIconCallback implements ImageCacheCallback {
	private final FriendRecord record;
	private FriendListAdapter adapter;

	FriendIconCallback(FriendListAdapter friendListAdapter, FriendRecord value) {
		this.adapter = friendListAdapter;
		record = value;
	}

	@Override
	public final void onResult(Bitmap iconbitmap, Object data) {
		// A null bitmap changes nothing, and the record keeps its current image.
		if (iconbitmap != null) {
			iconbitmap = ConfigUtil.applyMask(iconbitmap, adapter.mask);
			adapter.setImage(record, iconbitmap);
		}
	}
}
