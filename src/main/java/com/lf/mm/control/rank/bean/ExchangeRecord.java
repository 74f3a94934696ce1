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

	public static ExchangeRecord fromJson(JSONObject json) {
		ExchangeRecord record = new ExchangeRecord();
		record.userId = json.optString("userId");
		record.headUrl = json.optString("headUrl");
		record.exchangeTime = json.optLong("exchangeTime");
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
}
