/*
 * Adapter that shows each goods parameter entry as one row of text in the detail grid.
 */
package com.lf.mm.activity.content.exchange.goods.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

import java.util.List;

public final class ParamsAdapter extends ArrayAdapter {

	public ParamsAdapter(Context context, int textViewResourceId, List objects) {
		// The resource id argument is ignored and 0 is passed, because getView inflates its own
		// layout.
		super(context, 0, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if(convertView==null){
			// Inflated without a parent, so layout params are set by hand to fill the width and
			// wrap the height.
			textView = (TextView) LayoutInflater.from(getContext()).inflate(
			ResourceUtil.getLayoutId(getContext(), "layout_goods_detail_item_params"), null);
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
					AbsListView.LayoutParams.WRAP_CONTENT));
		}else{
			textView =(TextView) convertView;
		}
		// Every item must be a CharSequence, or this cast fails.
		textView.setText((CharSequence) getItem(position));
		return textView;
	}
}
