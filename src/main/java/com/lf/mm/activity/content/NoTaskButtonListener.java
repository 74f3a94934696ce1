package com.lf.mm.activity.content;

import android.view.View;

/**
 * "I know" on the no-task view closes the task screen.
 */
final class NoTaskButtonListener implements View.OnClickListener {
	private TaskActivity activity;

	NoTaskButtonListener(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
