/*
 * Task result listener that TaskTextView registers with TaskManager just before starting a
 * subtask. On failure it shows the failure message as a short toast, using the owning view's
 * ToastHelper and context. Progress reports are ignored.
 */
package com.lf.mm.activity.content.View;

import android.os.Handler;
import android.widget.Toast;

import com.lf.mm.control.task.TaskListener;
import com.lf.mm.control.task.model.SubTask;

final class TaskActionCallback implements TaskListener {
    private TaskTextView owner;

    TaskActionCallback(TaskTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onTaskComplete(SubTask subTask) {
        Handler handler = null;
        if (handler != null) {
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onTaskFailed(SubTask subTask, String failureMessage) {
        Handler handler = null;
        if (handler != null) {
            handler.sendEmptyMessage(110);
        }
        // The toast text is the failure message exactly as TaskManager reports it.
        owner.toastHelper.show(owner.context, failureMessage, Toast.LENGTH_SHORT);
    }

    @Override
    public void onTaskProgress(SubTask subTask, int statusCode) {
    }
}
