/*
 * Tracks the Waps offer wall through one static current wall, a point baseline, and a package
 * receiver and queue thread that are each created once per process. open makes this the current
 * wall, requests the point total (BaselineListener stores it and only then shows the offers),
 * registers the receiver and retargets the daemon TaskQueueThread. PackageReceiver appends each
 * new package to the current wall's packages; onResume rechecks points keyed by the newest one
 * through PointsRetryListener, and awardPoints spends points through AppConnect and reports to
 * WapsUpdatePointsListener.
 */
package com.lf.mm.control.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.lf.mm.control.task.model.SubTask;
import com.lfwx.tools.AppConnect;
import com.lfwx.tools.UpdatePointsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 万普积分墙：打开时记下积分基数；回到界面时、以及装上新应用 20 秒后查积分，多出基数的消耗掉并记入收益
 */
public final class TaskWapsWall {
	/** 最近打开的积分墙 */
	static TaskWapsWall instance;
	/** 打开积分墙时已有的积分，不算收益 */
	static int baselinePoints;
	private static TaskQueueThread queueThread;
	private static PackageReceiver packageReceiver;
	Context context;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	TaskListener listener;
	/** 收益记在这个子任务上（第一次记入时建好） */
	SubTask task;
	/** 新装的应用的包名，TaskQueueThread 逐个去查积分 */
	final List packages = Collections.synchronizedList(new ArrayList());

	public TaskWapsWall(Context context) {
		this.context = context;
	}

	/** 子任务是万普积分墙 */
	public static boolean isWallTask(SubTask task) {
		return task != null && "50".equals(task.getType()) && task.getTask() != null
				&& "万普".equals(task.getTask().getPlatform());
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/** 记下积分基数，打开积分墙 */
	public void open() {
		// Set first so packages installed from here on go to this wall.
		instance = this;
		AppConnect.getInstance(context).getPoints(new BaselineListener(this));
		if (packageReceiver == null) {
			// PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs that scheme to
			// match.
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addDataScheme("package");
			packageReceiver = new PackageReceiver();
			// Registered on the application context, once per process.
			context.getApplicationContext().registerReceiver(packageReceiver, filter);
		}
		if (queueThread == null) {
			queueThread = new TaskQueueThread(this, context.getApplicationContext());
			queueThread.setDaemon(true);
			queueThread.start();
		}
		// Retargeted on every open, so the one thread serves the latest wall.
		queueThread.wall = this;
	}

	/** 从积分墙回到界面：查积分，还没多出时过一会儿再查一次 */
	public void onResume() {
		String key = null;
		synchronized (packages) {
			// With an empty list the key stays null.
			if (packages.size() > 0) {
				key = (String) packages.get(packages.size() - 1);
			}
		}
		AppConnect.getInstance(context).getPoints(new PointsRetryListener(this, context, key, null));
	}

	/** 消耗多出的积分 points，再按包名 key 的应用（或名称 extra）记入收益 */
	static void awardPoints(TaskWapsWall wall, String key, int points, String extra) {
		AppConnect.getInstance(wall.context).spendPoints(points, new WapsUpdatePointsListener(wall, key, extra, points));
	}

	/** 打开积分墙前的积分即基数 */
	private static final class BaselineListener implements UpdatePointsListener {
		private final TaskWapsWall wall;

		BaselineListener(TaskWapsWall wall) {
			this.wall = wall;
		}

		@Override
		public void getUpdatePoints(String currency, int pointsTotal) {
			// The static baseline is overwritten by each open.
			baselinePoints = pointsTotal;
			// The offers appear only after the baseline arrives; if the request fails, the wall is
			// not shown.
			AppConnect.getInstance(wall.context).showOffers(wall.context);
		}

		@Override
		public void getUpdatePointsFailed(String error) {
			// wall.task may still be null here if nothing has been awarded yet.
			if (wall.listener != null) {
				wall.listener.onTaskFailed(wall.task, "请检查网络");
			}
		}
	}

	/** 装上新应用时把包名交给最近打开的积分墙 */
	private static final class PackageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Nothing happens before any wall has been opened.
			if (instance != null && intent.getData() != null) {
				instance.packages.add(intent.getData().getSchemeSpecificPart());
			}
		}
	}
}
