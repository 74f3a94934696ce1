/*
 * Opens the order picture screen when a row of the exchange page is tapped, passing the record's
 * image URL and award as extras; taps on the other pages start nothing.
 */
package com.lf.mm.activity.content;

import android.content.Intent;

import com.lf.mm.activity.content.adapter.RankListener;
import com.lf.mm.control.rank.bean.ExchangeRecord;

/**
 * A row of the recent exchanges opens its order picture; the other lists open nothing.
 */
final class RankingItemClickListener implements RankListener
{
	private RankingListActivity activity;

	RankingItemClickListener(RankingListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(int page, Object item)
	{
		// The instanceof check also drops any item of the exchange page that is not an
		// ExchangeRecord, so the cast below cannot fail.
		if (page == RankingListActivity.TYPE_EXCHANGE && item instanceof ExchangeRecord)
		{
			ExchangeRecord record = (ExchangeRecord) item;
			Intent intent = new Intent(activity, RankingListShaiDanActivity.class);
			intent.putExtra(RankingListShaiDanActivity.URL, record.getImageUrl());
			intent.putExtra(RankingListShaiDanActivity.VALUE, record.getAward());
			activity.startActivity(intent);
		}
	}
}
