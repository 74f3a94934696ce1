/*
 * Dot indicator adapter. Each item becomes a 4dp square ImageView that uses the selected drawable
 * at selectedIndex and the normal drawable everywhere else.
 */
package com.lf.mm.activity.content.exchange.goods.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lf.mm.control.money.ConfigUtil;
import com.mobi.tool.ResourceUtil;

import java.util.List;

public final class PointAdapter extends ArrayAdapter {

	/**
	 * Position of the highlighted dot; 0 until the page changes.
	 */
	private int selectedIndex = 0;
	public PointAdapter(Context context, int textViewResourceId, List objects) {
		super(context, 0, objects);
	}

	public final void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
		// Redraws the grid, so callers only need to set the index.
		notifyDataSetChanged();
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if(convertView==null){
			imageView =new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The size is fixed at 4dp by 4dp whatever the drawable's own size.
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					ConfigUtil.dipToPx(getContext(), 4.0F), ConfigUtil.dipToPx(getContext(), 4.0F)));
		}else{
			imageView = (ImageView) convertView;
		}
		// A recycled view is always reset here, so it never keeps the highlight from its old
		// position.
		if(position==selectedIndex){
			imageView.setImageResource(ResourceUtil.getDrawableId(getContext(), "image_goods_point_selected"));
		}else{
			imageView.setImageResource(ResourceUtil.getDrawableId(getContext(), "image_goods_point_normal"));
		}
		return imageView;
	}
}
