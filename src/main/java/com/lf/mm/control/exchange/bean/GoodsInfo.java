/*
 * Turns a server JSON object into one goods or recharge detail: its text fields, its image and
 * parameter strings, and its ExchangeProduct options built by ExchangeProduct.fromJson. The object
 * is filled once in fromJson. The getters hand back the stored lists themselves, so a change made
 * by one caller is seen by every later reader.
 */
package com.lf.mm.control.exchange.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一件可兑换的东西的详情：商品，或一类充值，以及它可选的各项
 */
public class GoodsInfo {
	private String key;
	private String name;
	private String price;
	private String originalPrice;
	private String detail;
	private String rule;
	private List images = new ArrayList();
	private List params = new ArrayList();
	private List<ExchangeProduct> products = new ArrayList<ExchangeProduct>();

	public static GoodsInfo fromJson(JSONObject json) {
		GoodsInfo info = new GoodsInfo();
		info.key = json.optString("key");
		info.name = json.optString("name");
		info.price = json.optString("price");
		info.originalPrice = json.optString("originalPrice");
		info.detail = json.optString("detail");
		info.rule = json.optString("rule");
		info.images = strings(json.optJSONArray("images"));
		info.params = strings(json.optJSONArray("params"));
		JSONArray array = json.optJSONArray("products");
		// A missing or non-array "products" leaves the list empty instead of failing, and the
		// entries keep the server's order.
		for (int i = 0; array != null && i < array.length(); i++) {
			info.products.add(ExchangeProduct.fromJson(array.optJSONObject(i)));
		}
		return info;
	}

	/**
	 * Reads every element as a string and turns a null array into an empty list; for example ["a",
	 * 3] gives "a" and "3".
	 */
	private static List strings(JSONArray array) {
		List list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getDetail() {
		return detail;
	}

	public String getRule() {
		return rule;
	}

	/** 图片地址 */
	public List getImages() {
		return images;
	}

	/** 参数，每项一行字 */
	public List getParams() {
		return params;
	}

	public List<ExchangeProduct> getProducts() {
		return products;
	}

	public List<ExchangeProduct> getElements() {
		return products;
	}
}
