/*
 * Polls TaskWapsWall's shared package list once a second. For each entry taken from the end of the
 * list, it starts a PointsQueryRunnable thread for that task key. The loop stops when the thread
 * is interrupted.
 */
package com.lf.mm.control.task;

import android.content.Context;

final class TaskQueueThread extends Thread {
    Context context;
    TaskWapsWall wall;

    public TaskQueueThread(TaskWapsWall wall, Context context) {
        this.wall = wall;
        this.context = context;
    }

    @Override
    public final void run() {
        while (!interrupted()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // sleep clears the interrupt flag when it throws, so it is set again here to end
                // the loop at the next check.
                interrupt();
                e.printStackTrace();
            }
            if (TaskWapsWall.instance != null && TaskWapsWall.instance.packages.size() > 0) {
                String taskKey = (String) TaskWapsWall.instance.packages.remove(TaskWapsWall.instance.packages.size() - 1);
                new Thread(new PointsQueryRunnable(this, taskKey)).start();
            }
        }
    }
}
