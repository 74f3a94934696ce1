/*
 * Lets the failure view's refresh action retry by calling loadNextPage on the history screen.
 */
package com.lf.mm.activity.content.exchange;

import com.lf.mm.view.tools.DataRefreshListener;

final class ExchangeHistoryRefresher implements DataRefreshListener{
	
	private ExchangeHistory history;

	ExchangeHistoryRefresher(ExchangeHistory history){
		this.history = history;
	}
	
	@Override
	public final void refreshDatas() {
		history.loadNextPage();
	}
}
