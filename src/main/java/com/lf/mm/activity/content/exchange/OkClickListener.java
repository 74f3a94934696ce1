package com.lf.mm.activity.content.exchange;

import android.view.View;

/** The confirming button of AlipayOrderDialog: closes it and confirms the order. */
final class OkClickListener implements View.OnClickListener {
	private AlipayOrderDialog dialog;

	OkClickListener(AlipayOrderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		dialog.onConfirmClick(v);
	}
}
