package com.lf.mm.activity.content.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one sub-task row of TaskSideAdapter.
 */
final class TaskSideHolder {
	TextView index;
	TextView title;
	ImageView status;
	ImageView current;
	TextView value;
	TextView income;

	TaskSideHolder(TaskSideAdapter adapter) {
	}
}
