/*
 * Process-wide list of sub-tasks, with every access synchronized on the list; init empties it, add
 * appends and remove drops an entry.
 */
package com.lf.mm.control.task;

import android.content.Context;

import com.lf.mm.control.task.model.SubTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在检查的签到任务：签到任务开始检查时加入，签上或放弃时移除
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
			// Duplicates are kept.
			tasks.add(task);
		}
	}

	public void remove(SubTask task) {
		synchronized (tasks) {
			// Removes only the first equal entry; a task not in the list is ignored.
			tasks.remove(task);
		}
	}

	/** 网络变化等事件（"NetChanger"）：检查照常进行，到记入收益时才要网络，这里不用做什么 */
	public void notifyEvent(String event) {
	}
}
