/*
 * Receives the offer-wall summary result for a ThirdUTaskProvider. Both failure callbacks empty
 * the provider's task list, report code -9 and clear its initialized flag, so the next loadTasks
 * call runs again. On success, the object list goes to a SummaryDataProcessor on TaskExecutor.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.android.xkeuops.diy.AppSummaryDataInterface;
import com.android.xkeuops.diy.AppSummaryObjectList;
import com.lf.mm.control.callback.RequestCallback;

import java.util.ArrayList;

final class SummaryDataListener implements
		AppSummaryDataInterface {
	ThirdUTaskProvider provider;
	private final RequestCallback callback;

	SummaryDataListener(ThirdUTaskProvider provider,RequestCallback callback) {
		this.provider = provider;
		this.callback = callback;
	}

	@Override
	public void onLoadAppSumDataFailed() {
		provider.setTasks(new ArrayList());
		callback.onError(-9, "");
		provider.initialized = false;
	}

	@Override
	public void onLoadAppSumDataFailedWithErrorCode(int code) {
		provider.setTasks(new ArrayList());
		callback.onError(-9, "");
		provider.initialized = false;
	}

	/**
	 * The processor receives this listener as well as the callback, so it can reach the provider
	 * through the package-visible field.
	 */
	@Override
	public void onLoadAppSumDataSuccess(Context context,
			AppSummaryObjectList objects) {
		// 异步处理状态
		TaskExecutor.getInstance(context).execute(
				new SummaryDataProcessor(this, objects,callback));
	}
}
