package com.lf.mm.activity.content.View.exchange;

import android.widget.AbsListView;

final class StoreScrollListener implements AbsListView.OnScrollListener {
	private ExchangeStoreFragment host;

	StoreScrollListener(ExchangeStoreFragment fragment) {
		this.host = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Once the first page is bound, reaching the last row (the footer) asks for the next page.
		if (host.adapter != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			host.loadNextPage();
		}
	}
}
