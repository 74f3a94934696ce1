/*
 * Shows each picture URL of a list as a centre-cropped ImageView on a light grey background. The
 * bitmap is loaded through ImageLoader into the given cache folder. A null list gives no rows.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.lf.view.tools.imagecache.ImageLoader;

import java.util.List;

/**
 * The pictures of a task's goods gallery: one ImageView a picture URL, loaded into the task's cache
 * folder.
 */
public final class GoodsAdapter extends BaseAdapter {
	private Context context;
	private String cacheDir;
	private List goods;

	public GoodsAdapter(Context context, String cacheDir, List goods) {
		this.context = context;
		this.cacheDir = cacheDir;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already an ImageView; any other view is
		// replaced by a new one.
		final ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(0xFFEEEEEE);
		String url = (String) goods.get(position);
		imageView.setTag(url);
		// The URL serves as the cache key and the view's tag, and a slash is appended to the cache
		// folder; a null bitmap leaves the grey background showing.
		ImageLoader.getInstance(context).load(url, cacheDir + "/").setKey(url).start(new ImageCacheCallback() {
			@Override
			public void onResult(Bitmap bitmap, Object tag) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		return imageView;
	}
}
