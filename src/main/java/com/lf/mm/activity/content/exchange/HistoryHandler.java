package com.lf.mm.activity.content.exchange;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * Shows the load results of ExchangeHistory: 0 failed, 1 a next page, 2 the first page again,
 * 3 nothing at all.
 */
final class HistoryHandler extends Handler {
	private ExchangeHistory history;

	HistoryHandler(ExchangeHistory history) {
		this.history = history;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Rows already shown stay; the fail view only replaces an empty list.
			if (history.items.size() == 0) {
				history.failView.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			// the first page again replaces the rows, then is shown as a next page
			history.items.clear();
		case 1:
			List page = (List) msg.obj;
			if (page != null) {
				history.items.addAll(page);
			}
			history.failView.setVisibility(View.GONE);
			history.noDataView.setVisibility(View.GONE);
			history.adapter.notifyDataSetChanged();
			// Only a full page of 100 can have a next one.
			history.listView.setLoadEnable(page != null && page.size() == 100);
			break;
		case 3:
			history.failView.setVisibility(View.GONE);
			history.noDataView.setVisibility(View.VISIBLE);
			history.listView.setLoadEnable(false);
			break;
		default:
			return;
		}
		history.listView.onLoadComplete();
		history.waitDialog.dismiss();
	}
}
