/*
 * Turns task events for a TaskItemView into messages on the owner's handler. Progress sends what 1
 * with the percentage, completion sends what 2 with 100, and failure sends what 3 with 0 and also
 * toasts the error text.
 */
package com.lf.mm.activity.content.View;

import android.os.Message;
import android.widget.Toast;

import com.lf.mm.control.task.TaskListener;
import com.lf.mm.control.task.model.SubTask;

final class TaskMessageListener implements TaskListener {
	private TaskItemView owner;

	TaskMessageListener(TaskItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onTaskComplete(SubTask subTask) {
		// When the task's platform equals this literal, completion also asks the owner's listener
		// to refresh, independent of the type filter below.
		if ("多盟".equals(subTask.getTask().getPlatform())) {
			this.owner.listener.refresh();
		}
		// Only download sub-tasks (type "10" or "5") and restarted ones (status 101) are reported;
		// others are ignored by all three callbacks.
		if ("10".equals(subTask.getType()) || "5".equals(subTask.getType()) || subTask.getStatus() == 101) {
			// obtainMessage takes a pooled Message bound to the owner's handler, so the view
			// update runs on that handler's thread.
			Message message = this.owner.handler.obtainMessage();
			message.what = 2;
			message.arg1 = 100;
			this.owner.handler.sendMessage(message);
		}
	}

	@Override
	public final void onTaskProgress(SubTask subTask, int progress) {
		if ("10".equals(subTask.getType()) || "5".equals(subTask.getType()) || subTask.getStatus() == 101) {
			Message message = this.owner.handler.obtainMessage();
			message.what = 1;
			message.arg1 = progress;
			this.owner.handler.sendMessage(message);
		}
	}

	@Override
	public final void onTaskFailed(SubTask subTask, String errorText) {
		if ("10".equals(subTask.getType()) || "5".equals(subTask.getType()) || subTask.getStatus() == 101) {
			Message message = this.owner.handler.obtainMessage();
			message.what = 3;
			message.arg1 = 0;
			this.owner.handler.sendMessage(message);
			this.owner.toaster.show(this.owner.context, errorText, Toast.LENGTH_SHORT);
		}
	}
}
