/*
 * Marks the held sub-task as downloaded and, when it has a listener, reports it complete.
 */
package com.lf.mm.control.task;

/**
 * 应用下载完了：子任务记为已下载（-3），告诉它的监听
 */
final class DownloadSuccessRunnable implements Runnable {
    private final TaskListenerWrapper task;

    DownloadSuccessRunnable(AppDownloadListener listener, TaskListenerWrapper task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Set before notifying, so the listener already sees status -3.
        this.task.record.setStatus(-3);
        if (this.task.listener != null) {
            this.task.listener.onTaskComplete(this.task.record);
        }
    }
}
