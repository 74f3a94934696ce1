/*
 * Provider that fetches its tasks from the server by platform type, runs the request on
 * TaskExecutor and blocks overlapping loads with a loading flag. Subclasses change only
 * getPlatformType.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.callback.RequestCallback;

/**
 * 自家任务：向服务器取本平台的任务
 */
public class PopularViewHolder extends TaskProvider implements IntentTaskSource {
	/** 自家任务的平台类型 */
	public static final int PLATFORM_SELF = 1;
	boolean loading;

	public PopularViewHolder(Context context) {
		super(context);
	}

	@Override
	public int getPlatformType() {
		return PLATFORM_SELF;
	}

	@Override
	public void loadTasks(Context context, RequestCallback callback) {
		// A second call while a load is running returns without ever calling its callback.
		if (loading) {
			return;
		}
		// Set before the job is queued; the load job clears it through setLoading.
		loading = true;
		TaskExecutor.getInstance(context).execute(
				new PopularResponseHandler(new Load(this, context, callback)));
	}

	/**
	 * Static and package-visible, so the background job can clear the flag.
	 */
	static void setLoading(PopularViewHolder provider, boolean loading) {
		provider.loading = loading;
	}

	/** 一次加载：哪个提供商、回答给谁 */
	static final class Load {
		final PopularViewHolder provider;
		final Context context;
		final RequestCallback callback;

		Load(PopularViewHolder provider, Context context, RequestCallback callback) {
			this.provider = provider;
			this.context = context;
			this.callback = callback;
		}
	}
}
