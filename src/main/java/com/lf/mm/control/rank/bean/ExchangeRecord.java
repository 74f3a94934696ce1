/*
 * One entry of the recent-exchanges list, filled once by fromJson from the server's JSON and only
 * read afterwards. Text fields become "" when their keys are missing, and exchangeTime becomes 0,
 * so 0 stands for a missing time.
 */
package com.lf.mm.control.rank.bean;

import org.json.JSONObject;

/**
 * 兑换榜的一条：谁在何时兑换过
 */
public class ExchangeRecord {
	private String userId;
	private String headUrl;
	/** 毫秒 */
	private long exchangeTime;
	private String name;
	private String goodsName;
	/** 晒单的图片和晒单奖励（元） */
	private String imageUrl;
	/**
	 * award stays exactly the text the server sent; it is not parsed as a number.
	 */
	private String award;

	public static ExchangeRecord fromJson(JSONObject json) {
		ExchangeRecord record = new ExchangeRecord();
		record.userId = json.optString("userId");
		record.headUrl = json.optString("headUrl");
		record.exchangeTime = json.optLong("exchangeTime");
		record.name = json.optString("name");
		record.goodsName = json.optString("goodsName");
		record.imageUrl = json.optString("imageUrl");
		record.award = json.optString("award");
		return record;
	}

	public String getUserId() {
		return userId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public long getExchangeTime() {
		return exchangeTime;
	}

	public String getName() {
		return name;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAward() {
		return award;
	}
}
