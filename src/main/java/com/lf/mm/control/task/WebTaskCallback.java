/*
 * Handles the web task's exchange result. Success always saves the task name with a completion
 * suffix under the webtask_open config key. It then posts WebTaskDoneRunnable, and an error posts
 * WebTaskErrorRunnable with the message. Both posts happen only when the web task has a callback.
 */
package com.lf.mm.control.task;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.money.ConfigUtil;
import com.mobi.tool.ResourceUtil;

final class WebTaskCallback implements RequestCallback {
    final TaskWeb web;

    WebTaskCallback(TaskWeb web) {
        this.web = web;
    }

    @Override
    public final void onSuccess(Object data) {
        ConfigUtil.saveValue(this.web.context, this.web.context.getString(ResourceUtil.getStringId(this.web.context, "webtask_open")), this.web.task.getName() + "_完成");
        if (this.web.callback != null) {
            this.web.handler.post(new WebTaskDoneRunnable(this));
        }
    }

    @Override
    public final void onError(int code, String message) {
        if (this.web.callback != null) {
            this.web.handler.post(new WebTaskErrorRunnable(this, message));
        }
    }
}
