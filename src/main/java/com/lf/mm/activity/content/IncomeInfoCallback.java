package com.lf.mm.activity.content;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.money.MoneyManager;

/**
 * Shows the balance and total income the server just gave; a failure keeps the values shown.
 */
final class IncomeInfoCallback implements RequestCallback
{
	private InviteFriendActivity activity;

	IncomeInfoCallback(InviteFriendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result)
	{
		if (activity.isAlive)
		{
			MoneyManager moneyManager = MoneyManager.getInstance(activity.context);
			activity.curBalanceText.setText(String.valueOf(moneyManager.getBalance()));
			activity.allIncomeText.setText(String.valueOf(moneyManager.getTotalIncome()));
		}
	}

	@Override
	public void onError(int code, String message)
	{
	}
}
