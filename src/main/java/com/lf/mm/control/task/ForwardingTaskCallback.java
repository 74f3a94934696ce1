/*
 * Turns a completion request's outcome into TaskListener calls for one sub-task. An error becomes
 * onTaskFailed with the server's reason. Success logs the same experience event as
 * ExpEventCallback, keyed by the parent channel name, and then calls onTaskComplete.
 */
package com.lf.mm.control.task;

import android.content.Context;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.task.model.SubTask;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 转发完成任务回调
 */
final class ForwardingTaskCallback implements RequestCallback {
  private final SubTask info;
  private final TaskListener listener;
  private TaskManager scheduler;

  ForwardingTaskCallback(TaskManager scheduler, TaskListener listener, SubTask info) {
    this.scheduler = scheduler;
    this.listener = listener;
    this.info = info;
  }

  @Override
  public final void onError(int status, String reason) {
    this.listener.onTaskFailed(this.info, reason);
  }

  @Override
  public final void onSuccess(Object unused) {
    Context c = scheduler.context;
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_exp")),
        this.info.getParent().getName());

    // Neither branch checks the listener for null, so callers must supply one.
    this.listener.onTaskComplete(this.info);
  }
}
