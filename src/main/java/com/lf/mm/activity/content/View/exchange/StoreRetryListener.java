/*
 * Retry of the store's list: a tap asks the fragment for the next page, as reaching the list's end
 * does.
 */
package com.lf.mm.activity.content.View.exchange;

import android.view.View;

final class StoreRetryListener implements View.OnClickListener {
	private ExchangeStoreFragment host;

	StoreRetryListener(ExchangeStoreFragment fragment) {
		this.host = fragment;
	}

	@Override
	public final void onClick(View v) {
		host.loadNextPage();
	}
}
