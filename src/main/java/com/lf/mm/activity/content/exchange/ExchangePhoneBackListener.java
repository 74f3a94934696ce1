/*
 * Holds the ExchangePhoneActivity given at construction and, on any click of the view it is set
 * on, finishes that activity.
 */
package com.lf.mm.activity.content.exchange;

import android.view.View;

/**
 * The head's back button closes the screen.
 */
final class ExchangePhoneBackListener implements View.OnClickListener {
	private ExchangePhoneActivity activity;

	ExchangePhoneBackListener(ExchangePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
