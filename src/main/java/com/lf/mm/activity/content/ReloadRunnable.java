package com.lf.mm.activity.content;

/**
 * Five seconds after the return from a Domob task: the wait is over and the screen shows what the
 * wall has granted by now.
 */
final class ReloadRunnable implements Runnable {
	private TaskActivity activity;

	ReloadRunnable(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.handler.sendEmptyMessage(TaskHandler.RELOAD);
	}
}
