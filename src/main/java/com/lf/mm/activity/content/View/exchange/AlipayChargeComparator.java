package com.lf.mm.activity.content.View.exchange;

import java.util.Comparator;

import com.lf.mm.control.exchange.bean.ExchangeProduct;

final class AlipayChargeComparator implements Comparator {
	AlipayChargeComparator(AlipayExchangeFragment fragment) {}

	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		ExchangeProduct product1 = (ExchangeProduct) paramObject1;
		ExchangeProduct product2 = (ExchangeProduct) paramObject2;
		// Sorts products by amount, ascending. Each amount must be an integer string, or
		// Integer.valueOf throws NumberFormatException.
		return Integer.compare(Integer.valueOf(product1.getAmount()).intValue(), Integer.valueOf(product2.getAmount()).intValue());
	}
}
