/*
 * Background job that turns the app summary list from a ThirdUTaskProvider's listener into tasks.
 * It first fetches the user's claim records into the provider's cachedTasks, then builds the task
 * list with buildTasks, sets every task's platform to a fixed name, and posts the outcome to the
 * main thread. On both paths the provider receives a list and resetInitialized is called with
 * false before the callback runs. A runtime failure during building stores an empty list and
 * reports an error.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.xkeuops.diy.AppSummaryObjectList;
import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.task.entity.TaskRecord;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.user.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 在后台取用户的领取记录，由三有的应用列表生成任务，在主线程交出
 */
final class SummaryDataProcessor implements Runnable {
	/** 三有任务的平台名：签到和领取按它区分平台 */
	static final String PLATFORM_NAME = "三有";
	private final SummaryDataListener listener;
	private final AppSummaryObjectList objects;
	private final RequestCallback callback;

	SummaryDataProcessor(SummaryDataListener listener, AppSummaryObjectList objects, RequestCallback callback) {
		this.listener = listener;
		this.objects = objects;
		this.callback = callback;
	}

	@Override
	public void run() {
		final ThirdUTaskProvider provider = listener.provider;
		Context context = provider.getContext();
		Handler handler = new Handler(Looper.getMainLooper());
		// Assigned before buildTasks, which receives the provider; it is null when the records
		// request failed.
		provider.cachedTasks = loadRecords(context);
		final List tasks;
		try {
			tasks = ThirdUTaskProvider.buildTasks(provider, objects);
		} catch (RuntimeException e) {
			e.printStackTrace();
			handler.post(new Runnable() {

				@Override
				public void run() {
					provider.setTasks(new ArrayList());
					ThirdUTaskProvider.resetInitialized(provider, false);
					callback.onError(-9, "");
				}
			});
			return;
		}
		// setSource writes the platform field, so afterwards getPlatform, getName and getChannel
		// on each task return the fixed name.
		for (Iterator it = tasks.iterator(); it.hasNext();) {
			((Task) it.next()).setSource(PLATFORM_NAME);
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				provider.setTasks(tasks);
				ThirdUTaskProvider.resetInitialized(provider, false);
				callback.onSuccess(tasks);
			}
		});
	}

	/** 服务器上的领取记录；取不到时为 null，此时不按记录标记已领 */
	private List loadRecords(Context context) {
		try {
			JSONObject params = new JSONObject();
			params.put("userId", UserManager.getInstance(context).getUserId());
			Object data = ServerRequest.postSync(context, "task/records", params);
			// A non-array reply falls through to null, the same as a failed request.
			if (data instanceof JSONArray) {
				JSONArray array = (JSONArray) data;
				List records = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					records.add(TaskRecord.fromJson(array.optJSONObject(i)));
				}
				return records;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
