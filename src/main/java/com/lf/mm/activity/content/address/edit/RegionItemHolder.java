package com.lf.mm.activity.content.address.edit;

import android.widget.TextView;

/**
 * The text of one region row.
 */
final class RegionItemHolder {
	TextView textView;
	private RegionAdapter adapter;

	RegionItemHolder(RegionAdapter adapter) {
		this.adapter = adapter;
	}
}
