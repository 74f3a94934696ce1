/*
 * Handles the delayed, final points query. Points above TaskWapsWall's static baseline are awarded
 * for the task key when positive. A fetch failure posts PointsFetchFailedRunnable when the wall
 * has a listener. Unlike PointsRetryListener, it never schedules another query.
 */
package com.lf.mm.control.task;

import android.content.Context;

import com.lfwx.tools.UpdatePointsListener;

final class PointsFetchListener implements UpdatePointsListener {
    private String extra;

    TaskWapsWall wall;
    private String taskKey;

    public PointsFetchListener(TaskWapsWall wall, Context context, String taskKey, String extra) {
        this.wall = wall;
        this.taskKey = taskKey;
        this.extra = extra;
    }

    @Override
    public final void getUpdatePoints(String currency, int pointsTotal) {
        // A total of 250 against a baseline of 200 awards 50; a total of 200 or less awards
        // nothing.
        int points = pointsTotal - TaskWapsWall.baselinePoints;
        if (points > 0) {
            TaskWapsWall.awardPoints(this.wall, this.taskKey, points, this.extra);
        }
    }

    @Override
    public final void getUpdatePointsFailed(String error) {
        if (this.wall.listener != null) {
            this.wall.handler.post(new PointsFetchFailedRunnable(this));
        }
    }
}
