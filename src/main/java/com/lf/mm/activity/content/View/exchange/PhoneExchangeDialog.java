/*
 * Sends the phone top-up once the user confirms. It shows the fragment's loading dialog and passes
 * the user id, chargeType, the selected product id and the typed phone number to requestExchange,
 * with PhoneExchangeCallback receiving the outcome. It reaches the fragment through the
 * ExchangeConfirmListener that created it.
 */
package com.lf.mm.activity.content.View.exchange;

import android.content.Context;
import android.view.View;

import com.lf.mm.activity.content.exchange.OrderConfirmDialog;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.user.UserManager;

/**
 * Confirmation dialog for a phone top-up. The exchange request is sent from onConfirmClick (the
 * confirming button), and onCancelClick does nothing.
 */
final class PhoneExchangeDialog extends OrderConfirmDialog {
	/**
	 * Package-visible so PhoneExchangeCallback can reach the fragment as listener.fragment.
	 */
	ExchangeConfirmListener listener;

	PhoneExchangeDialog(ExchangeConfirmListener listener,Context context) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onCancelClick(View v) {
	}

	@Override
	public void onConfirmClick(View v) {
		super.onConfirmClick(v);
		this.listener.fragment.loadingDialog.show();
		String userid = UserManager.getInstance(this.listener.fragment.getActivity()).getUser().getUserId();
		PhoneExchangeCallback callback=new PhoneExchangeCallback(this);
		// The phone number is read from the input again here, at confirm time, not taken from the
		// order info.
		ExchangeRequestManager.getInstance(this.listener.fragment.getActivity()).requestExchange( userid, this.listener.fragment.chargeType, this.listener.fragment.selectedProduct.getProductId(),this.listener.fragment.phoneInput.getText().toString(), 1, callback);
		
	}	
}
