/*
 * Drives a sign-in sub-task. execute() checks that the app is installed and the trial date allows
 * signing, launches the app, and hands off to a flow chosen by the parent channel name. SDK-backed
 * channels register the task with their SDK and with ThirdPartyTaskRecorder; the rest are queued
 * in TaskQueue and polled by SignWaitRunnable on a worker thread. On Lollipop and later, a static
 * snapshot taken at launch lets onResume measure time spent in the app before calling
 * verifyAndSign. Runnables that touch the UI are posted through a main-looper Handler.
 */
package com.lf.mm.control.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.dow.android.DOW;

import com.android.xkeuops.diy.AppSummaryObject;
import com.android.xkeuops.diy.DiyOfferWallManager;
import com.hualfling.AdType;
import com.hualfling.DevInit;
import com.lf.controler.tools.SaveTime;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.tool.IntentTaskSource;
import com.lf.mm.control.task.tool.ThirdPartyTaskRecorder;
import com.lf.mm.control.task.tool.ThirdUTaskProvider;
import com.mobi.controler.tools.entry.model.Entry;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SignTask extends BaseTask {

  /**
   * Shared by all instances and holds the latest launch on Lollipop and later; onResume acts only
   * when it refers to this same task object.
   */
  private static SignSnapshot snapshot;
  /**
   * Bound to the main looper so worker threads such as SignWaitRunnable can post UI runnables.
   */
  Handler handler;
  TaskListener listener;
  private MoneyManager moneyManager;
  /**
   * Set only when ThirdUTaskProvider.isInstalled() is true, and the pushTask branch in execute
   * depends on it.
   */
  private TaskManager scheduler;

  public SignTask(Context context) {
    super(context);
    if (ThirdUTaskProvider.isInstalled()) {
      this.scheduler = TaskManager.getInstance(context);
    }
    this.moneyManager = MoneyManager.getInstance(context);
    this.handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Sends the completion request and lets VerifySignCallback handle the reply. SignWaitRunnable
   * and onResume call it once enough trial time has passed.
   */
  final void verifyAndSign(SubTask task) {
    this.moneyManager.completeTask(task, new VerifySignCallback(this, task));
  }

  @Override
  public final void execute() {
    Context c = this.context;
    MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")), "begin");

    Intent open = ConfigUtil.getLaunchIntent(this.context, this.task.getPackageName());
    // A missing launch intent means the app is gone. The failure is posted to the main thread and
    // nothing else runs.
    if (open == null) {
      MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")),
          this.task.getParent().getName() + "_fail_应用被卸载");
      handler.post(new AppNotFoundRunnable(this));
      return;
    }

    boolean needWait = false;
    try {
      // 以渠道的第一个子任务记录的体验日期为准
      SubTask trialTask = this.task.getParent().getSubTasks().get(0);
      SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
      Date today = new Date(ConfigUtil.getCurrentDate(this.context).getTime());
      String todayString = sf.format(today);
      String trialTime = trialTask.getTrialDate();

      // Signing goes ahead when today differs from the trial date, or when they match and signMode
      // is 0. A same-day check with any other sign mode is refused and ends in
      // TrialNotReadyRunnable.
      if (!todayString.equals(trialTime)) {
        needWait = true;
      }

      if (todayString.equals(trialTime)
          && this.task.getSignMode() == 0) {
        needWait = true;
      }
    } catch (Exception notUsed) {
    }

    if (needWait) {
      // The snapshot is recorded before the launch so onResume can measure elapsed time from
      // savedAt.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        SignSnapshot current = new SignSnapshot(this);
        current.task = this.task;
        current.savedAt = SaveTime.getInstance(this.context).getCurrentTime();
        snapshot = current;
      }
      // Intent-backed tasks launch through an explicit component first, then a uri extra, then the
      // app's launch intent filled in from the entry intent. The literal string "null" counts as
      // absent.
      if (this.task.getParent().getProvider() instanceof IntentTaskSource) {
        // 按任务入口的Intent打开应用
        Context ctx = this.context;
        Entry entry = this.task.getEntry();
        String packageName = entry.getIntent().getPackage();
        if (ConfigUtil.isAppInstalled(ctx, packageName)) {
          String className = entry.getIntent().getComponent() == null ? null
              : entry.getIntent().getComponent().getClassName().trim();
          String uriString = entry.getIntent().getStringExtra("uri");
          if (className != null && !"".equals(className.trim()) && !"null".equals(className)) {
            ctx.getApplicationContext().startActivity(
                entry.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
          } else if (uriString != null && !"".equals(uriString) && !"null".equals(uriString)) {
            if (ConfigUtil.isAppInstalled(ctx, packageName)) {
              try {
                Uri uri = Uri.parse(uriString);
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(packageName));
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          } else {
            // This fallback expects getLaunchIntent to return non-null for an installed package.
            Intent launch = ConfigUtil.getLaunchIntent(ctx, packageName);
            launch.fillIn(entry.getIntent(), 39);
            ctx.getApplicationContext().startActivity(launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
          }
        }
      } else {
        // Other providers reuse the launch intent already checked at the start of execute.
        this.context.getApplicationContext().startActivity(open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      }

      // Each SDK channel records the task with ThirdPartyTaskRecorder before calling its SDK; the
      // parent name must match exactly.
      if ("三有".equals(this.task.getParent().getName())) {
        // 把任务添加为待处理的任务
        scheduler.pushTask(new TaskListenerWrapper(listener, this.task));
        ThirdPartyTaskRecorder.getInstance(context).record("三有", this.task);
        // The extra must be an AppSummaryObject here or the cast throws. With a null extra the
        // task is pushed and recorded, but no app is opened.
        AppSummaryObject app = (AppSummaryObject) this.task.getExtra();
        if (app != null) {
          TaskManager.getInstance(context).setPendingTask(this.task);

          DiyOfferWallManager.getInstance(context).openOrDownloadApp(app);
        }
      } else if ("点乐".equals(this.task.getParent().getName())) {
        AdType adType = null;
        Object extra = this.task.getExtra();
        // Maps the extra strings "0", "1" and "2" to an ad list type; any other extra leaves
        // adType null, and nothing is recorded or downloaded.
        if ("0".equals(extra)) {
          adType = AdType.ADSIGNTASKLIST;
        } else if ("1".equals(extra)) {
          adType = AdType.ADTIMETASKLIST;
        } else if ("2".equals(extra)) {
          adType = AdType.ADINSTALLTASKLIST;
        }
        if (adType != null) { // 在服务器不匹配的情况下枚举不出有效广告类型
          ThirdPartyTaskRecorder.getInstance(context).record("点乐", this.task);
          DevInit.download(this.context, this.task.getAdId(), adType, new PointsAddListener(this));
        }
      } else if ("多盟".equals(this.task.getParent().getName())) {
        ThirdPartyTaskRecorder.getInstance(context).record("多盟", this.task);
        // The holder is a singleton, so a later task on this channel replaces the listener and
        // task stored here.
        DomobTaskHolder.getInstance(this.context).setListener(this.listener);
        DomobTaskHolder.getInstance(this.context).setTask(this.task);
        // The offer id must be a decimal integer string, or NumberFormatException escapes execute.
        int id = Integer.valueOf(this.task.getOfferId());
        DOW.getInstance(context).download(context, id, this.task.getPackageName());
      } else {
        if ("自家".equals(this.task.getParent().getName()) || "万普".equals(this.task.getParent().getName())) {
          // 已有检查在进行时不再重复发起
          if (isChecking()) {
            return;
          }

          // startChecking marks a check as running, and SignWaitRunnable calls stopChecking when
          // its loop ends, so a later execute can start another.
          startChecking();
        }
        // The task stays queued until SignWaitRunnable or onResume removes it.
        TaskQueue.getInstance(this.context).add(this.task);
        try {
          this.task.getCheckInterval();
          // Checks run one second apart, after an initial three-second sleep inside the runnable.
          Thread t = new Thread(new SignWaitRunnable(this, 1000L, this.context));
          t.setName("签到任务检查");
          t.start();
        } catch (Exception notUsed) {
        }
      }
    } else {
      MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")),
          this.task.getParent().getName() + "_fail_签到时间条件不够");
      // Posted to the main thread because the refusal shows a toast.
      handler.post(new TrialNotReadyRunnable(this));
    }
  }

  @Override
  public final void onTaskStart(SubTask task) {
    super.onTaskStart(task);
    this.task.getCheckInterval();
  }

  @Override
  public final void setListener(TaskListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onResume() {
    // Acts only on Lollipop and later, and only when the snapshot belongs to this task object. The
    // task is removed from TaskQueue for every channel, but only two channel names get the time
    // check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && snapshot != null
        && snapshot.task == this.task) {
      TaskQueue.getInstance(this.context).remove(snapshot.task);
      // 仅处理自家、万普
      if (this.task.getParent().getName().equals("万普") || this.task.getParent().getName().equals("自家")) {
        // A zero interval falls back to 60000 ms. With interval 0, a snapshot saved at t and a
        // resume at t+45000 posts ResumeWaitRunnable, while a resume at t+60000 or later signs at
        // once.
        long duration = snapshot.task.getCheckInterval();
        if (duration == 0) {
          // 默认一分钟
          duration = (long) 60 * 1000;
        }

        // 如果是万普或自家任务，则对比时间来进行后续动作
        if (SaveTime.getInstance(this.context).getCurrentTime() - snapshot.savedAt >= duration) {
          // 此时从体验到resume消耗的时间足够长，马上进行签到；签过的快照不再留着
          snapshot = null;
          verifyAndSign(this.task);
        } else {
          // 此时从体验到resume消耗的时间不足以完成体验任务
          handler.post(new ResumeWaitRunnable(this));
        }
      }
    }
  }
}
