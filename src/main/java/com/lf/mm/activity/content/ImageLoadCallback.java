/*
 * Receives the image cache's result for an order picture on RankingListShaiDanActivity, closing
 * the wait dialog and showing either the bitmap or a failure toast.
 */
package com.lf.mm.activity.content;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.lf.mm.view.tools.WaitDialog;
import com.lf.view.tools.imagecache.ImageCacheCallback;

/**
 * Shows the order picture and closes the wait dialog.
 */
final class ImageLoadCallback implements ImageCacheCallback
{
	private RankingListShaiDanActivity activity;
	private ImageView imageView;
	private WaitDialog dialog;

	ImageLoadCallback(RankingListShaiDanActivity activity, ImageView imageView, WaitDialog dialog)
	{
		this.activity = activity;
		this.imageView = imageView;
		this.dialog = dialog;
	}

	@Override
	public void onResult(Bitmap bitmap, Object tag)
	{
		// A finishing screen is left alone, its dialog included, so no view or toast is touched
		// after the user leaves.
		if (activity.isFinishing())
		{
			return;
		}
		dialog.dismiss();
		if (bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}
		else
		{
			// A null bitmap counts as a failed load; the image view keeps whatever it showed
			// before.
			Toast.makeText(activity, "图片加载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
