/*
 * Caches the icon, number, name and income views of one friend row, so each is looked up once per
 * inflated row.
 */
package com.lf.mm.activity.content.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one friend row.
 */
final class FriendHolder {
	ImageView icon;
	TextView number;
	TextView name;
	TextView income;
	private FriendListAdapter adapter;

	FriendHolder(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
}
