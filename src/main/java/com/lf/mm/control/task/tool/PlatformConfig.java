/*
 * Parsed setting of one platform, keyed by type; PlatformConfigManager hands out a config built
 * with the no-argument constructor when the server sent none for a type.
 */
package com.lf.mm.control.task.tool;

import org.json.JSONObject;

/**
 * 一个平台的设置（服务器给）：开关、排序和任务提示
 */
public class PlatformConfig {
	private int type;
	private String name;
	/**
	 * These defaults leave a platform enabled, at order 0 and with empty tips; fromJson keeps the
	 * same values when the keys are missing.
	 */
	private boolean enabled = true;
	private int order;
	private String mainTip = "";
	private String extraTip = "";

	public static PlatformConfig fromJson(JSONObject json) {
		PlatformConfig config = new PlatformConfig();
		config.type = json.optInt("type");
		config.name = json.optString("name");
		config.enabled = json.optBoolean("enabled", true);
		config.order = json.optInt("order");
		config.mainTip = json.optString("mainTip");
		config.extraTip = json.optString("extraTip");
		return config;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** 小的排在前面 */
	public int getOrder() {
		return order;
	}

	/** 主任务（下载体验）的提示 */
	public String getMainTip() {
		return mainTip;
	}

	/** 附加任务（签到）的提示 */
	public String getExtraTip() {
		return extraTip;
	}
}
