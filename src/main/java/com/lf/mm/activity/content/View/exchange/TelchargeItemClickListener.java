package com.lf.mm.activity.content.View.exchange;

import android.view.View;
import android.widget.AdapterView;

final class TelchargeItemClickListener implements AdapterView.OnItemClickListener {
	private ExchangeTelchargeFragment fragment;

	TelchargeItemClickListener(ExchangeTelchargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The tapped cell becomes the selected product; the button then says whether the balance covers it.
		fragment.chargeAdapter.setSelectedPosition(position);
		fragment.chargeAdapter.notifyDataSetChanged();
		fragment.refreshSubmitState();
	}
}
