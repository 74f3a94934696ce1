// Stand-in for the maker's image preview screen (com.lf.view.tools): pages through the pictures of the "imagepaths" extra.
package com.lf.view.tools.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.lf.view.tools.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BaseImagePreActivity extends Activity {

	private List paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paths = (List) getIntent().getSerializableExtra("imagepaths");
		if (paths == null) {
			paths = new ArrayList();
		}
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PreviewAdapter());
		setContentView(pager);
	}

	/** One ImageView a page; each picture is fetched into the activity's cache directory. */
	private class PreviewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView imageView = new ImageView(BaseImagePreActivity.this);
			container.addView(imageView);
			String cacheDir = getCacheDir().getPath() + "/preview/";
			ImageLoader.getInstance(BaseImagePreActivity.this).load((String) paths.get(position), cacheDir)
					.start(new ImageCacheCallback() {
						@Override
						public void onResult(Bitmap bitmap, Object tag) {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
