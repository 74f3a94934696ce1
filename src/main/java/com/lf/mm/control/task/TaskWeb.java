/*
 * Runs a web reading sub-task: execute opens WebActivity on the entry's "url" extra and stamps the
 * open time; onResume then either asks MoneyManager to complete the task once readTime has passed
 * or posts WebTaskHintRunnable on the main thread.
 */
package com.lf.mm.control.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lf.controler.tools.SaveTime;
import com.lf.mm.control.money.MoneyManager;
import com.lf.view.tools.activity.WebActivity;

/**
 * 网页阅读任务（"60"）：打开入口 "url" 的网页；回到界面时读够了 readTime 毫秒就请服务器记入收益，否则告诉还要读多久
 */
public final class TaskWeb extends BaseTask {
	TaskListener callback;
	Handler handler = new Handler(Looper.getMainLooper());
	/** 要读的时长（毫秒） */
	long readTime;
	/** 打开网页的时间，0 为没在读 */
	private long openedAt;

	public TaskWeb(Context context) {
		super(context);
	}

	/** 要读的时长，如 "30秒" */
	static String getHint(long readTime) {
		// Rounded up: 30000 ms gives "30秒", 30001 gives "31秒".
		return ((readTime + 999) / 1000) + "秒";
	}

	@Override
	public final void setListener(TaskListener listener) {
		this.callback = listener;
	}

	@Override
	public final void execute() {
		// Relies on onTaskStart having set task.
		readTime = task.getCheckInterval();
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", task.getName());
		if (task.getEntry() != null) {
			intent.putExtra("showUri", task.getEntry().getIntent().getStringExtra("url"));
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		openedAt = SaveTime.getInstance(context).getCurrentTime();
		context.startActivity(intent);
	}

	@Override
	public final void onResume() {
		// Not reading: a resume without a prior execute, or after completion, is ignored.
		if (openedAt == 0) {
			return;
		}
		// Example: opened at 100000 ms with readTime 30000, a resume at 125000 posts the hint and
		// a resume at 130000 completes.
		if (SaveTime.getInstance(context).getCurrentTime() - openedAt >= readTime) {
			// Cleared first so a later resume cannot complete the task twice.
			openedAt = 0;
			MoneyManager.getInstance(context).completeTask(task, new WebTaskCallback(this));
		} else if (callback != null) {
			handler.post(new WebTaskHintRunnable(this));
		}
	}
}
