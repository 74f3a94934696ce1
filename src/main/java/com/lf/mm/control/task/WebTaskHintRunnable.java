/*
 * Reports a task failure whose message embeds TaskWeb.getHint of the read time, stating how long
 * the page must be browsed to earn.
 */
package com.lf.mm.control.task;

final class WebTaskHintRunnable implements Runnable {
    private TaskWeb web;

    WebTaskHintRunnable(TaskWeb web) {
        this.web = web;
    }

    @Override
    public final void run() {
        this.web.callback.onTaskFailed(this.web.task, "需要浏览" + TaskWeb.getHint(this.web.readTime) + "才能获取收益");
    }
}
