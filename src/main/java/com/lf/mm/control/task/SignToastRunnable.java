/*
 * Shows why a sign check gave up, on the main thread. The task's own fail tip wins when it has
 * non-blank text, then the status hint, then a fixed default message.
 */
package com.lf.mm.control.task;

import android.content.Context;
import android.widget.Toast;

final class SignToastRunnable implements Runnable {
  private final Context context;
  /**
   * May be null; it comes from the owning task's getStatus() on the last loop pass.
   */
  private final TaskStatus status;
  private SignWaitRunnable owner;

  SignToastRunnable(
      SignWaitRunnable owner,
      Context context,
      TaskStatus status) {
    this.owner = owner;
    this.context = context;
    this.status = status;
  }

  @Override
  public final void run() {
    // Reaches the SignTask through the SignWaitRunnable that posted this runnable.
    String failTip = owner.owner.task.getFailTip();
    if (failTip != null && !"".equals(failTip.trim())) {
      Toast.makeText(this.context, failTip, Toast.LENGTH_LONG).show();

    } else {
      String hint = null;
      if (this.status != null) {
        hint = this.status.getHint();
      }
      if (hint == null || "".equals(hint.trim())) {
        hint = "任务还未完成哦，请仔细阅读任务要求";
      }
      Toast.makeText(this.context, hint, Toast.LENGTH_LONG).show();
    }
  }
}
