/*
 * Dismisses the dialog first and then hands the clicked view to its onCancelClick, so that hook
 * runs with the dialog already closed.
 */
package com.lf.mm.activity.content.exchange;

import android.view.View;

/** The other button of AlipayOrderDialog: closes it. */
final class CancelClickListener implements View.OnClickListener {
	private AlipayOrderDialog dialog;

	CancelClickListener(AlipayOrderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		dialog.onCancelClick(v);
	}
}
