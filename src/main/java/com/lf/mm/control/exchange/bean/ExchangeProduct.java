/*
 * Builds one exchangeable option from a server JSON object through fromJson. After that it only
 * exposes the parsed text fields, and nothing changes after construction.
 */
package com.lf.mm.control.exchange.bean;

import org.json.JSONObject;

/**
 * 可兑换的一项：话费、Q币、支付宝的一档，或商品的一个款式
 */
public class ExchangeProduct {
	private String productId;
	private String name;
	/** 到帐的金额 */
	private String amount;
	/** 所需的钱 */
	private String price;
	private String order;
	private String iconUrl;

	/**
	 * Missing keys give empty strings, except amount, price and order, which fall back to "0"; a
	 * product sent without a price reads as "0" rather than "".
	 */
	public static ExchangeProduct fromJson(JSONObject json) {
		ExchangeProduct product = new ExchangeProduct();
		product.productId = json.optString("productId");
		product.name = json.optString("name");
		product.amount = json.optString("amount", "0");
		product.price = json.optString("price", "0");
		product.order = json.optString("order", "0");
		product.iconUrl = json.optString("iconUrl");
		return product;
	}

	public String getProductId() {
		return productId;
	}

	public String getId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public CharSequence getDisplayValue() {
		return name;
	}

	public String getAmount() {
		return amount;
	}

	public String getPrice() {
		return price;
	}

	public String getOrder() {
		return order;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
