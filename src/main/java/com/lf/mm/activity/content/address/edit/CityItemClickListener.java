package com.lf.mm.activity.content.address.edit;

import android.view.View;
import android.widget.AdapterView;

/**
 * A city picked: its areas come next, or the detail form when it has none.
 */
final class CityItemClickListener implements AdapterView.OnItemClickListener {
	private AddressEditActivity activity;

	CityItemClickListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.city = (String) parent.getItemAtPosition(position);
		activity.area = "";
		activity.regionCode = null;
		activity.showAreaList();
	}
}
