/*
 * Tracks the DuoMeng offer wall through static state shared by every instance: a point baseline, a
 * monitor thread and a package receiver. open asks DOW for the point total with a
 * PointsBaselineListener and a WallOpenCallback, and points a running monitor at this instance so
 * its results reach this listener; reset repeats that point check for the wall the monitor holds.
 * grantSignTask turns points into a synthetic 多盟 sign task and asks MoneyManager to exchange them.
 */
package com.lf.mm.control.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.dow.android.DOW;

import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 多盟积分墙：打开时记下积分基数，之后监视积分，多出的积分消耗掉，按新装的应用记作签到任务的收益
 */
public final class TaskDuoMengWall {
	/** 打开积分墙时已有（未消耗）的积分，不算收益 */
	static double baselinePoints;
	static WallMonitorThread monitorThread;
	static InnerPkgReceiver packageReceiver;
	Context context;
	TaskListener listener;
	/** 最近一次记入收益的签到任务 */
	SubTask task;

	public TaskDuoMengWall(Context context) {
		this.context = context;
	}

	/** 子任务是多盟积分墙 */
	public static boolean isWallTask(SubTask task) {
		return task != null && "50".equals(task.getType()) && task.getTask() != null
				&& "多盟".equals(task.getTask().getPlatform());
	}

	/** 每次加载任务列表时调用：正在监视时重新记下积分基数 */
	public static void reset() {
		// Read once into a local so the null check and the use see the same thread.
		WallMonitorThread monitor = monitorThread;
		// With no monitor running, reset does nothing.
		if (monitor != null) {
			TaskDuoMengWall wall = monitor.wall;
			DOW.getInstance(wall.context).checkPoints(new PointsBaselineListener(wall, new EmptyTaskCallback(wall)));
		}
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/** 记下积分基数后打开积分墙（context 须为 Activity），积分的结果告诉这里的监听 */
	public void open() {
		WallMonitorThread monitor = monitorThread;
		if (monitor != null) {
			monitor.wall = this;
		}
		DOW.getInstance(context).checkPoints(new PointsBaselineListener(this, new WallOpenCallback(this)));
	}

	/** 积分已消耗：把新装的应用记作多盟的签到任务，points 按百分之一元记入收益 */
	static void grantSignTask(TaskDuoMengWall wall, Context context, String pkg, String name, String version, int points) {
		// The parent's id and package name are both the installed package.
		Task parent = new Task();
		parent.setAvailable(true);
		parent.setId(pkg);
		parent.setPackageName(pkg);
		parent.setSource("多盟");
		parent.setType(5);
		SubTask sign = new SubTask();
		sign.setId("1");
		sign.setType("20");
		sign.setAvailable(true);
		sign.setName(name);
		sign.setVersion(version);
		sign.setPackageName(pkg);
		sign.setTask(parent);
		List<SubTask> subList = new ArrayList<SubTask>();
		subList.add(sign);
		parent.setSubTasks(subList);
		// Stored first so the message callback can report this sub-task.
		wall.task = sign;
		// Points are hundredths of a yuan: 150 becomes 1.5 and formats as "1.5"; 100 formats as
		// "1".
		MoneyManager.getInstance(context).exchange(sign, new DecimalFormat("###.##").format(points / 100.0d),
				false, "多盟", new WallMessageCallback(wall));
	}

	/** 记下新装的应用的包名 */
	static class InnerPkgReceiver extends BroadcastReceiver {
		final List packages = new ArrayList();

		InnerPkgReceiver(TaskDuoMengWall wall) {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions and intents without data are ignored; the scheme-specific part of a
			// package URI is the package name.
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
				packages.add(intent.getData().getSchemeSpecificPart());
			}
		}
	}
}
