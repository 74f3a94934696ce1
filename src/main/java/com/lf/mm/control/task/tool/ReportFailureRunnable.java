package com.lf.mm.control.task.tool;

import com.lf.mm.control.callback.RequestCallback;

final class ReportFailureRunnable implements Runnable {
	private final RequestCallback callback;
	private PopularResponseHandler owner;

	ReportFailureRunnable(PopularResponseHandler owner, RequestCallback c) {
		this.owner = owner;
		callback = c;
	}

	@Override
	public void run() {
		callback.onError(-9, "");
		PopularViewHolder
				.setLoading(owner.parent.provider, false);
	}
}
