/*
 * Runs after the platform settings request ends, on success or error alike, and starts a load on
 * each provider whose setting is enabled. It records on the manager how many answers to expect and
 * schedules a timeout message. Each provider's outcome becomes a MSG_TASK_LOADED message carrying
 * the provider and a result code, so all the counting happens in the manager's handler.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.callback.RequestCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 平台设置取到（或没取到）后，加载每个可用的任务提供商，把回答和超时交给 TaskPlatformManager 的 handler
 */
final class ProviderLoadCallback implements RequestCallback {
	/** 加载超时 */
	static final long LOAD_TIMEOUT = 15 * 1000;
	private final TaskPlatformManager manager;
	private final Context context;

	ProviderLoadCallback(TaskPlatformManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void onSuccess(Object result) {
		loadProviders();
	}

	/** 没有平台设置也照常加载 */
	@Override
	public void onError(int code, String message) {
		loadProviders();
	}

	private void loadProviders() {
		List available = new ArrayList();
		for (Iterator it = manager.providers.iterator(); it.hasNext();) {
			TaskProvider provider = (TaskProvider) it.next();
			if (provider.isAvailable()) {
				available.add(provider);
			}
		}
		// Set before any load starts, so every answer the handler receives is counted against the
		// right total.
		manager.expectedCount = available.size();
		// 没有可用的提供商时立即按超时结束
		manager.handler.sendEmptyMessageDelayed(TaskPlatformManager.MSG_LOAD_TIMEOUT,
				available.isEmpty() ? 0 : LOAD_TIMEOUT);
		for (Iterator it = available.iterator(); it.hasNext();) {
			final TaskProvider provider = (TaskProvider) it.next();
			try {
				provider.loadTasks(context, new RequestCallback() {

					@Override
					public void onSuccess(Object result) {
						answer(provider, ServerRequest.CODE_OK);
					}

					@Override
					public void onError(int code, String message) {
						// An error that arrives with the OK code is changed to CODE_FAIL, so the
						// handler never reads an error as a success.
						answer(provider, code == ServerRequest.CODE_OK ? ServerRequest.CODE_FAIL : code);
					}
				});
			} catch (Throwable e) {
				// 加载时出错的提供商算作失败的回答
				e.printStackTrace();
				// A provider that throws while starting still produces one answer, which keeps the
				// answer count in step with expectedCount.
				answer(provider, ServerRequest.CODE_FAIL);
			}
		}
	}

	private void answer(TaskProvider provider, int code) {
		// The code travels in arg1 and the provider in obj.
		manager.handler.obtainMessage(TaskPlatformManager.MSG_TASK_LOADED, code, 0, provider).sendToTarget();
	}
}
