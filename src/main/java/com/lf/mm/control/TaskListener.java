package com.lf.mm.control;

import java.util.List;

/**
 * Told when the task list of TaskManager starts loading, fails or changes.
 */
public interface TaskListener {

	void onLoadStart();

	void onLoadError();

	void onTaskListChanged(List tasks);
}
