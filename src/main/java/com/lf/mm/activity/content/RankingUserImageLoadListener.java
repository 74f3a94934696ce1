package com.lf.mm.activity.content;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lf.view.tools.imagecache.ImageCacheCallback;

/**
 * The user's head on the board of the exchange list; a failed load keeps the default image.
 */
final class RankingUserImageLoadListener implements ImageCacheCallback
{
	private RankingListActivity activity;
	private ImageView imageView;

	RankingUserImageLoadListener(RankingListActivity activity, ImageView imageView)
	{
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onResult(Bitmap bitmap, Object tag)
	{
		if (bitmap != null && !activity.isFinishing())
		{
			imageView.setImageBitmap(bitmap);
		}
	}
}
