/*
 * The fail view's retry goes back to IncomeDetailActivity.loadIncomeData, so a retry takes the
 * same path as the first load.
 */
package com.lf.mm.activity.content;

import com.lf.mm.view.tools.DataRefreshListener;

/**
 * 失败页的重试：重新加载收益
 */
final class IncomeRetryListener implements DataRefreshListener
{
	private IncomeDetailActivity activity;

	IncomeRetryListener(IncomeDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void refreshDatas()
	{
		activity.loadIncomeData();
	}
}
