/*
 * Variant of ExtraTaskCompleteCallback for main sub-tasks that also sets the download status
 * before the shared success handling.
 */
package com.lf.mm.control.task.tool;

import com.lf.mm.control.task.model.SubTask;

/**
 * 自动补领主任务（体验）的回答：领到后标为已完成、已下载，删去本地记录；没领到时留着记录，下次加载再补领
 */
final class MainTaskCompleteCallback extends ExtraTaskCompleteCallback {

	MainTaskCompleteCallback(ThirdUTaskProvider provider, SubTask task) {
		super(provider, task);
	}

	@Override
	public void onSuccess(Object result) {
		// Set first, so the status is already in place when the parent marks completion and
		// removes the record.
		task.setDownloadStatus(-3);
		super.onSuccess(result);
	}
}
