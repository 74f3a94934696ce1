/*
 * Reports the DuoMeng wall's sub-task complete, then hands any app task held in DomobTaskHolder to
 * its listener.
 */
package com.lf.mm.control.task;

/**
 * 多盟积分记入了收益：告诉积分墙的监听，有等着的多盟应用任务时也告诉它
 */
final class WallMessageSuccessRunnable implements Runnable {
	private WallMessageCallback callback;

	WallMessageSuccessRunnable(WallMessageCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		TaskDuoMengWall wall = this.callback.wall;
		// The wall's listener must be set.
		wall.listener.onTaskComplete(wall.task);
		// take clears the holder, so the held task is reported once.
		TaskListenerWrapper held = DomobTaskHolder.getInstance(wall.context).take();
		if (held != null && held.listener != null) {
			held.listener.onTaskComplete(held.record);
		}
	}
}
