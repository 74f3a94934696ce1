/*
 * On pull-to-refresh, asks for the day incomes again with a fresh IncomeDataCallback, which ends
 * the refresh state and redraws the page when the answer comes.
 */
package com.lf.mm.activity.content;

import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.view.tools.AutoListView;

/**
 * 下拉刷新：不弹等待框，重新请求收益
 */
final class IncomeRefreshListener implements AutoListView.OnRefreshListener
{
	private IncomeDetailActivity activity;

	IncomeRefreshListener(IncomeDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{
		MoneyManager.getInstance(activity.context).requestDayIncomes(new IncomeDataCallback(activity));
	}
}
