/*
 * Holds one category's amount for a day, parsed by fromJson; a missing money key reads as 0 and a
 * missing type name as "".
 */
package com.lf.mm.control.money.bean;

import org.json.JSONObject;

/**
 * 一天里某一类的收益
 */
public class IncomeItem {
	private String typeName;
	private double money;

	public static IncomeItem fromJson(JSONObject json) {
		IncomeItem item = new IncomeItem();
		item.typeName = json.optString("typeName");
		item.money = json.optDouble("money", 0);
		return item;
	}

	public String getTypeName() {
		return typeName;
	}

	public double getMoney() {
		return money;
	}
}
