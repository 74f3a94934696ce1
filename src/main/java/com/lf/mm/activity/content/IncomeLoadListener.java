/*
 * Ends each load-more request at once so the list's footer does not stay in its loading state; no
 * request is made.
 */
package com.lf.mm.activity.content;

import com.lf.mm.view.tools.AutoListView;

/**
 * 加载更多：一天的明细一次就全部给出，没有下一页，只结束加载
 */
final class IncomeLoadListener implements AutoListView.OnLoadListener
{
	private IncomeDetailActivity activity;

	IncomeLoadListener(IncomeDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoad()
	{
		activity.listView.onLoadComplete();
	}
}
