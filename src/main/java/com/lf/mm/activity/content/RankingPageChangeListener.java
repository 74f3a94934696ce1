package com.lf.mm.activity.content;

import android.support.v4.view.ViewPager;
import android.widget.Button;

/**
 * A page shown by a swipe or a tab: it becomes the current page and its tab is marked.
 */
final class RankingPageChangeListener implements ViewPager.OnPageChangeListener
{
	private RankingListActivity activity;

	RankingPageChangeListener(RankingListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position)
	{
		activity.currentPage = (android.view.View) activity.pageViews.get(position);
		Button[] tabs = { activity.exchangeButton, activity.incomeButton, activity.popularButton };
		activity.selectTab(tabs[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
