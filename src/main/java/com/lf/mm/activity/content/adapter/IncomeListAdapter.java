/*
 * Lists the income items of one DayIncome, each row showing the item's type name and its amount as
 * +0.00元. The list is empty until setDay is given a day, and setDay refreshes the list.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lf.mm.control.money.bean.DayIncome;
import com.lf.mm.control.money.bean.IncomeItem;
import com.mobi.tool.ResourceUtil;

import java.text.DecimalFormat;

/**
 * 一天的收益明细：每类一行，类名和金额
 */
public class IncomeListAdapter extends BaseAdapter {
	private Context context;
	private DayIncome day;

	public IncomeListAdapter(Context context) {
		this.context = context;
	}

	/** Shows the items of this day. */
	public void setDay(DayIncome day) {
		this.day = day;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no day set the count is zero, so no row is asked for and getItem never reads a null
		// day.
		return day == null ? 0 : day.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return day.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, ResourceUtil.getLayoutId(context, "ssmm_item_income_detail"), null);
		}
		// The amount is formatted with two decimals, so 1.5 shows as +1.50元; a recycled row is
		// reused and only its two texts change.
		IncomeItem item = (IncomeItem) getItem(position);
		((TextView) convertView.findViewById(ResourceUtil.getViewId(context, "income_item_name"))).setText(item.getTypeName());
		((TextView) convertView.findViewById(ResourceUtil.getViewId(context, "income_item_money")))
				.setText("+" + new DecimalFormat("0.00").format(item.getMoney()) + "元");
		return convertView;
	}
}
