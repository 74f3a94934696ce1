package com.lf.mm.activity.content;

/**
 * Starts the completed card's flight once the cards are laid out. The flight is measured on the
 * current card; with none there is no flight and the balance is updated at once.
 */
final class ShowRunnable implements Runnable {
	private TaskActivity activity;

	ShowRunnable(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.completedTaskView == null) {
			return;
		}
		if (activity.currentTaskView != null) {
			activity.startCompletedAnimation();
		} else {
			activity.resetCompletedTask();
		}
	}
}
