/*
 * Forwards a request's success, or its error message, to TaskDuoMengWall's listener on the main
 * thread through WallMessageSuccessRunnable or WallMessageErrorRunnable. Nothing is posted when
 * the wall has no listener at call time.
 */
package com.lf.mm.control.task;

import android.os.Handler;
import android.os.Looper;

import com.lf.mm.control.callback.RequestCallback;

final class WallMessageCallback implements RequestCallback {
    private Handler handler;
    final TaskDuoMengWall wall;

    WallMessageCallback(TaskDuoMengWall wall) {
        this.wall = wall;
        // The handler is bound to the main looper, so the callback itself may be called on any
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onSuccess(Object data) {
        if (this.wall.listener != null) {
            this.handler.post(new WallMessageSuccessRunnable(this));
        }
    }

    @Override
    public final void onError(int code, String message) {
        if (this.wall.listener != null) {
            this.handler.post(new WallMessageErrorRunnable(this, message));
        }
    }
}
