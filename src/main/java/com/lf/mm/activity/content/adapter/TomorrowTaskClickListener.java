/*
 * Handles a tap on a tomorrow-task row by showing a short toast of the task's title followed by "
 * 明日可做", using the adapter's context.
 */
package com.lf.mm.activity.content.adapter;

import android.view.View;
import android.widget.Toast;

import com.lf.mm.control.task.model.Task;

final class TomorrowTaskClickListener implements View.OnClickListener {
	private final Task tomorrowTask;
	private TomorrowTaskAdapter adapter;

	TomorrowTaskClickListener(TomorrowTaskAdapter tomorrowTaskAdapter, Task task) {
		this.adapter = tomorrowTaskAdapter;
		tomorrowTask = task;
	}

	@Override
	public final void onClick(View view) {
		Toast.makeText(adapter.context, tomorrowTask.getTitle() + "  明日可做", Toast.LENGTH_SHORT).show();
	}
}
