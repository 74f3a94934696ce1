package com.lf.mm.activity.content.help;

import android.widget.TextView;

/**
 * The title view of one help row.
 */
final class HelpViewHolder {
	TextView titleView;

	HelpViewHolder(HelpListAdapter adapter) {
	}
}
