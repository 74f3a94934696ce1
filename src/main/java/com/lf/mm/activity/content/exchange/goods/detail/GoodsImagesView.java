/*
 * Image carousel with dot indicators for the detail screen. The constructor inflates a layout
 * holding a pager and a dot grid. setImages installs an ImagePagerAdapter and sizes the dot grid
 * to one column per image. It also registers this view as the page listener, so onPageSelected
 * moves the highlighted dot to the current page.
 */
package com.lf.mm.activity.content.exchange.goods.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lf.mm.control.money.ConfigUtil;
import com.mobi.tool.ResourceUtil;

import java.util.List;

public class GoodsImagesView extends RelativeLayout implements ViewPager.OnPageChangeListener{

	private LFViewPager viewPager;
	private GridView pointGrid;
	
	public GoodsImagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(ResourceUtil.getLayoutId(context, "layout_goods_detail_top"), null);
		viewPager = (LFViewPager) view.findViewById(ResourceUtil.getId(context, "goods_detail_viewpager"));
		pointGrid = (GridView) view.findViewById(ResourceUtil.getId(context, "goods_detail_grid_point"));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final void setImages(final List images){
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getContext(), images);
		viewPager.setAdapter(pagerAdapter);
		// The offscreen limit is the smaller of 3 and the image count: 5 images keep 3, 2 images
		// keep 2.
		int limit = 3;
		if(images.size()<=3){
			limit = images.size();
		}
		viewPager.setOffscreenPageLimit(limit);
		viewPager.setOnPageChangeListener(this);
		// Dots appear only for two or more images.
		if(images!=null&&images.size()>1){
			pointGrid.setVisibility(View.VISIBLE);
			pointGrid.setNumColumns(images.size());
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointGrid.getLayoutParams();
			// Each dot gets 22dp of width, so 4 images give a grid of 88dp converted to pixels.
			layoutParams.width = ConfigUtil.dipToPx(getContext(), 22.0F) * images.size();
			pointGrid.setLayoutParams(layoutParams);
			PointAdapter pointAdapter = new PointAdapter(getContext(), 0, images);
			// Highlights the first dot to match the pager's starting page.
			pointAdapter.setSelectedIndex(0);
			pointGrid.setAdapter(pointAdapter);
		}else{
			pointGrid.setVisibility(View.GONE);
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The grid has no adapter if the only setImages call had one image or none.
		if(pointGrid.getAdapter()!=null){
			PointAdapter pointAdapter = (PointAdapter) pointGrid.getAdapter();
			pointAdapter.setSelectedIndex(position);
			pointAdapter.notifyDataSetChanged();
		}
	}
}
