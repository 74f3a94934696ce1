/*
 * Reacts to task events for a TaskItemView. Completion refreshes the owner's listener when the
 * platform matches the literal checked there, then updates the owner's button. Progress is
 * ignored, and failure restarts sibling downloads through owner.startDownload.
 */
package com.lf.mm.activity.content.View;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import com.lf.mm.control.task.TaskListener;
import com.lf.mm.control.task.model.SubTask;
import com.mobi.tool.ResourceUtil;

import java.util.List;

/**
 * Restarts downloads after a sub-task error: every sibling download sub-task (type "10" or "5", or
 * status 101) is downloaded again, with one toast and one analytics event each.
 */
final class TaskRetryListener implements TaskListener {
	private TaskItemView owner;

	TaskRetryListener(TaskItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onTaskComplete(SubTask subTask) {
		if ("多盟".equals(subTask.getTask().getPlatform())) {
			this.owner.listener.refresh();
		}
		this.owner.updateButton(subTask);
	}

	@Override
	public final void onTaskProgress(SubTask subTask, int progress) {

	}

	@Override
	public final void onTaskFailed(SubTask subTask, String message) {
		List subTasks = subTask.getTask().getSubTasks();
		// Walks every sub-task of the failed one's parent. For example, siblings of types "10",
		// "3" and "5" give two restarts and two toasts, and the "3" is skipped.
		for (int i = 0;; i++) {
			if (i >= subTasks.size()) {
				return;
			}
			SubTask child = (SubTask) subTasks.get(i);
			if (!"10".equals(child.getType()) && child.getStatus() != 101 && !"5".equals(child.getType())) {
				continue;
			}
			this.owner.toaster.show(this.owner.context, message + " 开始重新下载", Toast.LENGTH_SHORT);
			// The child is marked 101 before its download starts, so later events for it pass the
			// type-or-status filter even when its type is neither "10" nor "5".
			child.setStatus(101);
			this.owner.startDownload(child);
			MobclickAgent.onEvent(this.owner.context, this.owner.context.getResources().getString(ResourceUtil.getStringId(this.owner.context, "sign_app_isremove")));
		}
	}
}
