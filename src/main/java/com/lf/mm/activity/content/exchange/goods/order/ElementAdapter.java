/*
 * Renders each product option of a goods item as a fixed-height text cell in a grid, with one
 * position marked as selected. The order screen sets the selected index and asks for a redraw.
 * getView then chooses the selected or normal background and text colour for each row from that
 * index.
 */
package com.lf.mm.activity.content.exchange.goods.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lf.mm.control.exchange.bean.ExchangeProduct;
import com.lf.mm.control.money.ConfigUtil;
import com.mobi.tool.ResourceUtil;

import java.util.List;

public final class ElementAdapter extends ArrayAdapter {
	/**
	 * Starts at 0, so the first cell is drawn as selected until the screen picks another.
	 */
	private int selectedIndex = 0;

	public ElementAdapter(Context context, int resource, List<?> list) {
		super(context, 0, list);
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			// Inflated without a parent, so layout params are set here: the height is 42dp in pixels.
			textView = (TextView) LayoutInflater.from(this.getContext()).inflate(
					ResourceUtil.getLayoutId(this.getContext(),
							"layout_goods_order_item_element"), null);
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ConfigUtil
					.dip2px(this.getContext(), 42.0F)));
		} else {
			textView = (TextView) convertView;
		}
		// Items are cast to ExchangeProduct, so the list must hold only that type.
		textView.setText(((ExchangeProduct) this.getItem(position)).getName());
		// Both branches set the background and the colour because a recycled cell may still show
		// the other state from its previous position.
		if (this.selectedIndex == position) {
			textView.setBackgroundResource(ResourceUtil.getDrawableId(this.getContext(), "goods_order_element_selected"));
			textView.setTextColor(this.getContext().getResources()
					.getColor(ResourceUtil.getColorId(this.getContext(), "ssmm_color_text_1")));
		} else {
			textView.setBackgroundResource(ResourceUtil.getDrawableId(this.getContext(), "goods_order_element_normal"));
			textView.setTextColor(this.getContext().getResources()
					.getColor(ResourceUtil.getColorId(this.getContext(), "color_goods_text_2")));
		}
		return textView;
	}
}
