package com.lf.mm.activity.content.View;

import android.view.View;

/**
 * Adds the wallet's pages once its view is in the window. The adding waits for the next turn of
 * the main loop, as the pager attaches its pages while it lays them out.
 */
final class WalletAttachListener implements View.OnAttachStateChangeListener, Runnable {
    private WalletPage page;

    WalletAttachListener(WalletPage page) {
        this.page = page;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (!page.pagesAdded) {
            v.post(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    @Override
    public void run() {
        page.addPages();
    }
}
