/*
 * Handles the answer to an automatic claim of one sub-task: success marks it completed, stamps the
 * claim time from the SaveTime clock and deletes the matching pending record.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.controler.tools.SaveTime;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.task.model.SubTask;

import java.util.Date;

/**
 * 自动补领附加任务（签到）的回答：领到后标为已完成，删去本地记录
 */
class ExtraTaskCompleteCallback implements RequestCallback {
	private final ThirdUTaskProvider provider;
	final SubTask task;

	ExtraTaskCompleteCallback(ThirdUTaskProvider provider, SubTask task) {
		this.provider = provider;
		this.task = task;
	}

	@Override
	public void onSuccess(Object result) {
		Context context = provider.getContext();
		task.setCompleted(true);
		task.setClaimTime(new Date(SaveTime.getInstance(context).getTime()));
		// Matching is on package name, type and id across every key, so the record is removed
		// whatever platform key it was stored under.
		PendingRecordStore.getInstance(context).remove(task.getPackageName(), task.getType(), task.getId());
	}

	/** 没领到时留着记录，下次加载再补领 */
	@Override
	public void onError(int code, String message) {
	}
}
