/*
 * Request callback that ignores both success and error; the wall passed to the constructor is not
 * kept.
 */
package com.lf.mm.control.task;

import com.lf.mm.control.callback.RequestCallback;

final class EmptyTaskCallback implements RequestCallback {
    EmptyTaskCallback(TaskDuoMengWall owner) {
    }

    @Override
    public final void onSuccess(Object data) {
    }

    @Override
    public final void onError(int code, String message) {
    }
}
