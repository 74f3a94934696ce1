/*
 * Runnable that reports a load error to the callback with code -9 and an empty message, then
 * clears the loading flag of the owner's parent provider through PopularViewHolder.
 */
package com.lf.mm.control.task.tool;

import com.lf.mm.control.callback.RequestCallback;

final class ReportErrorRunnable implements Runnable {
	private final RequestCallback callback;
	private PopularResponseHandler owner;

	ReportErrorRunnable(PopularResponseHandler owner, RequestCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onError(-9, "");
		PopularViewHolder
				.setLoading(owner.parent.provider, false);
	}
}
