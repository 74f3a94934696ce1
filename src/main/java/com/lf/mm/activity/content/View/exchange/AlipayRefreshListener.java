/*
 * Retry handler for the Alipay page's failure view: it hides the view and asks the host activity
 * to request data again with "6", the same number used in the Alipay analytics label.
 */
package com.lf.mm.activity.content.View.exchange;

import android.view.View;

import com.lf.mm.view.tools.DataRefreshListener;

final class AlipayRefreshListener implements DataRefreshListener {
	private AlipayExchangeFragment fragment;

	AlipayRefreshListener(AlipayExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void refreshDatas() {
		this.fragment.failView.setVisibility(View.GONE);
		this.fragment.host.requestData("6");
	}
}
