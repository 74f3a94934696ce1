/*
 * Worker loop started by SignTask.execute for queued sign tasks. After a three-second pause it
 * reads the task status, waits delayMs, and below Lollipop looks among running packages for the
 * task's package or either of two fixed ones. A match with trial state -1 dequeues the task and
 * calls verifyAndSign. More than six misses dequeue it and post SignToastRunnable. On Lollipop and
 * later it exits after one pass and leaves signing to SignTask.onResume. Every exit calls
 * stopChecking.
 */
package com.lf.mm.control.task;

import android.content.Context;
import android.os.Build;

import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

final class SignWaitRunnable implements Runnable {
  private final long delayMs;
  private final Context context;
  /**
   * Package-visible so SignToastRunnable can reach the task, and through it the listener and
   * handler.
   */
  final SignTask owner;
  /** 未处于体验状态的检测次数 */
  private int attempts;
  /**
   * Captured once at construction, so a later change to the task's package is not seen.
   */
  private String packageName;

  SignWaitRunnable(SignTask owner, long delayMs, Context context) {
    this.owner = owner;
    this.delayMs = delayMs;
    this.context = context;
    this.attempts = 0;
    this.packageName = owner.task.getPackageName();
  }

  @Override
  public final void run() {

    // 等待3秒后开始检测
    try {
      Thread.sleep(3000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    do {
      // 获取当前任务状态
      final TaskStatus status = owner.getStatus();

      // A delay of zero or less makes the loop poll without pausing.
      if (delayMs > 0) {
        try {
          Thread.sleep(delayMs);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      // 5.0以下检测，5.0以上走打开体验到resume签到的流程
      String[] packs = owner.getRunningPackages();
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        // 检查体验的应用是否在运行
        boolean found = false;
        // Expects getRunningPackages to return a non-null array.
        for (String running : packs) {
          if (running.equals(packageName) ||
              running.equals("com.tencent.mobileqq") ||
              running.equals("com.tencent.mm")) {
            found = true;
            break;
          }
        }
        if (found) {
          // 检查到处于体验状态
          boolean ready = owner.getTrialState() == -1;
          // A found app not yet in state -1 does not count as a miss, so polling goes on with no
          // limit while the app keeps running.
          if (ready) {
            TaskQueue.getInstance(this.context).remove(owner.task);
            owner.verifyAndSign(owner.task);
            break;
          }
        } else { // 此时不处于满足体验的状态
          // 检测次数自增长
          attempts++;
          // The seventh miss ends the loop; with delayMs 1000 that takes at least 3 s plus 7 s of
          // waiting.
          if (attempts > 6) {
            Context c = this.context;
            MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")),
                owner.task.getParent().getName() + "_fail_" + "签到体验时间不够");

            // 从待处理队列删除
            TaskQueue.getInstance(this.context).remove(owner.task);

            // The task is dequeued either way; the toast is posted only when a listener is set.
            if (owner.listener != null) {
              // 发送消息通知上层签到失败
              owner.handler.post(new SignToastRunnable(this, this.context, status));
            }

            break;
          }
        }
      } else {
        break;
      }
    } while (true);

    // 检查结束
    owner.stopChecking();
  }
}
