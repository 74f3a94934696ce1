package com.lf.mm.activity.content.address;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one address row; checkImage only on the check layout.
 */
final class AddressItemHolder {
	ImageView checkImage;
	TextView deliverText;
	TextView nameText;
	TextView phoneText;
	private AddressListAdapter adapter;

	AddressItemHolder(AddressListAdapter adapter) {
		this.adapter = adapter;
	}
}
