package com.lf.mm.activity.content.exchange;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.control.money.MoneyManager;

/**
 * An amount picked in the value dialog of the Alipay withdrawal: shown, and checked against the
 * balance as a fixed amount is when the screen opens.
 */
final class ExchangeValueClickListener implements View.OnClickListener {
	private ExchangePayActivity activity;

	ExchangeValueClickListener(ExchangePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int value = ((Integer) v.getTag()).intValue();
		activity.exchangeValue = value;
		((TextView) activity.$("text_exchange_value")).setText(value + "元");
		activity.exchangeDialog.dismiss();
		String amount = MoneyManager.getInstance(activity).getBalance();
		activity.balanceEnough = value <= Float.valueOf(amount);
		if (!activity.balanceEnough) {
			Toast.makeText(activity, "余额不足  ￥" + amount, Toast.LENGTH_SHORT).show();
		}
	}
}
