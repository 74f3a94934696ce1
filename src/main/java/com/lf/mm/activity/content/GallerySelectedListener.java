/*
 * Keeps the income list in step with the date gallery: the selected position becomes the
 * activity's selectedIndex and that day's details go to the adapter.
 */
package com.lf.mm.activity.content;

import android.view.View;
import android.widget.AdapterView;

/**
 * 日期条选中一天：列表显示这一天的明细
 */
final class GallerySelectedListener implements AdapterView.OnItemSelectedListener
{
	private IncomeDetailActivity activity;

	GallerySelectedListener(IncomeDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Ignores a selection before data arrives or out of range, e.g. position 7 with only 7
		// days, leaving selectedIndex unchanged.
		if (activity.incomeList == null || position < 0 || position >= activity.incomeList.size())
		{
			return;
		}
		// Stored so a later reload in IncomeDataCallback keeps the same day selected.
		activity.selectedIndex = position;
		activity.incomeAdapter.setDay(activity.incomeList.get(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
