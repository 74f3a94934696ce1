package com.lf.mm.activity.content;

/**
 * After the completed card has flown into the income counter: takes it away; with no task left
 * and nothing else shown, shows the no-task view.
 */
final class RefreshRunnable implements Runnable {
	private TaskActivity activity;
	private boolean hasTask;

	RefreshRunnable(TaskActivity activity, boolean hasTask) {
		this.activity = activity;
		this.hasTask = hasTask;
	}

	@Override
	public void run() {
		if (activity.completedTaskView != null) {
			activity.taskContainer.removeView(activity.completedTaskView.getView());
			activity.completedTaskView.recycle();
			activity.completedTaskView = null;
		}
		if (!hasTask && activity.taskContainer.getChildCount() == 0) {
			activity.addEmptyTaskView();
		}
	}
}
