/*
 * Page refresh callback that does not act at once but posts a RefreshRunnable to the factory's
 * handler 200 ms later.
 */
package com.lf.mm.activity.content.View;

final class RefreshListener implements PageRefreshListener {
    final TaskPageFactory owner;

    RefreshListener(TaskPageFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.handler.postDelayed(new RefreshRunnable(this), 200L);
    }
}
