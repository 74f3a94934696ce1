/*
 * Built from one JSON object by fromJson; optString gives an empty string rather than null when
 * "title" or "url" is missing.
 */
package com.lf.mm.activity.content.help;

import org.json.JSONObject;

/**
 * 一条帮助：标题和网页地址
 */
public class HelpItem {
	private String title;
	private String url;

	public static HelpItem fromJson(JSONObject json) {
		HelpItem item = new HelpItem();
		item.title = json.optString("title");
		item.url = json.optString("url");
		return item;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
