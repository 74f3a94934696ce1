/*
 * Forwards the result of MoneyManager.completeTask for a share to the ShareTask's listener, and
 * does nothing when no listener is set.
 */
package com.lf.mm.control.task;

import com.lf.mm.control.callback.RequestCallback;

/**
 * 分享任务提交结果回调
 */
final class ShareResultCallback implements RequestCallback {
  /** 所属的分享任务 */
  private ShareTask shareTask;

  ShareResultCallback(ShareTask shareTask) {
    this.shareTask = shareTask;
  }

  @Override
  public final void onError(int status, String reason) {
    if (this.shareTask.listener != null) {
      // The task is read when the reply arrives, so it reflects ShareTask.task at that moment
      // rather than when the request was sent.
      this.shareTask.listener.onTaskFailed(this.shareTask.task, reason);
    }
  }

  @Override
  public final void onSuccess(Object unused) {
    if (this.shareTask.listener != null) {
      this.shareTask.listener.onTaskComplete(this.shareTask.task);
    }
  }
}
