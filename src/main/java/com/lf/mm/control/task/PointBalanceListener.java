/*
 * Receives point-balance changes from the offer-wall SDK. It raises the TaskManager flag that
 * PointsAwardRunnable polls, then asks TaskManager to confirm its pending task.
 */
package com.lf.mm.control.task;

import com.android.xkeuops.listener.IPointsListener;

/**
 * 通知TaskManager积分变更
 */
final class PointBalanceListener implements IPointsListener {
  /** 任务管理器 */
  private TaskManager scheduler;

  PointBalanceListener(TaskManager scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public final void onPointBalanceChange(int point) {
    this.scheduler.pointsChanged = true; // 通知等待中的线程积分已变更
    if (this.scheduler.queriedPoints != 0 && point - this.scheduler.queriedPoints > 10000) {
      TaskManager.confirmPendingTask(scheduler);
    } else {
      TaskManager.confirmPendingTask(scheduler);
    }
  }
}
