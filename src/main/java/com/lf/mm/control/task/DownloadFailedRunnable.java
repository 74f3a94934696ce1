/*
 * Runs on the handler after a broken download: sets the task record's status to -1, then reports
 * the failure with a fixed message when the task has a listener.
 */
package com.lf.mm.control.task;

final class DownloadFailedRunnable implements Runnable {
    private final TaskListenerWrapper task;

    DownloadFailedRunnable(AppDownloadListener listener, TaskListenerWrapper task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.record.setStatus(-1);
        if (this.task.listener != null) {
            this.task.listener.onTaskFailed(this.task.record, "下载失败");
        }
    }
}
