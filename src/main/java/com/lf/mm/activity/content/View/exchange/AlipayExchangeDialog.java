/*
 * Sends the Alipay exchange when the user confirms. It reads the fragment's channel, selected
 * product, account and name at click time, shows the fragment's wait dialog, and passes an
 * AlipayExchangeCallback that reaches the fragment back through this dialog's fragment field.
 */
package com.lf.mm.activity.content.View.exchange;

import android.content.Context;
import android.view.View;

import com.lf.mm.activity.content.exchange.AlipayOrderDialog;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.user.UserManager;

/**
 * Confirmation dialog for an Alipay exchange. The request is sent from onConfirmClick (the
 * confirming button), and onCancelClick does nothing.
 */
final class AlipayExchangeDialog extends AlipayOrderDialog {
	/**
	 * Package-visible so AlipayExchangeCallback can reach the fragment's wait dialog, channel,
	 * selected item and destroyed flag.
	 */
	AlipayExchangeFragment fragment;

	AlipayExchangeDialog(AlipayExchangeFragment fragment,Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onCancelClick(View v) {
	}

	@Override
	public void onConfirmClick(View v) {
		super.onConfirmClick(v);
		// AlipayExchangeCallback dismisses this dialog on success or error, but not when the
		// fragment's view was destroyed first.
		this.fragment.waitDialog.show();
		String userid = UserManager.getInstance(this.fragment.getActivity()).getUser().getUserId();
		AlipayExchangeCallback callback=new AlipayExchangeCallback(this);
		// The account and name are read from the inputs again here, so they are the values at
		// confirm time rather than the ones shown in the order info.
		ExchangeRequestManager.getInstance(this.fragment.getActivity()).requestAlipayExchange(userid,this.fragment.payChannel, this.fragment.selectedItem.getProductId(),this.fragment.accountInput.getText().toString(),this.fragment.nameInput.getText().toString(), 1, callback);
	}
}
