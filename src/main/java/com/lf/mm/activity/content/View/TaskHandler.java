/*
 * Applies task progress and outcome to a card's bottom bar on the thread whose Looper it was
 * created with. Message 1 widens the progress strip in proportion to arg1. Messages 2 and 3 end a
 * run: they clear busy so startDownload() accepts a new click, then either hide the strip at 100
 * or shrink it to zero. Message 2 then labels the button from the pending subtask, and message 3
 * uses the fail text.
 */
package com.lf.mm.activity.content.View;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.lf.mm.control.TaskManager;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.mobi.tool.ResourceUtil;

final class TaskHandler extends Handler {
	private TaskItemView owner;
	
	TaskHandler(TaskItemView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1) {
			owner.progressLayout.setVisibility(View.VISIBLE);
			int percent = msg.arg1;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.progressLayout.getLayoutParams();
			// Width is the bar's inner width times the percent, e.g. a 300 px bar with 10 px
			// padding on each side at 40% gives (300-10-10)*40/100 = 112 px. Multiplying before
			// dividing keeps small percents from truncating to zero.
			params.width = (owner.bottomLayout.getWidth()-owner.bottomLayout.getPaddingLeft()-owner.bottomLayout.getPaddingRight())*percent/100;
			owner.progressLayout.setLayoutParams(params);
			owner.installText.setText(percent+"%");
		} else if (msg.what == 2) {
			owner.busy= false;
			int percent = msg.arg1;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.progressLayout.getLayoutParams();

			// Only exactly 100 hides the strip. Any other value, including the 0 posted on
			// failure, resets the width to zero and leaves visibility unchanged.
			if (percent == 100) {
				params.width = 100;
				owner.progressLayout.setVisibility(View.GONE);
			} else {
				params.width = 0;
			}

			owner.progressLayout.setLayoutParams(params);			
			// The label comes from this card's pending subtask, the one that was downloaded.
			if (owner.pendingTask != null) {
				SubTask subtask = owner.pendingTask;
				// Status -3 is the state updateButton() treats as downloaded, so the label offers
				// open when the app is installed and install otherwise. Every other status falls
				// back to install.
				if (subtask.getStatus() == -3) {
					if (subtask.isInstalled(owner.context)) {
						owner.installText.setText(owner.context.getResources().getString(ResourceUtil.getStringId(owner.context,"ssmm_task_status_open")));
					} else {
						owner.installText.setText(owner.context.getResources().getString(ResourceUtil.getStringId(owner.context,"ssmm_task_status_install")));
					}
				} else {
					owner.installText.setText(owner.context.getResources().getString(ResourceUtil.getStringId(owner.context,"ssmm_task_status_install")));
				}
			}
		} else if (msg.what == 3) {
			owner.busy= false;
			int percent = msg.arg1;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.progressLayout.getLayoutParams();

			if (percent == 100) {
				params.width = 100;
				owner.progressLayout.setVisibility(View.GONE);
			} else {
				params.width = 0;
			}

			owner.progressLayout.setLayoutParams(params);			
			owner.installText.setText(owner.context.getResources().getString(ResourceUtil.getStringId(owner.context,"ssmm_task_status_fail")));
		}
	}	
}
