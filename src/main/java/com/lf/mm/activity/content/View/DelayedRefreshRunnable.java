package com.lf.mm.activity.content.View;

import android.widget.Toast;

/**
 * Finishes a refresh that ended within 1 s of its start, once that second has passed: the same
 * steps as TaskListPage.onDataUpdated takes right away otherwise.
 */
final class DelayedRefreshRunnable implements Runnable {
    private TaskListPage page;

    DelayedRefreshRunnable(TaskListPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.listener.onRefresh();
        page.refreshing = false;
        if (!page.firstLoad) {
            Toast.makeText(page.context, "刷新完成", Toast.LENGTH_SHORT).show();
        }
        page.firstLoad = false;

        if (page.pendingRefresh) {
            page.pendingRefresh = false;
            page.refreshTeacherInfo();
        }
    }
}
