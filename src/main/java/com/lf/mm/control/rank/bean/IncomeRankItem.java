/*
 * One row of the income ranking, parsed once from JSON. getIconUrl, getTime and getAmount return
 * the same fields as getHeadUrl, getRegisterTime and getIncome.
 */
package com.lf.mm.control.rank.bean;

import org.json.JSONObject;

/**
 * 收益榜的一条
 */
public class IncomeRankItem {
	private String userId;
	private String name;
	private String phone;
	private String headUrl;
	/** 注册时间，毫秒 */
	private long registerTime;
	/** 收益（元） */
	private String income;

	public static IncomeRankItem fromJson(JSONObject json) {
		IncomeRankItem item = new IncomeRankItem();
		item.userId = json.optString("userId");
		item.name = json.optString("name");
		item.phone = json.optString("phone");
		item.headUrl = json.optString("headUrl");
		item.registerTime = json.optLong("registerTime");
		// Income is kept as the server's text, "" when missing, so ordering or summing it needs
		// parsing by the caller; registerTime falls back to 0.
		item.income = json.optString("income");
		return item;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getIconUrl() {
		return headUrl;
	}

	public long getRegisterTime() {
		return registerTime;
	}

	public long getTime() {
		return registerTime;
	}

	public String getIncome() {
		return income;
	}

	public String getAmount() {
		return income;
	}
}
