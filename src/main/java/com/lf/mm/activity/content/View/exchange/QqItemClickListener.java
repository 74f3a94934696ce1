package com.lf.mm.activity.content.View.exchange;

import android.view.View;
import android.widget.AdapterView;

final class QqItemClickListener implements AdapterView.OnItemClickListener {
	private QqExchangeFragment fragment;

	QqItemClickListener(QqExchangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The tapped cell becomes the selected product; the button then says whether the balance covers it.
		fragment.adapter.setSelectedPosition(position);
		fragment.adapter.notifyDataSetChanged();
		fragment.updateConfirmButton();
	}
}
