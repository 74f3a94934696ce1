package com.lf.mm.activity.content;

import android.os.Handler;
import android.os.Message;

/**
 * The task screen's handler: besides the posted runnables it takes RELOAD, which rebuilds the
 * screen from the controller as a return to it does (only while it is in front; otherwise the
 * next resume does it).
 */
final class TaskHandler extends Handler {
	static final int RELOAD = 1;

	private TaskActivity activity;

	TaskHandler(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RELOAD && activity.resumed && !activity.isFinishing()) {
			activity.onResume();
		}
	}
}
