/*
 * Tells the web task's callback, on the web task's handler, that the task completed.
 */
package com.lf.mm.control.task;

final class WebTaskDoneRunnable implements Runnable {
    private WebTaskCallback callback;

    WebTaskDoneRunnable(WebTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.web.callback.onTaskComplete(this.callback.web.task);
    }
}
