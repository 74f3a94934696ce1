/*
 * Singleton that stores a pending record for a started sub-task under the given platform key in
 * PendingRecordStore.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.task.model.SubTask;

/**
 * 记下用户开始做的第三方任务，没收到平台回调时下次加载还能补领
 */
public final class ThirdPartyTaskRecorder {
	private static ThirdPartyTaskRecorder instance;
	private Context context;

	private ThirdPartyTaskRecorder(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ThirdPartyTaskRecorder getInstance(Context context) {
		if (instance == null) {
			instance = new ThirdPartyTaskRecorder(context);
		}
		return instance;
	}

	public void record(String platform, SubTask task) {
		// The record keeps only package name, type and id, the same three values the completion
		// callbacks pass to remove, and recording the same sub-task again replaces the old entry.
		PendingRecordStore.getInstance(context).add(platform,
				new PendingRecord(task.getPackageName(), task.getType(), task.getId()));
	}
}
