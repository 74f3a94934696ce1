package com.lf.mm.activity.content.address.edit;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * An area picked: its code, the part of its "name+code" entry after the "+", becomes the region
 * code, and the detail form comes next.
 */
final class AreaItemClickListener implements AdapterView.OnItemClickListener {
	private AddressEditActivity activity;

	AreaItemClickListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String entry = (String) ((List) activity.areaMap.get(activity.province + activity.city)).get(position);
		String[] parts = entry.split("\\+");
		activity.area = parts[0];
		activity.regionCode = parts.length > 1 ? parts[1] : null;
		activity.showDetailView();
	}
}
