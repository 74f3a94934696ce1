/*
 * Caches the rank index, icon, name, time and info views of one popularity-ranking row, so each is
 * found once per inflated row.
 */
package com.lf.mm.activity.content.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one popularity-ranking row.
 */
final class PopularViewHolder {
	TextView index;
	ImageView icon;
	TextView name;
	TextView time;
	TextView info;
	private PopularRankAdapter adapter;

	PopularViewHolder(PopularRankAdapter adapter) {
		this.adapter = adapter;
	}
}
