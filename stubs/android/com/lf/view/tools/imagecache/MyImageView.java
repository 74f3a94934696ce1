// Stand-in for the maker's image view (com.lf.view.tools): an ImageView that shows a picture fetched through ImageLoader.
package com.lf.view.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	private String url;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(String url, String cachePath) {
		this.url = url;
		setImageDrawable(null);
		ImageLoader.getInstance(getContext()).load(url, cachePath).setTag(url).start(new ImageCacheCallback() {
			@Override
			public void onResult(Bitmap bitmap, Object tag) {
				// a recycled row may have asked for another picture since
				if (bitmap != null && MyImageView.this.url != null && MyImageView.this.url.equals(tag)) {
					setImageBitmap(bitmap);
				}
			}
		});
	}
}
