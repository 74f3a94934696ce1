/*
 * Passes the failure message for the DuoMeng wall's current sub-task to the wall's listener, which
 * must be set.
 */
package com.lf.mm.control.task;

/**
 * 多盟积分没能记入收益：把原因告诉积分墙的监听
 */
final class WallMessageErrorRunnable implements Runnable {
	private WallMessageCallback callback;
	private final String message;

	WallMessageErrorRunnable(WallMessageCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public final void run() {
		this.callback.wall.listener.onTaskFailed(this.callback.wall.task, this.message);
	}
}
