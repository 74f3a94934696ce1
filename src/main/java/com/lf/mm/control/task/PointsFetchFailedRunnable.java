/*
 * Reports a failed points fetch to the wall's listener with a fixed message, on the wall's
 * handler; any exception from the call, including a null listener, is swallowed.
 */
package com.lf.mm.control.task;

final class PointsFetchFailedRunnable implements Runnable {
    private PointsFetchListener listener;

    PointsFetchFailedRunnable(PointsFetchListener listener) {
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
