/*
 * Delayed task queued by RefreshListener; when it runs on the handler it calls a() on the
 * factory's list view.
 */
package com.lf.mm.activity.content.View;

final class RefreshRunnable implements Runnable {
    private RefreshListener host;

    RefreshRunnable(RefreshListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.owner.xListView.a();
    }
}
