/*
 * One goods entry of the shop list, parsed by fromJson, whose identity is its key alone. equals
 * and hashCode both look only at key, so two entries with different names or prices but the same
 * key are equal. ConfigUtil.filterList hides goods by this same key.
 */
package com.lf.mm.control.exchange.model;

import org.json.JSONObject;

/**
 * 商城里的一件商品；同一个 key 即同一件
 */
public class ExchangeGoods {
	private String key;
	private String name;
	private String price;
	private String originalPrice;
	private String imageUrl;

	public static ExchangeGoods fromJson(JSONObject json) {
		ExchangeGoods goods = new ExchangeGoods();
		goods.key = json.optString("key");
		goods.name = json.optString("name");
		goods.price = json.optString("price");
		goods.originalPrice = json.optString("originalPrice");
		goods.imageUrl = json.optString("imageUrl");
		return goods;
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

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ExchangeGoods)) {
			return false;
		}
		String other = ((ExchangeGoods) o).key;
		// Two null keys count as equal, which matches hashCode giving 0 for a null key.
		return key == null ? other == null : key.equals(other);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
