package com.lf.mm.activity.content;

import android.content.Intent;
import android.view.View;

import com.lf.mm.control.TaskManager;
import com.lf.mm.control.task.model.Task;

/**
 * An open new-hand task: a tap makes it the current task and shows it on the task screen.
 */
final class TaskOpenClickListener implements View.OnClickListener {
	private NewHandTaskActivity activity;
	private Task task;

	TaskOpenClickListener(NewHandTaskActivity activity, Task task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onClick(View view) {
		TaskManager.getInstance(activity).setCurrentTask(task);
		activity.startActivity(new Intent(activity, TaskActivity.class).putExtra("from", "newhand"));
	}
}
