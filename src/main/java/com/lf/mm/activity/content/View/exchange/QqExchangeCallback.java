/*
 * Handles the outcome of the QQ exchange request, reaching QqExchangeFragment through the dialog.
 * Unless the fragment's view is destroyed, it dismisses the wait dialog and then either shows the
 * failure text or logs an analytics event and opens ExchangeSuccessActivity.
 */
package com.lf.mm.activity.content.View.exchange;

import android.content.Intent;
import android.widget.Toast;

import com.lf.mm.activity.content.exchange.ExchangeSuccessActivity;
import com.lf.mm.control.callback.RequestCallback;
import com.umeng.analytics.MobclickAgent;

final class QqExchangeCallback implements RequestCallback {
	private QqExchangeDialog dialog;

	QqExchangeCallback(QqExchangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onError(int code, String message) {
		// Once onDestroyView has set destroyed, the result is dropped, and the wait dialog is left
		// as is.
		if (dialog.fragment.destroyed) {
			return;
		}
		this.dialog.fragment.waitDialog.dismiss();
		// The server message is appended to the failure text.
		Toast.makeText(this.dialog.fragment.getActivity(), "兑换失败:" + message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(Object result) {
		if (dialog.fragment.destroyed) {
			return;
		}
		// The label uses "type 7" with the fragment's payChannel and selected product id; for
		// example, "type 7_id q_id 3".
		MobclickAgent.onEvent(dialog.fragment.getActivity(), "convert_croduct_accomplish", "type 7_id " + dialog.fragment.payChannel + "_id "+ dialog.fragment.selectedItem.getProductId());
		this.dialog.fragment.waitDialog.dismiss();
		Intent intent = new Intent(this.dialog.fragment.getActivity(),
				ExchangeSuccessActivity.class);
		dialog.fragment.getActivity().startActivity(intent);
	}
}
