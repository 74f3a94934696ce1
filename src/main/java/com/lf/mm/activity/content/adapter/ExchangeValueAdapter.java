/*
 * Fills a list or grid with a fixed set of exchange amounts, each row a TextView reading the
 * amount followed by 元. The click listener given at construction is attached when a row is first
 * inflated. getView stores the amount as the row's tag, so that shared listener can tell which
 * amount was tapped.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

/**
 * The amounts (yuan) an exchange screen offers; a tap on one goes to the listener with the amount
 * as the view's tag (an Integer).
 */
public final class ExchangeValueAdapter extends BaseAdapter {
	private static final int[] VALUES = { 10, 20, 30, 50, 100 };
	private Context context;
	private View.OnClickListener listener;

	public ExchangeValueAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return VALUES.length;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(VALUES[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		// The layout params and listener are set only on a newly inflated view; a recycled view
		// keeps them, so only its text and tag change for each position.
		if (textView == null) {
			textView = (TextView) LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "ssmm_item_exchange_value"), null);
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			textView.setOnClickListener(listener);
		}
		textView.setText(VALUES[position] + "元");
		textView.setTag(getItem(position));
		return textView;
	}
}
