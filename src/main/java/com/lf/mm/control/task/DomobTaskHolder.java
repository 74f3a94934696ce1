/*
 * Process-wide slot for one DuoMeng app task and its listener, filled by DownloadTaskManager and
 * emptied by take when wall income is recorded.
 */
package com.lf.mm.control.task;

import android.content.Context;

import com.lf.mm.control.task.model.SubTask;

/**
 * 正在做的多盟应用任务（签到、下载）和等它结果的监听；多盟积分墙下一次记入收益时告诉它
 */
final class DomobTaskHolder {
	private static DomobTaskHolder instance;
	private TaskListener listener;
	private SubTask task;

	private DomobTaskHolder() {
	}

	static synchronized DomobTaskHolder getInstance(Context context) {
		if (instance == null) {
			instance = new DomobTaskHolder();
		}
		return instance;
	}

	synchronized void setListener(TaskListener listener) {
		this.listener = listener;
	}

	synchronized void setTask(SubTask task) {
		this.task = task;
	}

	/** 取出等着的任务（没有时为 null），之后不再等 */
	synchronized TaskListenerWrapper take() {
		// A listener without a task yields null; either way both slots are cleared, so a held task
		// is reported at most once.
		TaskListenerWrapper held = task == null ? null : new TaskListenerWrapper(listener, task);
		task = null;
		listener = null;
		return held;
	}
}
