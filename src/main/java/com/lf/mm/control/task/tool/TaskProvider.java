/*
 * Base of every task source: it holds the context and the last task list its loader set, and
 * leaves the platform type and the loading to subclasses. Availability is read from
 * PlatformConfigManager by platform type, so a type with no setting counts as enabled.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.callback.RequestCallback;

import java.util.List;

/**
 * 任务提供商：一个平台的任务来源
 */
public abstract class TaskProvider {
	private Context context;
	/**
	 * Null until the first setTasks call.
	 */
	private List tasks;

	public TaskProvider(Context context) {
		this.context = context;
	}

	/** 平台类型，平台设置按它区分 */
	public abstract int getPlatformType();

	/** 平台设置打开时可用 */
	public boolean isAvailable() {
		return PlatformConfigManager.getInstance(context).getConfig(this).isEnabled();
	}

	/** 加载任务，结果交给 callback（成功时为任务列表） */
	public abstract void loadTasks(Context context, RequestCallback callback);

	public Context getContext() {
		return context;
	}

	public void setTasks(List tasks) {
		this.tasks = tasks;
	}

	public List getTasks() {
		return tasks;
	}
}
