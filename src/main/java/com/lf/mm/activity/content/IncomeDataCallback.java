/*
 * Turns the day incomes from MoneyManager into the income detail page's state: it fills the list
 * out to seven days, publishes it in BaseIncomeDetailActivity.loadedDays, rebuilds the date
 * gallery and shows the selected day. The first load, pull-to-refresh and retry all arrive here,
 * so the adapter and the chosen day are reused across calls. Both paths first check isActive and
 * end the list's loading state.
 */
package com.lf.mm.activity.content;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.lf.mm.activity.content.adapter.IncomeListAdapter;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.money.bean.DayIncome;
import com.mobi.tool.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 收益明细的回调：补齐最近7天，建日期条和当天的明细，切换失败页和无数据页
 */
final class IncomeDataCallback implements RequestCallback
{
	private IncomeDetailActivity activity;

	IncomeDataCallback(IncomeDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result)
	{
		if (!activity.isActive)
		{
			return;
		}
		// Both the wait dialog and the list's refresh state are closed, since this callback
		// answers the first load and a refresh alike.
		activity.loadingDialog.dismiss();
		activity.listView.onLoadComplete();
		// A success after an earlier failure hides the fail view again.
		activity.failView.setVisibility(View.GONE);
		List<DayIncome> list = (List<DayIncome>) result;
		// No income at all: the no-data view instead of seven empty days.
		if (list == null || list.size() == 0)
		{
			activity.noDataView.setVisibility(View.VISIBLE);
			activity.gallery.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
			return;
		}
		activity.noDataView.setVisibility(View.GONE);
		activity.gallery.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.incomeList = IncomeDetailActivity.fillMissingDays(activity, list);
		// Shared statically so a BaseIncomeDetailActivity subclass that is told not to load reuses
		// these days instead of asking the server.
		BaseIncomeDetailActivity.loadedDays = activity.incomeList;
		// Created once; later loads only change the day it shows, keeping the list's adapter in
		// place.
		if (activity.incomeAdapter == null)
		{
			activity.incomeAdapter = new IncomeListAdapter(activity.context);
			activity.listView.setAdapter(activity.incomeAdapter);
		}
		// One "MM/dd" label a day; the gallery marks the selected one (state_selected).
		List<String> labels = new ArrayList<String>();
		for (DayIncome day : activity.incomeList)
		{
			// E.g. a day whose time falls on March 5 gives "03/05"; labels follow incomeList's
			// order, so gallery position i is incomeList day i.
			labels.add(new SimpleDateFormat("MM/dd").format(new Date(day.getTime())));
		}
		activity.gallery.setAdapter(new ArrayAdapter<String>(activity.context,
				ResourceUtil.getLayoutId(activity.context, "ssmm_item_income_day"), labels));
		// The newest day (last) is selected unless a day was chosen before this load.
		if (activity.selectedIndex < 0 || activity.selectedIndex >= activity.incomeList.size())
		{
			// E.g. a negative index with 7 days gives 6, the last and newest day.
			activity.selectedIndex = activity.incomeList.size() - 1;
		}
		activity.gallery.setSelection(activity.selectedIndex);
		activity.incomeAdapter.setDay(activity.incomeList.get(activity.selectedIndex));
	}

	@Override
	public void onError(int code, String message)
	{
		if (!activity.isActive)
		{
			return;
		}
		activity.loadingDialog.dismiss();
		activity.listView.onLoadComplete();
		// The fail view replaces the page only when nothing is shown yet.
		if (activity.incomeList == null)
		{
			activity.noDataView.setVisibility(View.GONE);
			activity.gallery.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
			activity.failView.setVisibility(View.VISIBLE);
		}
		else
		{
			Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
