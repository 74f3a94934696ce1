/*
 * Confirm button of the Alipay exchange page: each tap hands the fragment to
 * AlipayExchangeFragment's static submitExchange.
 */
package com.lf.mm.activity.content.View.exchange;

import android.view.View;

final class AlipayConfirmListener implements View.OnClickListener {
	private AlipayExchangeFragment fragment;

	AlipayConfirmListener(AlipayExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		AlipayExchangeFragment.submitExchange(fragment);
	}
}
