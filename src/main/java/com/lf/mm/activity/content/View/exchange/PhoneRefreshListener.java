package com.lf.mm.activity.content.View.exchange;

import android.view.View;

import com.lf.mm.view.tools.DataRefreshListener;

final class PhoneRefreshListener implements DataRefreshListener {
	private ExchangeTelchargeFragment fragment;

	PhoneRefreshListener(ExchangeTelchargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void refreshDatas() {
		// The fail view is hidden before the host activity is asked to reload with "5".
		this.fragment.failView.setVisibility(View.GONE);
		this.fragment.host.requestData("5");
	}
}
