/*
 * Runs on a worker thread and polls TaskManager.pointsChanged once a second for up to five
 * seconds. As soon as PointBalanceListener has set the flag, it closes the wait dialog and clears
 * the flag for the next wait.
 */
package com.lf.mm.control.task;

import com.android.xkeuops.OWManager;
import com.lf.mm.view.tools.WaitDialog;

final class PointsAwardRunnable implements Runnable {
  /** 轮询次数，从1开始，超过5次后不再等待 */
  private int tick;
  /** 加载对话框 */
  private final WaitDialog loadingDialog;
  /** 任务管理器持有引用 */
  private TaskManager manager;

  PointsAwardRunnable(TaskManager manager, WaitDialog loadingDialog) {
    this.manager = manager;
    this.loadingDialog = loadingDialog;
    this.tick = 1;
  }

  @Override
  public final void run() {
    // tick starts at 1 and the post-increment lets values 1 to 5 pass, so at most five one-second
    // sleeps happen.
    while (tick++ <= 5) {
      // 每秒检查一次
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      if (this.manager.pointsChanged) {
        this.manager.pointsChanged = false;
        this.loadingDialog.dismiss();
        return;
      }
    }

    // 超时仍未收到积分变更通知
    this.loadingDialog.dismiss();
    // Reached only when all five polls pass without a change; the dialog is closed first.
    OWManager.getInstance(this.manager.context).awardPoints(10000);
  }
}
