/*
 * Adapter showing plain region names, one text row each, for the province, city and area lists of
 * the address editor. Rows are recycled through a RegionItemHolder kept in the view tag.
 */
package com.lf.mm.activity.content.address.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

import java.util.List;

public final class RegionAdapter extends ArrayAdapter<String> {
	public RegionAdapter(Context context, int resource, List regions) {
		// The resource argument is ignored and 0 is passed on, since getView inflates its own row
		// layout.
		super(context, 0, regions);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RegionItemHolder holder;
		if (convertView == null) {
			holder = new RegionItemHolder(this);
			convertView = LayoutInflater
					.from(getContext())
					.inflate(
							ResourceUtil
									.getLayoutId(
											getContext(),
											"layout_goods_address_item_select"),
							null);
			holder.textView = ((TextView) convertView
					.findViewById(ResourceUtil
							.getId(getContext(),
									"goods_address_item_select_text")));
			// Inflated without a parent, so the row needs explicit params.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			convertView.setTag(holder);
		} else {
			holder = (RegionItemHolder) convertView.getTag();
		}
		// Each item is the name string itself and is shown unchanged; area names are already
		// trimmed at the first "+" before reaching this adapter.
		holder.textView.setText(getItem(position));
		return convertView;
	}
}
