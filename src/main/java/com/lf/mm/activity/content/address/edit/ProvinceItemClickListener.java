package com.lf.mm.activity.content.address.edit;

import android.view.View;
import android.widget.AdapterView;

/**
 * A province picked: its cities come next, and the city and area picked before are cleared.
 */
final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	private AddressEditActivity activity;

	ProvinceItemClickListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.province = (String) parent.getItemAtPosition(position);
		activity.city = "";
		activity.area = "";
		activity.regionCode = null;
		activity.showCityList();
	}
}
