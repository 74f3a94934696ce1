package com.lf.mm.activity.content.exchange;

import android.view.View;

/** The confirming button of OrderConfirmDialog: closes it and confirms the order. */
final class OrderConfirmOkListener implements View.OnClickListener {
	private OrderConfirmDialog dialog;

	OrderConfirmOkListener(OrderConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		dialog.onConfirmClick(v);
	}
}
