package com.lf.mm.activity.content.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A tapped row of the recent exchanges page goes to the pager's RankListener with its item.
 */
final class FirstTabItemClickListener implements AdapterView.OnItemClickListener {
	private RankPagerAdapter adapter;
	private View page;

	FirstTabItemClickListener(RankPagerAdapter adapter, View page) {
		this.adapter = adapter;
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// rows counted from the first data row, read from the pager's list (getItem may give null)
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (adapter.listener != null && index >= 0 && index < adapter.getFirstData().size()) {
			adapter.listener.onItemClick(0, adapter.getFirstData().get(index));
		}
	}
}
