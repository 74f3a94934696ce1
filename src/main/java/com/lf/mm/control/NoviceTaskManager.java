/*
 * Process-wide holder of the novice task: load posts the user id to "task/novice" through
 * ServerRequest, keeps the answer as a Task and broadcasts ACTION_GET_NEWHANDTASK when one
 * arrives. getNoviceTask reads whatever the last successful load stored.
 */
package com.lf.mm.control;

import android.content.Context;
import android.content.Intent;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手任务（服务器给）：子任务的入口 Intent 带 "type"，标明是哪一步
 */
public class NoviceTaskManager {
	/** 取到新手任务时发出，extra "packname" 为本应用的包名 */
	public static final String ACTION_GET_NEWHANDTASK = "type_get_newhandtask";
	private static NoviceTaskManager instance;
	private Context context;
	private Task noviceTask;

	private NoviceTaskManager(Context context) {
		// Application context, so the singleton does not keep alive the activity that first asked
		// for it.
		this.context = context.getApplicationContext();
	}

	public static synchronized NoviceTaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new NoviceTaskManager(context);
		}
		return instance;
	}

	/** 没有新手任务或还没取到时为 null */
	public Task getNoviceTask() {
		return noviceTask;
	}

	public void load() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", UserManager.getInstance(context).getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ServerRequest.post(context, "task/novice", params, new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				// A success whose data is not a JSON object, such as no data at all, clears the
				// task, and then no broadcast is sent.
				noviceTask = result instanceof JSONObject ? Task.fromJson((JSONObject) result) : null;
				if (noviceTask != null) {
					Intent intent = new Intent(ACTION_GET_NEWHANDTASK);
					intent.putExtra("packname", context.getPackageName());
					context.sendBroadcast(intent);
				}
			}

			/** 没取到时保留上次的 */
			@Override
			public void onError(int code, String message) {
			}
		});
	}
}
