package com.lf.mm.activity.content;

import android.content.Intent;

import com.lf.mm.control.TaskManager;
import com.lf.mm.control.task.model.Task;
import com.mobi.screensaver.view.saver.ScreenSaverActivity;

/**
 * The screensaver's screen with the pictures TaskManager prepared. Unlocking it opens the task it
 * shows on the task screen, as the lock screen does (no "from", so "lock").
 */
public class MMScreenSaverActivity extends ScreenSaverActivity {

	@Override
	protected void onUnlock() {
		Task task = TaskManager.getInstance(this).getScreenSaverTask();
		if (task != null) {
			TaskManager.getInstance(this).setCurrentTask(task);
			startActivity(new Intent(this, TaskActivity.class));
		}
		finish();
	}
}
