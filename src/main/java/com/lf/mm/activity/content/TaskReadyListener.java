package com.lf.mm.activity.content;

import com.lf.mm.control.TaskListener;
import com.lf.mm.control.TaskManager;

import java.util.List;

/**
 * Waits for the controller's first answer, then builds the list (or its failure view) once.
 */
final class TaskReadyListener implements TaskListener {
	private NewTaskListActivity activity;

	TaskReadyListener(NewTaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadError() {
		show();
	}

	@Override
	public void onTaskListChanged(List tasks) {
		show();
	}

	private void show() {
		TaskManager.getInstance().removeListener(this);
		if (activity.active) {
			activity.loadingDialog.dismiss();
			activity.showList();
		}
	}
}
