/*
 * Holds one user's profile as the server sends it. fromJson reads each field by key, and toJson
 * writes the same keys back, so a parsed user turns into a request body with the same values. Only
 * name, sex and birthday have setters; they are for editing before the profile is submitted
 * through toJson.
 */
package com.lf.mm.control.user.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfo {
	private String userId;
	private String name;
	/** 0 男，1 女 */
	private int sex;
	/** yyyy-M-d */
	private String birthday;
	private String headUrl;
	private String phone;
	private String account;
	/** 师傅的 id */
	private String teacherId;
	private String userGroup;
	private String inviteCode;
	/** 师傅的邀请码 */
	private String friendInviteCode;
	private String qq;
	private String weixin;
	private String weiboId;
	/** 注册时间 yyyy-MM-dd HH:mm:ss */
	private String createTime;
	private String description;

	/**
	 * Missing keys read as "" and a missing sex as 0. An empty object therefore gives a blank user
	 * whose text getters all return non-null strings, which UserManager relies on when nobody is
	 * signed in.
	 */
	public static UserInfo fromJson(JSONObject json) {
		UserInfo info = new UserInfo();
		info.userId = json.optString("userId");
		info.name = json.optString("name");
		info.sex = json.optInt("sex");
		info.birthday = json.optString("birthday");
		info.headUrl = json.optString("headUrl");
		info.phone = json.optString("phone");
		info.account = json.optString("account");
		info.teacherId = json.optString("teacherId");
		info.userGroup = json.optString("userGroup");
		info.inviteCode = json.optString("inviteCode");
		info.friendInviteCode = json.optString("friendInviteCode");
		info.qq = json.optString("qq");
		info.weixin = json.optString("weixin");
		info.weiboId = json.optString("weiboId");
		info.createTime = json.optString("createTime");
		info.description = json.optString("description");
		return info;
	}

	/** 提交给服务器的用户信息，键同 fromJson */
	public JSONObject toJson() {
		// Fields are written as they are held; the caller may add or overwrite keys afterwards, as
		// UserManager does with userId and inviterCode.
		JSONObject json = new JSONObject();
		try {
			json.put("userId", userId);
			json.put("name", name);
			json.put("sex", sex);
			json.put("birthday", birthday);
			json.put("headUrl", headUrl);
			json.put("phone", phone);
			json.put("account", account);
			json.put("teacherId", teacherId);
			json.put("userGroup", userGroup);
			json.put("inviteCode", inviteCode);
			json.put("friendInviteCode", friendInviteCode);
			json.put("qq", qq);
			json.put("weixin", weixin);
			json.put("weiboId", weiboId);
			json.put("createTime", createTime);
			json.put("description", description);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Same value as getUserId.
	 */
	public String getId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Same value as getName.
	 */
	public String getUserName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getPhone() {
		return phone;
	}

	public String getAccount() {
		return account;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getUserGroup() {
		return userGroup;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public String getFriendInviteCode() {
		return friendInviteCode;
	}

	public String getQq() {
		return qq;
	}

	public String getWeixin() {
		return weixin;
	}

	/**
	 * Same value as getWeixin.
	 */
	public String getWeixinId() {
		return weixin;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Same value as getCreateTime.
	 */
	public String getRegisterTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}
}
