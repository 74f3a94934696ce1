/*
 * Turns the result of a next-page request into a handler message for ExchangeHistory. It posts 1
 * with the records, 3 when nothing has ever been loaded, or 0 on error. Each path runs only while
 * the activity is active and resets pageIndex to -1.
 */
package com.lf.mm.activity.content.exchange;

import android.os.Message;
import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;

import java.util.List;

/**
 * 加载下一页数据的回调
 */
final class ExchangeHistoryLoadCallback implements RequestCallback {
	private ExchangeHistory history;

	ExchangeHistoryLoadCallback(ExchangeHistory history) {
		this.history = history;
	}

	@Override
	public final void onSuccess(Object result) {
		List records = (List) result;
		if (history.active) {
			history.pageIndex = -1;
			// An empty page after earlier pages still goes out as message 1, carrying the empty or
			// null list.
			if (records == null || records.size() == 0) {
				if (history.items.size() == 0) {
					history.handler.sendEmptyMessage(3);
					return;
				}
			}
			Message message = history.handler.obtainMessage();
			message.what = 1;
			message.obj = records;
			history.handler.sendMessage(message);
		}
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		if (history.active) {
			history.handler.sendEmptyMessage(0);
			history.toastHelper.showToast(history, errorMsg, Toast.LENGTH_LONG);
			history.pageIndex = -1;
		}
	}
}
