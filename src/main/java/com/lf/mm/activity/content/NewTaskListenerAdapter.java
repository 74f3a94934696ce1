/*
 * Passes task-list changes from the task manager's listener interface on to the new-task list
 * screen, but only while that screen's active flag is set.
 */
package com.lf.mm.activity.content;

import com.lf.mm.control.TaskListener;

import java.util.List;

final class NewTaskListenerAdapter implements TaskListener {


    private NewTaskListActivity activity;

    NewTaskListenerAdapter(NewTaskListActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onLoadStart() {

    }


    @Override
    public final void onLoadError() {

    }


    @Override
    public final void onTaskListChanged(List list) {
        // A change that arrives while the screen is inactive is dropped, not queued for later.
        if (activity.active) {
            activity.refreshTaskList(list);
        }
    }
}
