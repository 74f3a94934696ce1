package com.lf.mm.activity.content.exchange;

import android.content.Context;

/**
 * Confirms an Alipay withdrawal of ExchangePayActivity.
 */
final class ExchangePayConfirmDialog extends ExchangeConfirmDialog {
	private ExchangePayActivity activity;

	ExchangePayConfirmDialog(ExchangePayActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	void onConfirm() {
		// "6": the Alipay page
		exchange(activity, "6", activity.exchangeValue);
	}
}
