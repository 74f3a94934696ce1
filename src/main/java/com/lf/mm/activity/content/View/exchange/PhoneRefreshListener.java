package com.lf.mm.activity.content.View.exchange;

import com.lf.mm.view.tools.DataRefreshListener;

final class PhoneRefreshListener implements DataRefreshListener {
	private ExchangeTelchargeFragment fragment;

	PhoneRefreshListener(ExchangeTelchargeFragment paramExchangeTelchargeFragment) {
		this.fragment = paramExchangeTelchargeFragment;
	}

	@Override
	public final void refreshDatas() {
		// 8 is View.GONE. The fail view is hidden before the host activity is asked to reload with
		// "5".
		this.fragment.failView.setVisibility(8);
		this.fragment.host.requestData("5");
	}
}
