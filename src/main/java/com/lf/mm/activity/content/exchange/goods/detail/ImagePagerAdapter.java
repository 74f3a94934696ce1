/*
 * Pager adapter that creates one MyImageView per image URL when the pager asks for a page. It
 * loads each image through a cache path and removes the view again when the page is destroyed.
 */
package com.lf.mm.activity.content.exchange.goods.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.view.tools.imagecache.MyImageView;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List images;
	public ImagePagerAdapter(Context context, List images){
		this.context = context;
		this.images = images;
		}
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		return images.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		MyImageView imageView = new MyImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		CacheDirProvider provider = new CacheDirProvider(context);
		imageView.loadImage((String)images.get(position),
		provider.getCachePath(((String)images.get(position)).replace("http://", "")));
		// The added view doubles as the page key that isViewFromObject compares.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so an identity check is enough.
		return view == object;
	}

}
