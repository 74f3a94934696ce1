/*
 * Grid adapter for exchange products. Each cell is sized so that three fit across the screen
 * width, and the cell at selectedPosition gets a highlighted background and text colors. Fragments
 * read getSelectedPosition to find the product to check against the balance; setting the position
 * does not redraw the grid by itself.
 */
package com.lf.mm.activity.content.View.exchange;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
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

public final class ChargeAdapter extends ArrayAdapter {
	/**
	 * The context must be an Activity, because it is cast to read the display width.
	 */
	public ChargeAdapter(Context context, List datas) {
		super(context, 0, datas);
		DisplayMetrics metrics = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The width left after subtracting twice 6dp and then 30dp is split three ways. For
		// example, at 1080px with dipToPx giving 18 and 90: (1080 - 36 - 90) / 3 = 318 wide, and
		// (int)(318 / 1.7) = 187 high.
		this.itemWidth = (metrics.widthPixels - (ConfigUtil.dipToPx(getContext(), 6.0F) << 1) - ConfigUtil
				.dipToPx(getContext(), 30.0F)) / 3;
		this.itemHeight = ((int) (this.itemWidth / 1.7D));
	}

	/**
	 * Starts at 0, so the first item in list order is highlighted by default.
	 */
	private int selectedPosition = 0;
	/**
	 * Field initializers run before the constructor body, so these zeros do not overwrite the
	 * sizes computed there.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;

	public final int getSelectedPosition() {
		return this.selectedPosition;
	}

	public final void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public final int getCount() {
		return super.getCount();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new item view is inflated on every call rather than reusing convertView, then fixed to
		// the computed cell size.
		convertView = LayoutInflater.from(getContext()).inflate(
				ResourceUtil.getLayoutId(getContext(),
						"ssmm_layout_exchange_charge_item"), null);
		convertView.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth,
				this.itemHeight));

		TextView valueField = (TextView) convertView
				.findViewById(ResourceUtil.getViewId(getContext(),
						"ssmm_telcharge_item_value"));
		ExchangeProduct charge = (ExchangeProduct) getItem(position);
		valueField.setText(charge.getDisplayValue());
		TextView saleField = (TextView) convertView
				.findViewById(ResourceUtil.getViewId(getContext(),
						"ssmm_telcharge_item_exchange_sale"));
		// The price is inserted into the ssmm_exchange_sale string with String.format.
		saleField.setText(String.format(getContext().getResources()
				.getString(
						ResourceUtil
								.getStringId(getContext(), "ssmm_exchange_sale")), charge.getPrice()));
		// The selected cell uses the same background drawable as the enabled confirm button in the
		// fragments.
		if (position == this.selectedPosition) {
			convertView.setBackgroundDrawable(getContext().getResources()
					.getDrawable(
							ResourceUtil
									.getDrawableId(getContext(), "ssmm_welcome_btn_bg")));
			valueField.setTextColor(getContext().getResources().getColor(
					ResourceUtil.getColorId(getContext(), "ssmm_color_text_1")));
			saleField.setTextColor(getContext().getResources().getColor(
					ResourceUtil.getColorId(getContext(), "ssmm_color_text_1")));
		} else {
			convertView.setBackgroundDrawable(getContext().getResources()
					.getDrawable(
							ResourceUtil.getDrawableId(getContext(),
									"ssmm_layout_exchange_item_bg")));
			valueField.setTextColor(getContext().getResources().getColor(
					ResourceUtil.getColorId(getContext(), "ssmm_color_text_18")));
			saleField.setTextColor(getContext().getResources().getColor(
					ResourceUtil.getColorId(getContext(), "ssmm_color_text_20")));
		}

		return convertView;
	}
}
