/*
 * One row of the apprentice-count ranking, parsed once by fromJson. getIconUrl, getTime and
 * getCount are second names for headUrl, registerTime and friendCount, so both spellings return
 * the same value.
 */
package com.lf.mm.control.rank.bean;

import org.json.JSONObject;

/**
 * 人气榜（徒弟数）的一条
 */
public class FriendRankItem {
	private String userId;
	private String name;
	private String phone;
	private String headUrl;
	/** 注册时间，毫秒 */
	private long registerTime;
	private int friendCount;

	public static FriendRankItem fromJson(JSONObject json) {
		FriendRankItem item = new FriendRankItem();
		item.userId = json.optString("userId");
		item.name = json.optString("name");
		item.phone = json.optString("phone");
		item.headUrl = json.optString("headUrl");
		item.registerTime = json.optLong("registerTime");
		// Missing keys give 0 for the count and the time, and "" for the text fields.
		item.friendCount = json.optInt("friendCount");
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

	public int getFriendCount() {
		return friendCount;
	}

	public int getCount() {
		return friendCount;
	}
}
