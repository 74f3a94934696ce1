/*
 * Base for sub-task runners: onTaskStart stores the sub-task and its start time, and getTrialState
 * measures the remaining trial time from them, which getStatus wraps for hints. Subclasses supply
 * execute and setListener and may override onResume. A static flag, read and written under the
 * BaseTask class lock, is shared by every instance.
 */
package com.lf.mm.control.task;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.lf.controler.tools.SaveTime;
import com.lf.mm.control.task.model.SubTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 子任务的执行者：控制器交给它子任务和监听后 execute，任务界面回到前台时 onResume
 */
public abstract class BaseTask {
	/** 同一时间只做一次签到检查 */
	private static boolean checking;
	Context context;
	SubTask task;
	/** 开始做这个子任务的时间，体验时长由此算起 */
	private long startTime;

	public BaseTask(Context context) {
		this.context = context;
	}

	public abstract void execute();

	public abstract void setListener(TaskListener listener);

	public void onResume() {
	}

	/**
	 * Must run before execute or getTrialState, which read task and startTime.
	 */
	public void onTaskStart(SubTask task) {
		this.task = task;
		this.startTime = SaveTime.getInstance(context).getCurrentTime();
	}

	final boolean isChecking() {
		synchronized (BaseTask.class) {
			return checking;
		}
	}

	final void startChecking() {
		synchronized (BaseTask.class) {
			checking = true;
		}
	}

	final void stopChecking() {
		synchronized (BaseTask.class) {
			checking = false;
		}
	}

	final TaskStatus getStatus() {
		return new TaskStatus(getTrialState());
	}

	/** 正在运行的进程的包名 */
	final String[] getRunningPackages() {
		// Flattens each running process's package list; a package that runs in two processes
		// appears twice.
		List packages = new ArrayList();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A missing service or process list yields an empty array.
		List processes = manager == null ? null : manager.getRunningAppProcesses();
		if (processes != null) {
			for (Iterator it = processes.iterator(); it.hasNext();) {
				String[] pkgList = ((RunningAppProcessInfo) it.next()).pkgList;
				for (int i = 0; pkgList != null && i < pkgList.length; i++) {
					packages.add(pkgList[i]);
				}
			}
		}
		return (String[]) packages.toArray(new String[packages.size()]);
	}

	/** -1：体验时间够了；否则还要体验的秒数 */
	final int getTrialState() {
		// Example: started at 10000 ms with an interval of 30000, now 25500: left is 14500,
		// rounded up to 15 seconds; once left reaches 0 the result is -1, so 0 is never returned.
		long left = startTime + task.getCheckInterval() - SaveTime.getInstance(context).getCurrentTime();
		return left <= 0 ? -1 : (int) ((left + 999) / 1000);
	}
}
