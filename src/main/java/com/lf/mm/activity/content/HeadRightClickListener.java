/*
 * Opens IncomeDetailChartActivity from the title bar of the income detail page, building the
 * intent from the activity's context field.
 */
package com.lf.mm.activity.content;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏右边的图标：打开收益分析图表
 */
final class HeadRightClickListener implements View.OnClickListener
{
	private IncomeDetailActivity activity;

	HeadRightClickListener(IncomeDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(activity.context, IncomeDetailChartActivity.class));
	}
}
