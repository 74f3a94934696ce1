/*
 * Receives the result of the Alipay exchange request sent by AlipayExchangeDialog and reaches the
 * fragment through that dialog. Unless the fragment's view is already destroyed, it closes the
 * wait dialog and then either shows the failure text or logs an analytics event and opens
 * ExchangeSuccessActivity.
 */
package com.lf.mm.activity.content.View.exchange;

import android.content.Intent;
import android.widget.Toast;

import com.lf.mm.activity.content.exchange.ExchangeSuccessActivity;
import com.lf.mm.control.callback.RequestCallback;
import com.umeng.analytics.MobclickAgent;

final class AlipayExchangeCallback implements RequestCallback {
	private AlipayExchangeDialog dialog;

	AlipayExchangeCallback(AlipayExchangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onError(int code, String message) {
		// The request can return after the fragment's view is gone; onDestroyView sets destroyed,
		// so no dialog or toast work happens after that.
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
		// The label is built from the fragment's current channel and selected product; for
		// example, channel "a" and product id "3" give "type 6_id a_id 3".
		MobclickAgent.onEvent(dialog.fragment.getActivity(), "convert_croduct_accomplish", "type 6_id " + dialog.fragment.payChannel + "_id "+ dialog.fragment.selectedItem.getProductId());
		this.dialog.fragment.waitDialog.dismiss();
		Intent intent = new Intent(this.dialog.fragment.getActivity(),
				ExchangeSuccessActivity.class);
		dialog.fragment.getActivity().startActivity(intent);
	}
}
