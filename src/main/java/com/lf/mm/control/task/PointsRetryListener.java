/*
 * First-stage points handler. When TaskWapsWall.instance exists, points above the static baseline
 * are awarded for the task key. Zero or less starts a thread that queries again after 30 seconds.
 * Failures post PointsRetryFailedRunnable when the wall has a listener. DelayedPointsQueryRunnable
 * reads the package-private fields.
 */
package com.lf.mm.control.task;

import android.content.Context;

import com.lfwx.tools.UpdatePointsListener;

final class PointsRetryListener implements UpdatePointsListener {
    Context context;

    TaskWapsWall wall;
    String extra;

    String taskKey;

    public PointsRetryListener(TaskWapsWall wall, Context context, String taskKey, String extra) {
        this.wall = wall;
        this.context = context;
        this.taskKey = taskKey;
        this.extra = extra;
    }

    @Override
    public final void getUpdatePoints(String currency, int pointsTotal) {
        // With no wall instance the total is ignored and no retry is scheduled.
        if (TaskWapsWall.instance != null) {
            int points = pointsTotal - TaskWapsWall.baselinePoints;
            if (points <= 0) {
                new Thread(new DelayedPointsQueryRunnable(this)).start();
                return;
            }
            TaskWapsWall.awardPoints(this.wall, this.taskKey, points, this.extra);
        }
    }

    @Override
    public final void getUpdatePointsFailed(String error) {
        if (this.wall.listener != null) {
            this.wall.handler.post(new PointsRetryFailedRunnable(this));
        }
    }
}
