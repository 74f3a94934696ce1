/*
 * Reply handler for a sign completion request. It logs analytics and, on success, completes a
 * sub-task that may differ from the one signed. Failure logs channel_fail_reason and toasts the
 * reason without telling the listener. Success logs the same three events as SignLogCallback for
 * info, then passes nextInfo, not info, to onTaskComplete.
 */
package com.lf.mm.control.task;

import android.content.Context;
import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.task.model.SubTask;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

final class SignCompleteCallback implements RequestCallback {
  private final SubTask info;
  private final TaskListener listener;
  /** 任务管理器 */
  private TaskManager scheduler;
  /**
   * The sub-task reported to the listener on success; all analytics keep using info.
   */
  private final SubTask nextInfo;

  SignCompleteCallback(TaskManager scheduler, SubTask info, TaskListener listener, SubTask nextInfo) {
    this.scheduler = scheduler;
    this.info = info;
    this.listener = listener;
    this.nextInfo = nextInfo;
  }

  @Override
  public final void onError(int status, String reason) {
    Context c = scheduler.context;
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")),
        this.info.getParent().getName() + "_fail_" + reason);
    // Toast.makeText needs a thread with a Looper, so this reply must arrive on one such as the
    // main thread.
    Toast.makeText(this.scheduler.context, reason, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void onSuccess(Object unused) {
    Context c = scheduler.context;
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")), "success");
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign")),
        this.info.getParent().getName());
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "sign_name")),
        this.info.getParent().getName() + "_" + this.info.getName());
    this.listener.onTaskComplete(this.nextInfo);
  }
}
