package com.lf.mm.activity.content.exchange;

import android.content.Context;

/**
 * Confirms a phone charge of ExchangePhoneActivity.
 */
final class ExchangePhoneConfirmDialog extends ExchangeConfirmDialog {
	private ExchangePhoneActivity activity;

	ExchangePhoneConfirmDialog(ExchangePhoneActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	void onConfirm() {
		// "5": the phone charge page
		exchange(activity, "5", activity.exchangeValue);
	}
}
