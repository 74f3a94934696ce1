package com.lf.mm.activity.content.exchange;

import com.lf.mm.view.tools.AutoListView;

/**
 * The list's footer asks for the next page.
 */
final class LoadMoreListener implements AutoListView.OnLoadListener {
	private ExchangeHistory history;

	LoadMoreListener(ExchangeHistory history) {
		this.history = history;
	}

	@Override
	public void onLoad() {
		history.loadNextPage();
	}
}
