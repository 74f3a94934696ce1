/*
 * Turns points gained since the baseline into a consumption. It computes args[1] minus args[0]
 * minus the stored baseline and, when that is positive, consumes that many whole points, passing
 * the result to SignTaskResultListener with the exact difference.
 */
package com.lf.mm.control.task;

import android.content.Context;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

final class PointsConsumeListener implements DataListener {
    final TaskDuoMengWall wall;
    private final Context context;

    PointsConsumeListener(TaskDuoMengWall wall, Context context) {
        this.wall = wall;
        this.context = context;
    }

    @Override
    public final void onResponse(Object... args) {
        double diff = ((Double) args[1]).doubleValue() - ((Double) args[0]).doubleValue() - TaskDuoMengWall.baselinePoints;
        if (diff > 0.0d) {
            // The cast truncates, so a difference of 12.7 consumes 12 points while 12.7 is passed
            // on; a difference of 0 or below does nothing.
            DOW.getInstance(this.context).consumePoints((int) diff, new SignTaskResultListener(this, this.context, diff));
        }
    }

    @Override
    public final void onError(String message) {

    }
}
