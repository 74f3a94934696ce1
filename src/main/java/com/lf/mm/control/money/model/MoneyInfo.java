/*
 * A snapshot of the account parsed from one server answer. Balance and total income stay text and
 * default to "0"; cashed defaults to 0.
 */
package com.lf.mm.control.money.model;

import org.json.JSONObject;

/**
 * 用户的钱：可用余额、总收益、已提现
 */
public class MoneyInfo {
	private String balance = "0";
	private String totalIncome = "0";
	private double cashed;

	public static MoneyInfo fromJson(JSONObject json) {
		MoneyInfo info = new MoneyInfo();
		info.balance = json.optString("balance", "0");
		info.totalIncome = json.optString("totalIncome", "0");
		info.cashed = json.optDouble("cashed", 0);
		return info;
	}

	/** 可用余额（元） */
	public String getBalance() {
		return balance;
	}

	public String getAvailableMoney() {
		return balance;
	}

	public String getTotalIncome() {
		return totalIncome;
	}

	public double getTotal() {
		// Parses the total text on each call, so a non-numeric text such as "" throws
		// NumberFormatException.
		return Double.parseDouble(totalIncome);
	}

	public double getCashed() {
		return cashed;
	}
}
