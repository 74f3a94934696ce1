/*
 * Shows a long toast asking the user to keep going, only while the sign task still has a listener.
 */
package com.lf.mm.control.task;

import android.widget.Toast;

/**
 * 回到界面时体验时间还不够，提示用户再体验一会儿
 */
final class ResumeWaitRunnable implements Runnable {
	private SignTask owner;

	ResumeWaitRunnable(SignTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.listener != null) {
			Toast.makeText(owner.context, "任务还差一点就可以完成啦", Toast.LENGTH_LONG).show();
		}
	}
}
