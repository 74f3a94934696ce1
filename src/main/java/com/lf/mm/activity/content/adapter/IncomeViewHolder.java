/*
 * Caches the rank index, icon, name, time and info views of one income-ranking row, so each is
 * found once per inflated row.
 */
package com.lf.mm.activity.content.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one income-ranking row.
 */
final class IncomeViewHolder {
	TextView index;
	ImageView icon;
	TextView name;
	TextView time;
	TextView info;
	private IncomeRankAdapter adapter;

	IncomeViewHolder(IncomeRankAdapter adapter) {
		this.adapter = adapter;
	}
}
