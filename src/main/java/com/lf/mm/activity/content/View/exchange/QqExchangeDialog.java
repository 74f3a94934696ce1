/*
 * Sends the QQ exchange once the user confirms. It shows the fragment's wait dialog and passes the
 * user id, payChannel, the selected product id and the typed QQ account to requestExchange, with
 * QqExchangeCallback reaching the fragment back through this dialog's fragment field.
 */
package com.lf.mm.activity.content.View.exchange;

import android.content.Context;
import android.view.View;

import com.lf.mm.activity.content.exchange.OrderConfirmDialog;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.user.UserManager;

/**
 * Confirmation dialog for a QQ exchange. The request is sent from onConfirmClick (the
 * confirming button), and onCancelClick does nothing.
 */
final class QqExchangeDialog extends OrderConfirmDialog {
	/**
	 * Package-visible so QqExchangeCallback can reach the fragment's wait dialog and state.
	 */
	QqExchangeFragment fragment;

	QqExchangeDialog(QqExchangeFragment fragment,Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onCancelClick(View v) {
	}

	@Override
	public void onConfirmClick(View v) {
		super.onConfirmClick(v);
		this.fragment.waitDialog.show();
		String userid = UserManager.getInstance(this.fragment.getActivity()).getUser().getUserId();
		QqExchangeCallback callback=new QqExchangeCallback(this);
		// Unlike the Alipay dialog, no name is sent; the account is read from the input again at
		// confirm time.
		ExchangeRequestManager.getInstance(this.fragment.getActivity()).requestExchange( userid,this.fragment.payChannel, this.fragment.selectedItem.getProductId(),this.fragment.accountInput.getText().toString(), 1, callback);
	}
}
