/*
 * The back button of the income detail page: a tap finishes IncomeDetailActivity.
 */
package com.lf.mm.activity.content;

import android.view.View;

final class IncomeBackClickListener implements View.OnClickListener
{
	private IncomeDetailActivity activity;

	IncomeBackClickListener(IncomeDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
