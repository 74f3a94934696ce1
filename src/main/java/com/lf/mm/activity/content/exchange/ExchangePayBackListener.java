/*
 * Holds the ExchangePayActivity it was built with and finishes it on any click of the view it is
 * set on.
 */
package com.lf.mm.activity.content.exchange;

import android.view.View;

/**
 * The head's back button closes the screen.
 */
final class ExchangePayBackListener implements View.OnClickListener {
	private ExchangePayActivity activity;

	ExchangePayBackListener(ExchangePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
