/*
 * Turns a retry from the request-failure view into an empty message with what value 1 on the
 * pager's handler, which then handles the reload.
 */
package com.lf.mm.activity.content.adapter;

import com.lf.mm.view.tools.DataRefreshListener;

final class RetryRefreshListener implements DataRefreshListener {
    private RankPagerAdapter adapter;

    RetryRefreshListener(RankPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void refreshDatas() {
        this.adapter.handler.sendEmptyMessage(1);
    }
}
