/*
 * Forwards a tap on a date in the menu gallery to the gallery's own selection, which
 * GallerySelectedListener then reacts to.
 */
package com.lf.mm.activity.content;

import com.lf.mm.activity.tools.MenuGallery;

/**
 * 点日期条上的一天：选中它
 */
final class GalleryMenuListener implements MenuGallery.OnMenuListener
{
	private IncomeDetailActivity activity;

	GalleryMenuListener(IncomeDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onMenuClick(int position)
	{
		activity.gallery.setSelection(position);
	}
}
