/*
 * Pairs a sub-task with the listener awaiting its result; the listener may be null.
 */
package com.lf.mm.control.task;

import com.lf.mm.control.task.model.SubTask;

/**
 * 一个子任务和等它结果的监听
 */
final class TaskListenerWrapper {
	final TaskListener listener;
	final SubTask record;

	TaskListenerWrapper(TaskListener listener, SubTask record) {
		this.listener = listener;
		this.record = record;
	}
}
