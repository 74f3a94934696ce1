/*
 * One claim record from the server, built only by fromJson and read through getters.
 */
package com.lf.mm.control.task.entity;

import org.json.JSONObject;

/**
 * 服务器返回的领取记录：某个应用的某个子任务在何时领过收益
 */
public class TaskRecord {
	private String type;
	/** yyyy-MM-dd HH:mm:ss */
	private String time;
	private String subTaskId;
	private String packageName;

	public static TaskRecord fromJson(JSONObject json) {
		TaskRecord record = new TaskRecord();
		// optString yields an empty string for a missing key, never null.
		record.type = json.optString("type");
		record.time = json.optString("time");
		record.subTaskId = json.optString("subTaskId");
		record.packageName = json.optString("packageName");
		return record;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getSubTaskId() {
		return subTaskId;
	}

	public String getPackageName() {
		return packageName;
	}
}
