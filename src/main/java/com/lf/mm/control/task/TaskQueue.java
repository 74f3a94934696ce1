package com.lf.mm.control.task;

import android.content.Context;

import com.lf.mm.control.task.model.SubTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待检查的签到任务。任务列表只用到 init 和 notifyEvent；检查本身（运行子任务）待补
 */
public final class TaskQueue {
	private static TaskQueue instance;
	private Context context;
	private final List tasks = new ArrayList();

	private TaskQueue(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized TaskQueue getInstance(Context context) {
		if (instance == null) {
			instance = new TaskQueue(context);
		}
		return instance;
	}

	public void init() {
		synchronized (tasks) {
			tasks.clear();
		}
	}

	public void add(SubTask task) {
		synchronized (tasks) {
			tasks.add(task);
		}
	}

	public void remove(SubTask task) {
		synchronized (tasks) {
			tasks.remove(task);
		}
	}

	/** 网络变化等事件（"NetChanger"）；对排队任务的处理随运行子任务一起补上 */
	public void notifyEvent(String event) {
	}
}
