/*
 * Reacts to task events for the "102" and "90" subtasks started from the card's bottom button.
 * Progress of any type is posted to the card's handler as message 1. A "102" failure posts message
 * 3 with progress 0, which clears busy and shows the fail label. Every failure also shows its
 * reason as a short toast.
 */
package com.lf.mm.activity.content.View;

import android.os.Message;
import android.widget.Toast;

import com.lf.mm.control.task.TaskListener;
import com.lf.mm.control.task.model.SubTask;
import com.mobi.tool.ResourceUtil;

final class TaskActionListener implements TaskListener {
	private TaskItemView owner;
		
	TaskActionListener(TaskItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTaskComplete(SubTask task) {
		if ("102".equals(task.getType())) {
			// Completion sets the label directly instead of going through the handler.
			owner.installText.setText(owner.context.getResources().getString(ResourceUtil.getStringId(owner.context,"ssmm_task_award_step3_switcher_undone")));
		} else if ("90".equals(task.getType())) {
			
		}
	}

	@Override
	public void onTaskProgress(SubTask task, int progress) {
		Message msg = owner.handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = progress;
		owner.handler.sendMessage(msg);
	}

	@Override
	public void onTaskFailed(SubTask task, String reason) {
		Message msg = null;

		if ("102".equals(task.getType())) {
			msg = owner.handler.obtainMessage();
			msg.what = 3;
			msg.arg1 = 0;//失败时把进度条设成0
			owner.handler.sendMessage(msg);
		} else if ("90".equals(task.getType())) {
			
		}
		Toast.makeText(owner.context, reason, Toast.LENGTH_SHORT).show();
	}	
}
