/*
 * Holds the image, name, price and original price views of one row of the exchange store's list.
 */
package com.lf.mm.activity.content.View.exchange;

import android.widget.TextView;

import com.lf.view.tools.imagecache.MyImageView;

final class ExchangeStoreHolder {
	MyImageView image;
	TextView name;
	TextView price;
	TextView oriPrice;

	ExchangeStoreHolder(ExchangeStoreAdapter adapter) {
	}
}
