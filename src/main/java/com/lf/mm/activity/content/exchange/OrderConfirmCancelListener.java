/*
 * On a click it first dismisses the OrderConfirmDialog it was built with, then calls that dialog's
 * onCancelClick with the clicked view.
 */
package com.lf.mm.activity.content.exchange;

import android.view.View;

/** The other button of OrderConfirmDialog: closes it. */
final class OrderConfirmCancelListener implements View.OnClickListener {
	private OrderConfirmDialog dialog;

	OrderConfirmCancelListener(OrderConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		dialog.onCancelClick(v);
	}
}
