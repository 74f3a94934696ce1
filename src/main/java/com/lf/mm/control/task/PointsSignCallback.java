/*
 * Handles the server's reply to the third-party task report sent from PointsAddListener, reaching
 * the SignTask through owner.owner. Failure logs a sign-info event of the form channel_fail_reason
 * and toasts the reason. Success logs three events and completes the task.
 */
package com.lf.mm.control.task;

import android.content.Context;
import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

final class PointsSignCallback implements RequestCallback {
  private PointsAddListener owner;

  PointsSignCallback(PointsAddListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onError(int status, String reason) {
    Context c = owner.owner.context;
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")),
        owner.owner.task.getParent().getName() + "_fail_" + reason);

    // Analytics are logged regardless; the toast needs a listener to be set.
    if (owner.owner.listener != null) {
      Toast.makeText(owner.owner.context, reason, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public final void onSuccess(Object unused) {

    Context c = owner.owner.context;
    // The three events record, in order, a generic success, the channel name, and the channel and
    // sub-task names joined by an underscore, so channel A with task B gives A_B.
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")), "success");
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign")),
        owner.owner.task.getParent().getName());
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "sign_name")),
        owner.owner.task.getParent().getName() + "_" + owner.owner.task.getName());

    if (owner.owner.listener != null) {
      owner.owner.listener.onTaskComplete(owner.owner.task);
    }
  }
}
