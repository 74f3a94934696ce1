/*
 * On each tap, opens a new light dialog without a title bar that lists the controller's income
 * tasks in a grid through TomorrowTaskAdapter.
 */
package com.lf.mm.activity.content;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.lf.mm.activity.content.adapter.TomorrowTaskAdapter;
import com.lf.mm.control.TaskManager;
import com.mobi.tool.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The footer's tomorrow income: a tap shows tomorrow's tasks.
 */
final class TaskSideHolder implements View.OnClickListener {
	private NewTaskListActivity activity;

	TaskSideHolder(NewTaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		List tasks = TaskManager.getInstance(activity).getIncomeTasks();
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
		dialog.setContentView(ResourceUtil.getLayoutId(activity, "ssmm_dialog_tomorrow_task"));
		GridView grid = (GridView) dialog.findViewById(ResourceUtil.getViewId(activity, "dialog_tomorrow_grid"));
		// A null task list is replaced by an empty one, so the adapter always gets a list and the
		// grid simply shows nothing.
		grid.setAdapter(new TomorrowTaskAdapter(activity, tasks == null ? new ArrayList() : tasks));
		dialog.show();
	}
}
