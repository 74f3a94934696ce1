/*
 * Confirm button of the QQ exchange page: each tap hands the fragment to QqExchangeFragment's
 * static submitExchange.
 */
package com.lf.mm.activity.content.View.exchange;

import android.view.View;

final class QqConfirmListener implements View.OnClickListener {
	private QqExchangeFragment fragment;

	QqConfirmListener(QqExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		QqExchangeFragment.submitExchange(fragment);
	}
}
