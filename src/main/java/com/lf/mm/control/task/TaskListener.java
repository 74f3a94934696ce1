package com.lf.mm.control.task;

import com.lf.mm.control.task.model.SubTask;

/**
 * The progress of one sub-task while it runs.
 */
public interface TaskListener {

	void onTaskComplete(SubTask task);

	void onTaskFailed(SubTask task, String message);

	void onTaskProgress(SubTask task, int progress);
}
