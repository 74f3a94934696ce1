/*
 * Receives the outcome of the DevInit download-and-add-points request that SignTask makes for its
 * ad channel.
 */
package com.lf.mm.control.task;

import android.widget.Toast;

import com.hualfling.OnAddPointsListener;
import com.lf.mm.control.money.MoneyManager;

final class PointsAddListener implements OnAddPointsListener {
  SignTask owner;

  PointsAddListener(SignTask owner) {
    this.owner = owner;
  }

  @Override
  public final void addPointsFailed(String message) {
    // A failure only shows a toast, and only while the owning task has a listener; the listener
    // itself is never notified.
    if (owner.listener != null) {
      Toast.makeText(this.owner.context, "任务还差一点就可以完成啦", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public final void addPointsSucceeded(String taskId, String userId, int points) {
    // On success the sign task is reported to the server with its own point value, not the points
    // argument, and PointsSignCallback handles the reply.
    MoneyManager.getInstance(owner.context)
        .reportThirdPartyTask(this.owner.task, this.owner.task.getPoints(), false, "点乐",
            new PointsSignCallback(this));
  }
}
