/*
 * Handles the confirm button of ExchangeTelchargeFragment. When the fragment allows submitting, it
 * requires a non-empty phone number that passes isValidPhone and a network connection, then opens
 * a PhoneExchangeDialog showing the amount and number. The dialog keeps this listener so it can
 * reach the fragment when it sends the request.
 */
package com.lf.mm.activity.content.View.exchange;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.activity.content.exchange.OrderInfo;
import com.mobi.tool.ResourceUtil;

final class ExchangeConfirmListener implements OnClickListener {
	ExchangeTelchargeFragment fragment;

	ExchangeConfirmListener(ExchangeTelchargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Clicks from other views, and clicks while canSubmit is false, are ignored.
		if (v == this.fragment.submitButton && this.fragment.canSubmit) {
		if ((fragment.phoneInput.getText() == null)
				|| (fragment.phoneInput.getText().toString().equals(""))) {
			// An empty number gets the "login_username_empty" toast.
			this.fragment.messageToast.showToast(fragment.getActivity(),
					fragment.getString(ResourceUtil.getStringId(fragment.getActivity(), "login_username_empty")), Toast.LENGTH_SHORT);
			return;
		}
		// An invalid number returns without any message from this method.
		if (!fragment.phoneInput.isValidPhone())
			return;
		 if (!NetWorkManager.getInstance(fragment.getActivity()).isConnected()){
			 fragment.messageToast.showToast(fragment.getActivity(), fragment.getString(ResourceUtil.getStringId(fragment.getActivity(), "web_disconnect")), Toast.LENGTH_SHORT);
		 } else {  
		// Passing this listener instead of the fragment is how PhoneExchangeDialog and
		// PhoneExchangeCallback reach the fragment.
		PhoneExchangeDialog dialog = new PhoneExchangeDialog(
				this, fragment.getActivity());
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setAmountLabel("兑换金额：");
		orderInfo.setAmount(this.fragment.selectedProduct.getAmount());
		orderInfo.setAccountLabel("手 机 号：");
		orderInfo.setAccount(this.fragment.phoneInput.getText().toString());
		dialog.setOrderInfo(orderInfo);
		dialog.show();
		}
	}
	}
}
