/*
 * Records the wall's points baseline. On a response it stores args[1] minus args[0] in the shared
 * static TaskDuoMengWall.baselinePoints, which PointsConsumeListener later subtracts, then reports
 * success; errors are forwarded with the fail code.
 */
package com.lf.mm.control.task;

import cn.dow.android.listener.DataListener;

import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.callback.RequestCallback;

final class PointsBaselineListener implements DataListener {
    private final RequestCallback callback;

    PointsBaselineListener(TaskDuoMengWall owner, RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object... args) {
        // Example: for args (20.0, 150.0) the baseline becomes 130.0.
        TaskDuoMengWall.baselinePoints = ((Double) args[1]).doubleValue() - ((Double) args[0]).doubleValue();
        this.callback.onSuccess(true);
    }

    @Override
    public final void onError(String message) {
        this.callback.onError(ServerRequest.CODE_FAIL, message);
    }
}
