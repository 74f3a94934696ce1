/*
 * Puts the user's loaded head picture into the given ImageView after masking it with a drawable
 * resource; a null bitmap or a finishing activity leaves the view as it was.
 */
package com.lf.mm.activity.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lf.mm.control.money.ConfigUtil;
import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.mobi.tool.ResourceUtil;

/**
 * The user's own head on the board, masked round; a failed load keeps the default image.
 */
final class RankingMyIconLoadListener implements ImageCacheCallback
{
	private RankingListActivity activity;
	private ImageView imageView;

	RankingMyIconLoadListener(RankingListActivity activity, ImageView imageView)
	{
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onResult(Bitmap bitmap, Object tag)
	{
		if (bitmap != null && !activity.isFinishing())
		{
			// The mask is decoded from resources for each result and recycled as soon as applyMask
			// returns.
			Bitmap mask = BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getDrawableId(activity, "ssmm_image_screenshot_mask"));
			imageView.setImageBitmap(ConfigUtil.applyMask(bitmap, mask));
			mask.recycle();
		}
	}
}
