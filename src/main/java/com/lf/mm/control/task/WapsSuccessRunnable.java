/*
 * Tells the wall's listener that the wall's current task completed, on the handler, and swallows
 * any exception from the call.
 */
package com.lf.mm.control.task;

final class WapsSuccessRunnable implements Runnable {
    private WapsCallback callback;

    WapsSuccessRunnable(WapsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            this.callback.listener.wall.listener.onTaskComplete(this.callback.listener.wall.task);
        } catch (Exception e) {
        }
    }
}
