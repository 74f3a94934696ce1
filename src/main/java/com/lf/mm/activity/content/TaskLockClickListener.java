package com.lf.mm.activity.content;

import android.view.View;
import android.widget.Toast;

/**
 * A locked new-hand task: a tap only says what opens it.
 */
final class TaskLockClickListener implements View.OnClickListener {
	private NewHandTaskActivity activity;

	TaskLockClickListener(NewHandTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Toast.makeText(activity, "完成第一个任务后开启", Toast.LENGTH_SHORT).show();
	}
}
