/*
 * Reports the failed exchange to the wall's listener with a fixed message, on the handler, and
 * swallows any exception from the call.
 */
package com.lf.mm.control.task;

final class WapsErrorRunnable implements Runnable {
    private WapsCallback callback;

    WapsErrorRunnable(WapsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            this.callback.listener.wall.listener.onTaskFailed(this.callback.listener.wall.task, "增加收益失败");
        } catch (Exception e) {
        }
    }
}
