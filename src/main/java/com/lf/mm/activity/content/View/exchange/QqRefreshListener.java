package com.lf.mm.activity.content.View.exchange;

import android.view.View;

import com.lf.mm.view.tools.DataRefreshListener;

final class QqRefreshListener implements DataRefreshListener {
	private QqExchangeFragment fragment;

	QqRefreshListener(QqExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void refreshDatas() {
		// Hides the fail view first, then asks the host activity to reload the QQ page, "7".
		this.fragment.failView.setVisibility(View.GONE);
		this.fragment.host.requestData("7");
	}
}
