/*
 * Decorator around another RequestCallback that adds sign analytics, forwarding the outcome first
 * and logging afterwards. An error goes through with its status and reason, then logs
 * channel_fail_reason. A success is forwarded as true, then logs a generic success event, the
 * channel name, and channel_taskname.
 */
package com.lf.mm.control.task;

import android.content.Context;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.task.model.SubTask;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

final class SignLogCallback implements RequestCallback {

  private final RequestCallback callback;
  private final SubTask info;
  private TaskManager scheduler;

  SignLogCallback(TaskManager scheduler, RequestCallback callback, SubTask info) {
    this.scheduler = scheduler;
    this.callback = callback;
    this.info = info;
  }

  @Override
  public final void onError(int status, String reason) {
    // Forwarding comes before logging, so an exception thrown by the wrapped callback skips the
    // analytics event.
    this.callback.onError(status, reason);

    Context c = scheduler.context;
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")),
        this.info.getParent().getName() + "_fail_" + reason);
  }

  @Override
  public final void onSuccess(Object unused) {
    this.callback.onSuccess(true);

    Context c = scheduler.context;
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")), "success");
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign")),
        this.info.getParent().getName());
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "sign_name")),
        this.info.getParent().getName() + "_" + this.info.getName());
  }
}
