package com.lf.mm.activity.content.View;

/**
 * Told by TaskListPage when a refresh of its data has ended, whether it succeeded or failed.
 */
public interface PageRefreshListener {
    void onRefresh();
}
