/*
 * Waits 30 seconds on its own thread, then queries the points total again with a new
 * PointsFetchListener built from the retry listener's wall, context, task key and extra. That
 * listener awards points but schedules no further query.
 */
package com.lf.mm.control.task;

import com.lfwx.tools.AppConnect;

final class DelayedPointsQueryRunnable implements Runnable {
    private PointsRetryListener listener;

    DelayedPointsQueryRunnable(PointsRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // An interrupt only prints the stack trace; the query still runs.
        try {
            Thread.sleep(30000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppConnect.getInstance(this.listener.context).getPoints(new PointsFetchListener(this.listener.wall, this.listener.context, this.listener.taskKey, this.listener.extra));
    }
}
