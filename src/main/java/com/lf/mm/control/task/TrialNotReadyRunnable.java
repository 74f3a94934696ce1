/*
 * Posted to the main thread when signing is refused for timing; it shows a reminder toast only if
 * the owning task has a listener.
 */
package com.lf.mm.control.task;

import android.widget.Toast;

final class TrialNotReadyRunnable implements Runnable {
  private SignTask owner;

  TrialNotReadyRunnable(SignTask owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.listener != null) {
      Toast.makeText(this.owner.context, "刚体验玩还不能签到，记得明天来签到哦", Toast.LENGTH_LONG)
          .show();
    }
  }
}
