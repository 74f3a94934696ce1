/*
 * Holds a page's title and URL read from a JSON object; optString gives an empty string for a
 * missing key, so neither field is null.
 */
package com.lf.mm.activity.content.bean;

import org.json.JSONObject;

/**
 * 一个说明网页：标题和地址
 */
public class WebPageInfo {
	private String title;
	private String url;

	public static WebPageInfo fromJson(JSONObject json) {
		WebPageInfo info = new WebPageInfo();
		info.title = json.optString("title");
		info.url = json.optString("url");
		return info;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
