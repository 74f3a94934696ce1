package com.lf.mm.control;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Task JSON as the server gives it, for the task tests. */
public final class TaskTests {
	private TaskTests() {
	}

	/** A day as the sub-tasks' finish dates give it, daysAgo before today. */
	public static String day(int daysAgo) {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000));
	}

	public static JSONObject task(String id, int priority, boolean finished, JSONObject... subTasks) throws JSONException {
		JSONArray array = new JSONArray();
		for (JSONObject s : subTasks) {
			array.put(s);
		}
		return new JSONObject().put("id", id).put("title", "task " + id).put("platform", "自家").put("type", 1)
				.put("reward", 1.5).put("iconUrl", "http://127.0.0.1/" + id + ".png").put("priority", priority)
				.put("finished", finished).put("available", true).put("subTasks", array);
	}

	/** A step: its type ("10" trial, "20" sign-in, "50" wall, ...), whether done and when, and its valid days. */
	public static JSONObject step(String id, String type, boolean completed, String finishDate, int validDays)
			throws JSONException {
		return new JSONObject().put("id", id).put("type", type).put("completed", completed).put("reward", "0.5")
				.put("finishDate", finishDate).put("validDays", validDays);
	}
}
