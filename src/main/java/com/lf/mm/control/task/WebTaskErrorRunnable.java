/*
 * Passes the exchange error message to the web task's callback as a task failure, on the web
 * task's handler.
 */
package com.lf.mm.control.task;

final class WebTaskErrorRunnable implements Runnable {
    private WebTaskCallback callback;
    private final String message;

    WebTaskErrorRunnable(WebTaskCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        this.callback.web.callback.onTaskFailed(this.callback.web.task, this.message);
    }
}
