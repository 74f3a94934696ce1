/*
 * Handles the outcome of the phone top-up request, reaching the fragment through
 * dialog.listener.fragment. Unless the fragment's view is destroyed, it dismisses the loading
 * dialog and then either shows the failure text or logs an analytics event and opens
 * ExchangeSuccessActivity.
 */
package com.lf.mm.activity.content.View.exchange;

import android.content.Intent;
import android.widget.Toast;

import com.lf.mm.activity.content.exchange.ExchangeSuccessActivity;
import com.lf.mm.control.callback.RequestCallback;
import com.umeng.analytics.MobclickAgent;

final class PhoneExchangeCallback implements RequestCallback {
	private PhoneExchangeDialog dialog;

	PhoneExchangeCallback(PhoneExchangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onError(int code, String message) {
		// A destroyed view means the loading dialog is left as is and no toast or activity is
		// started.
		if (dialog.listener.fragment.destroyed) {
			return;
		}
		this.dialog.listener.fragment.loadingDialog.dismiss();
		// The server message is appended to the failure text.
		Toast.makeText(this.dialog.listener.fragment.getActivity(), "兑换失败:" + message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(Object result) {
		if (dialog.listener.fragment.destroyed) {
			return;
		}
		// The label uses "type 5" with the fragment's chargeType and product id; for example,
		// chargeType "c" and product "3" give "type 5_id c_id 3".
		MobclickAgent.onEvent(dialog.listener.fragment.getActivity(), "convert_croduct_accomplish", "type 5_id " + dialog.listener.fragment.chargeType + "_id "+ dialog.listener.fragment.selectedProduct.getProductId());
		this.dialog.listener.fragment.loadingDialog.dismiss();

		Intent intent = new Intent(dialog.listener.fragment.getActivity(), ExchangeSuccessActivity.class);
		dialog.listener.fragment.getActivity().startActivity(intent);

	}
}
