package com.lf.mm.activity.content.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one exchange row: phone and tip on card rows, specification on goods rows.
 */
final class ExchangeHistoryHolder {
	ImageView icon;
	TextView title;
	TextView time;
	TextView phone;
	TextView status;
	TextView tip;
	TextView content;
	TextView shareOrder;
	TextView specification;
	private ExchangeHistoryAdapter adapter;

	ExchangeHistoryHolder(ExchangeHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
