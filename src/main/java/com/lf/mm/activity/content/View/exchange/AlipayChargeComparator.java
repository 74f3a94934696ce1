/*
 * Orders ExchangeProduct items by amount, smallest first, and is used by the Alipay fragment to
 * sort its product list before showing it.
 */
package com.lf.mm.activity.content.View.exchange;

import java.util.Comparator;

import com.lf.mm.control.exchange.bean.ExchangeProduct;

final class AlipayChargeComparator implements Comparator {
	AlipayChargeComparator(AlipayExchangeFragment fragment) {}

	@Override
	public final int compare(Object first, Object second) {
		ExchangeProduct product1 = (ExchangeProduct) first;
		ExchangeProduct product2 = (ExchangeProduct) second;
		// Both amounts are parsed as integers, so "5" against "10" gives a negative result; a
		// non-integer amount such as "10.5" makes Integer.valueOf throw NumberFormatException.
		return Integer.compare(Integer.valueOf(product1.getAmount()).intValue(), Integer.valueOf(product2.getAmount()).intValue());
	}
}
