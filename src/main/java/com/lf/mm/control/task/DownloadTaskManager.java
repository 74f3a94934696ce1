/*
 * Routes a sub-task download by its parent task's platform. 三有 tasks with the SDK present and an
 * AppSummaryObject extra are queued on TaskManager, recorded and opened through that offer wall;
 * 多盟 tasks are recorded, parked in DomobTaskHolder and downloaded by DOW; all others are stored by
 * name in tasks and their entry intent is started, to await events from the AppDownloadListener
 * registered with AppConnect in the constructor.
 */
package com.lf.mm.control.task;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.dow.android.DOW;

import com.android.xkeuops.diy.AppSummaryObject;
import com.android.xkeuops.diy.DiyOfferWallManager;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.tool.ThirdPartyTaskRecorder;
import com.lf.mm.control.task.tool.ThirdUTaskProvider;
import com.lfwx.tools.AppConnect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载没装的应用：三有、多盟的应用由它们的积分墙下载，收益随积分到账；其他的打开子任务的入口，
 * 按应用名记下，万普积分墙的下载事件（AppDownloadListener）报告进度、下完或失败
 */
public final class DownloadTaskManager {
	private static DownloadTaskManager instance;
	/** 应用名 → 等下载事件的子任务 */
	final Map tasks = Collections.synchronizedMap(new HashMap());
	/** 下载事件经万普积分墙的 handler 转到主线程 */
	final TaskWapsWall host;
	private final Context context;

	private DownloadTaskManager(Context context) {
		// The application context is kept because the singleton outlives any activity.
		this.context = context.getApplicationContext();
		this.host = new TaskWapsWall(this.context);
		// Registered once, when the singleton is built.
		AppConnect.getInstance(this.context).setAppListener(new AppDownloadListener(this));
	}

	public static synchronized DownloadTaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadTaskManager(context);
		}
		return instance;
	}

	public void download(SubTask task, TaskListener listener) {
		TaskListenerWrapper wrapper = new TaskListenerWrapper(listener, task);
		// A sub-task without a parent task has no platform and takes the last branch.
		String platform = task.getTask() == null ? null : task.getTask().getPlatform();
		// A 三有 task failing either check is not 多盟 either, so it also takes the last branch.
		if ("三有".equals(platform) && ThirdUTaskProvider.isInstalled() && task.getExtra() instanceof AppSummaryObject) {
			TaskManager scheduler = TaskManager.getInstance(context);
			scheduler.pushTask(wrapper);
			ThirdPartyTaskRecorder.getInstance(context).record("三有", task);
			scheduler.setPendingTask(task);
			DiyOfferWallManager.getInstance(context).openOrDownloadApp((AppSummaryObject) task.getExtra());
		} else if ("多盟".equals(platform)) {
			ThirdPartyTaskRecorder.getInstance(context).record("多盟", task);
			DomobTaskHolder.getInstance(context).setListener(listener);
			DomobTaskHolder.getInstance(context).setTask(task);
			// The offer id must be a decimal integer string for Integer.valueOf.
			DOW.getInstance(context).download(context, Integer.valueOf(task.getOfferId()), task.getPackageName());
		} else {
			// Stored before the entry opens; a second sub-task with the same name replaces the
			// first.
			tasks.put(task.getName(), wrapper);
			// Without an entry intent the task is only registered.
			if (task.getEntry() != null && task.getEntry().getIntent() != null) {
				try {
					// NEW_TASK is needed because the context is the application context.
					context.startActivity(new Intent(task.getEntry().getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} catch (ActivityNotFoundException e) {
					// A missing target activity is logged and the task stays registered.
					e.printStackTrace();
				}
			}
		}
	}
}
