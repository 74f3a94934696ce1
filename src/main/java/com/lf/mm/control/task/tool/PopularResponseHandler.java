/*
 * Background job for one PopularViewHolder load. It posts the user id and platform type to the
 * task list endpoint synchronously, parses each array element into a Task tagged with the
 * provider, and hands the list to the main thread. There the provider stores the tasks, clears its
 * loading flag and reports success. An exception or a non-array reply is instead passed to
 * ReportErrorRunnable on the main thread.
 */
package com.lf.mm.control.task.tool;

import android.os.Handler;
import android.os.Looper;

import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.user.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台向服务器取一个提供商的任务，在主线程交出结果
 */
final class PopularResponseHandler implements Runnable {
	final PopularViewHolder.Load parent;

	PopularResponseHandler(PopularViewHolder.Load parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// Results go through a main-looper handler, so the callback runs and the provider state
		// changes on the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		Object data;
		try {
			JSONObject params = new JSONObject();
			params.put("userId", UserManager.getInstance(parent.context).getUserId());
			params.put("platformType", parent.provider.getPlatformType());
			data = ServerRequest.postSync(parent.context, "task/list", params);
		} catch (Exception e) {
			handler.post(new ReportErrorRunnable(this, parent.callback));
			return;
		}
		if (!(data instanceof JSONArray)) {
			handler.post(new ReportErrorRunnable(this, parent.callback));
			return;
		}
		JSONArray array = (JSONArray) data;
		final List tasks = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			Task task = Task.fromJson(array.optJSONObject(i));
			task.setProvider(parent.provider);
			tasks.add(task);
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				parent.provider.setTasks(tasks);
				// Cleared before the callback, so a caller that reloads from onSuccess is not
				// turned away by the loading guard.
				PopularViewHolder.setLoading(parent.provider, false);
				parent.callback.onSuccess(tasks);
			}
		});
	}
}
