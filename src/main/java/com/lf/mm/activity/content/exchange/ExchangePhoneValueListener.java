package com.lf.mm.activity.content.exchange;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.control.money.MoneyManager;

/**
 * An amount picked in the value dialog of the phone charge: shown, and checked against the
 * balance as a fixed amount is when the screen opens.
 */
final class ExchangePhoneValueListener implements View.OnClickListener {
	private ExchangePhoneActivity activity;

	ExchangePhoneValueListener(ExchangePhoneActivity activity) {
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
