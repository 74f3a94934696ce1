/*
 * Reads one friend's id, name, icon URL and income, all kept as text, from a JSON object.
 */
package com.lf.mm.control.user.bean;

import org.json.JSONObject;

/**
 * 一个徒弟：名字、头像和他带来的收益
 */
public class FriendRecord {
	private String id;
	private String name;
	private String iconUrl;
	private String income;

	public static FriendRecord fromJson(JSONObject json) {
		FriendRecord record = new FriendRecord();
		// optString gives "" for a missing key, so no field ends up null.
		record.id = json.optString("id");
		record.name = json.optString("name");
		record.iconUrl = json.optString("iconUrl");
		record.income = json.optString("income");
		return record;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIncome() {
		return income;
	}
}
