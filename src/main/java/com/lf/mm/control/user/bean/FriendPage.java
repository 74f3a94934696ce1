/*
 * Builds one page of friend records, plus the overall friend count, from a server JSON reply.
 */
package com.lf.mm.control.user.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页徒弟，以及徒弟的总数
 */
public class FriendPage {
	private int total;
	private List<FriendRecord> friends = new ArrayList<FriendRecord>();

	public static FriendPage fromJson(JSONObject json) {
		FriendPage page = new FriendPage();
		// A missing total reads as 0.
		page.total = json.optInt("total");
		JSONArray array = json.optJSONArray("friends");
		// A missing friends array leaves the list empty rather than null.
		for (int i = 0; array != null && i < array.length(); i++) {
			page.friends.add(FriendRecord.fromJson(array.optJSONObject(i)));
		}
		return page;
	}

	public int getTotal() {
		return total;
	}

	public List<FriendRecord> getFriends() {
		return friends;
	}
}
