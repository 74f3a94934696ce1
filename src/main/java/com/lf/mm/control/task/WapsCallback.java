/*
 * Handles the result of the waps exchange request. Success posts WapsSuccessRunnable and an error
 * posts WapsErrorRunnable to the wall's handler, in both cases only when the wall has a listener.
 * The error code and message are dropped.
 */
package com.lf.mm.control.task;

import com.lf.mm.control.callback.RequestCallback;

final class WapsCallback implements RequestCallback {
    final WapsUpdatePointsListener listener;

    WapsCallback(WapsUpdatePointsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object data) {
        if (this.listener.wall.listener != null) {
            this.listener.wall.handler.post(new WapsSuccessRunnable(this));
        }
    }

    @Override
    public final void onError(int code, String message) {
        if (this.listener.wall.listener != null) {
            this.listener.wall.handler.post(new WapsErrorRunnable(this));
        }
    }
}
