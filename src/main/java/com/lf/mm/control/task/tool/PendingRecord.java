/*
 * Value object of three strings naming a started sub-task, saved as a JSON object with the keys
 * packageName, type and subTaskId and read back through fromJson.
 */
package com.lf.mm.control.task.tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户开始做、还没领到收益的第三方任务（本地记录）
 */
public class PendingRecord {
	private String packageName;
	private String type;
	private String subTaskId;

	public PendingRecord(String packageName, String type, String subTaskId) {
		this.packageName = packageName;
		this.type = type;
		this.subTaskId = subTaskId;
	}

	/**
	 * Missing keys read as empty strings, so a record read back from JSON holds no null field.
	 */
	static PendingRecord fromJson(JSONObject json) {
		return new PendingRecord(json.optString("packageName"), json.optString("type"),
				json.optString("subTaskId"));
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("packageName", packageName);
		json.put("type", type);
		json.put("subTaskId", subTaskId);
		return json;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getType() {
		return type;
	}

	public String getSubTaskId() {
		return subTaskId;
	}

	boolean matches(String packageName, String type, String subTaskId) {
		// String.valueOf turns a null argument into "null", so a null query never matches a stored
		// null field; all three values must be exactly equal for a match.
		return String.valueOf(packageName).equals(this.packageName) && String.valueOf(type).equals(this.type)
				&& String.valueOf(subTaskId).equals(this.subTaskId);
	}
}
