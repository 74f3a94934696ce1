package com.lf.mm.activity.content;

import com.lf.mm.control.TaskManager;
import com.lf.mm.view.tools.DataRefreshListener;

/**
 * The failure view's retry: loads the task list again, shows its first answer and follows the
 * rest (a load has ended before, so loadTasks no longer adds the follower).
 */
final class RetryListener implements DataRefreshListener {
	private NewTaskListActivity activity;

	RetryListener(NewTaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refreshDatas() {
		activity.messageLayout.removeAllViews();
		activity.loadingDialog.show();
		TaskManager manager = TaskManager.getInstance(activity);
		manager.addListener(new TaskReadyListener(activity));
		manager.addListener(new TaskRefreshListener(activity));
		manager.load();
	}
}
