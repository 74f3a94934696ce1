/*
 * Started by TaskQueueThread for each dequeued package. It waits 20 seconds, then queries the
 * points total with a PointsRetryListener for that package and no extra, which can lead to one
 * more query 30 seconds later.
 */
package com.lf.mm.control.task;

import com.lfwx.tools.AppConnect;

final class PointsQueryRunnable implements Runnable {
    private final String pkgName;
    private TaskQueueThread queue;

    PointsQueryRunnable(TaskQueueThread queue, String pkgName) {
        this.queue = queue;
        this.pkgName = pkgName;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(20000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppConnect.getInstance(this.queue.context).getPoints(new PointsRetryListener(this.queue.wall, this.queue.context, this.pkgName, null));
    }
}
