/*
 * Wraps a RequestCallback for an experience-completion request. Errors pass straight through to
 * the wrapped callback. On success the wrapped callback gets true, and then an analytics event is
 * logged with the sub-task's parent channel name.
 */
package com.lf.mm.control.task;

import android.content.Context;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.task.model.SubTask;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 体验完成回调，成功后上报统计
 */
final class ExpEventCallback implements RequestCallback {
  /** 告知调用者是否成功 */
  private final RequestCallback callback;
  /** 任务 */
  private final SubTask info;
  /** 任务管理器 */
  private TaskManager scheduler;

  ExpEventCallback(TaskManager scheduler, RequestCallback callback, SubTask info) {
    this.scheduler = scheduler;
    this.callback = callback;
    this.info = info;
  }

  @Override
  public final void onError(int status, String reason) {
    callback.onError(status, reason);
  }

  @Override
  public final void onSuccess(Object unused) {
    // The caller always receives true, whatever object the request returned, and it is told before
    // the analytics call runs.
    callback.onSuccess(true);

    Context c = scheduler.context;
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_exp")),
        this.info.getParent().getName());
  }
}
