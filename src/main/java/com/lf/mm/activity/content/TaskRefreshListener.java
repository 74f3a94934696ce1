package com.lf.mm.activity.content;

import com.lf.mm.control.TaskListener;
import com.lf.mm.control.TaskManager;

import java.util.List;

/**
 * Follows the rest of a load that has begun: each new part of the list rebuilds the rows, a
 * failure shows the retry. It leaves once the screen is gone.
 */
final class TaskRefreshListener implements TaskListener {
	private NewTaskListActivity activity;

	TaskRefreshListener(NewTaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadError() {
		if (activity.active) {
			activity.showloadFail();
		} else {
			TaskManager.getInstance().removeListener(this);
		}
	}

	@Override
	public void onTaskListChanged(List tasks) {
		if (activity.active) {
			activity.refreshTaskList(tasks);
		} else {
			TaskManager.getInstance().removeListener(this);
		}
	}
}
