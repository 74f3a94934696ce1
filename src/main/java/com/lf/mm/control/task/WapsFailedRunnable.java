/*
 * Reports a failed points query to the wall's listener with a fixed message, on the handler, and
 * swallows any exception from the call.
 */
package com.lf.mm.control.task;

final class WapsFailedRunnable implements Runnable {
    private WapsUpdatePointsListener listener;

    WapsFailedRunnable(WapsUpdatePointsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            this.listener.wall.listener.onTaskFailed(this.listener.wall.task, "增加收益失败");
        } catch (Exception e) {
        }
    }
}
