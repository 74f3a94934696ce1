package com.lf.mm.control;

import android.content.Context;
import android.net.Uri;

import com.mobi.tool.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/** What the task tests share: fresh singletons, the stand-in's port and task JSON as the server gives it. */
public final class TaskTests {
	private static final String[][] SINGLETONS = {
			{ "com.lf.mm.control.TaskManager", "instance" },
			{ "com.lf.mm.control.NoviceTaskManager", "instance" },
			{ "com.lf.mm.control.task.TaskManager", "instance" },
			{ "com.lf.mm.control.task.TaskQueue", "instance" },
			{ "com.lf.mm.control.task.tool.TaskPlatformManager", "instance" },
			{ "com.lf.mm.control.task.tool.PlatformConfigManager", "instance" },
			{ "com.lf.mm.control.task.tool.TaskTimer", "instance" },
			{ "com.lf.mm.control.task.tool.PendingRecordStore", "instance" },
			{ "com.lf.mm.control.task.tool.ThirdUTaskProvider", "summaryListener" },
			{ "com.lf.controler.tools.NetWorkManager", "instance" },
			{ "com.android.xkeuops.diy.DiyOfferWallManager", "instance" } };

	private TaskTests() {
	}

	/** Each test gets a new application: drop the singletons that hold the last one. */
	public static void resetSingletons() throws Exception {
		for (String[] s : SINGLETONS) {
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** The port of the server_url setting. */
	public static int port(Context context) {
		return Uri.parse(context.getString(ResourceUtil.getStringId(context, "server_url"))).getPort();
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
