package com.lf.mm.activity.content;

import com.lf.mm.activity.content.View.Refresher;

/**
 * A Domob card's sub-task is done: the task screen shows the new state. The card may say so from
 * another thread, so it goes through the screen's handler.
 */
final class TaskItemListenerImpl implements Refresher {
	private TaskActivity activity;

	TaskItemListenerImpl(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refresh() {
		activity.handler.sendEmptyMessage(TaskHandler.RELOAD);
	}
}
