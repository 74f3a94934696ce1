/*
 * Daemon thread that asks DOW for the point total every 3 seconds, with a PointsConsumeListener
 * for the current wall, until interrupted.
 */
package com.lf.mm.control.task;

import android.content.Context;

import cn.dow.android.DOW;

/**
 * 多盟积分墙打开后每隔几秒查一次积分，多出基数的交给 PointsConsumeListener 消耗并记入收益
 */
final class WallMonitorThread extends Thread {
	private static final long INTERVAL = 3000;
	/** 结果告诉最近打开的积分墙 */
	volatile TaskDuoMengWall wall;
	private final Context context;

	WallMonitorThread(TaskDuoMengWall wall, Context context) {
		this.wall = wall;
		this.context = context.getApplicationContext();
		setName("多盟积分检查");
		setDaemon(true);
	}

	@Override
	public final void run() {
		while (!interrupted()) {
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				// An interrupt during sleep ends the loop at once.
				return;
			}
			// Reads wall on each pass, so a retarget from open takes effect at the next check.
			DOW.getInstance(context).checkPoints(new PointsConsumeListener(wall, context));
		}
	}
}
