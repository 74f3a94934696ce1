/*
 * Relays download events to task listeners. Finish and break remove the task from the owner's
 * tasks map, keyed by name, and post a success or failure runnable to the owner's host handler.
 * Progress updates leave the task mapped, set its record status to -2 and post the percent.
 */
package com.lf.mm.control.task;

import com.lfwx.tools.AppListener;

final class AppDownloadListener extends AppListener {
    private DownloadTaskManager owner;

    AppDownloadListener(DownloadTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(String code, String name) {

    }

    @Override
    public final void onDownloadFinish(String code, String name) {
        // Removing before posting means a second finish or break for the same name finds nothing
        // and posts nothing.
        TaskListenerWrapper task = (TaskListenerWrapper) owner.tasks.remove(name);
        if (task != null) {
            owner.host.handler.post(new DownloadSuccessRunnable(this, task));
        }
    }

    @Override
    public final void onDownloadBreak(int progress, String code, String name) {
        TaskListenerWrapper task = (TaskListenerWrapper) owner.tasks.remove(name);
        if (task != null) {
            owner.host.handler.post(new DownloadFailedRunnable(this, task));
        }
    }

    @Override
    public final void onGetDownloadPercent(int percent, String code, String name) {
        TaskListenerWrapper task = (TaskListenerWrapper) owner.tasks.get(name);
        if(null != task) {
            task.record.setStatus(-2);
            owner.host.handler.post(new DownloadProgressRunnable(this, task, percent));
        }
    }
}
