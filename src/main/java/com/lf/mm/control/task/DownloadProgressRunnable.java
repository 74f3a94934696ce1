/*
 * Delivers one download percent, captured when the runnable was posted, to the task's listener on
 * the handler.
 */
package com.lf.mm.control.task;

final class DownloadProgressRunnable implements Runnable {
    private final int progress;
    private final TaskListenerWrapper task;

    DownloadProgressRunnable(AppDownloadListener listener, TaskListenerWrapper task, int progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.task.listener.onTaskProgress(this.task.record, this.progress);
    }
}
