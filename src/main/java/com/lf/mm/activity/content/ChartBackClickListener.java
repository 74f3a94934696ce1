/*
 * The back button of the income chart screen: a tap finishes IncomeDetailChartActivity, returning
 * to the screen below it.
 */
package com.lf.mm.activity.content;

import android.view.View;

final class ChartBackClickListener implements View.OnClickListener
{
	private IncomeDetailChartActivity activity;

	ChartBackClickListener(IncomeDetailChartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
