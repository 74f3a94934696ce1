package com.lf.mm.activity.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A task changed (ActionConstants.TASK_ACTION): the task screen shows it anew.
 */
final class TaskReceiver extends BroadcastReceiver {
	private TaskActivity activity;

	TaskReceiver(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(TaskHandler.RELOAD);
	}
}
