/*
 * Parses one day's income from JSON: its time, a date label, the total, and one IncomeItem for
 * each entry of "items". The setters let the time and the date label change after parsing, while
 * the total and the items stay as parsed.
 */
package com.lf.mm.control.money.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的收益：总数和按类的明细
 */
public class DayIncome {
	private long time;
	/** MM/dd */
	private String dateText;
	private double total;
	private List<IncomeItem> items = new ArrayList<IncomeItem>();

	public static DayIncome fromJson(JSONObject json) {
		DayIncome day = new DayIncome();
		day.time = json.optLong("time");
		day.dateText = json.optString("dateText");
		day.total = json.optDouble("total", 0);
		JSONArray array = json.optJSONArray("items");
		// A missing "items" array leaves the list empty.
		for (int i = 0; array != null && i < array.length(); i++) {
			day.items.add(IncomeItem.fromJson(array.optJSONObject(i)));
		}
		return day;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
	}

	public double getTotal() {
		return total;
	}

	public List<IncomeItem> getItems() {
		return items;
	}
}
