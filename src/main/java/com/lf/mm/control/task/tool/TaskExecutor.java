/*
 * Process-wide holder of a cached thread pool that runs load jobs; reset swaps in a fresh pool.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务加载的后台线程
 */
public final class TaskExecutor {
	private static TaskExecutor instance;
	private ExecutorService executor = Executors.newCachedThreadPool();

	private TaskExecutor() {
	}

	/**
	 * The context argument is not used, and one instance serves every caller.
	 */
	public static synchronized TaskExecutor getInstance(Context context) {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public synchronized void execute(Runnable job) {
		executor.execute(job);
	}

	/** 新的加载用新的线程池；上次加载的工作仍做完并回答 */
	public synchronized void reset() {
		// shutdown lets the old pool finish the jobs it already has but refuse new ones, so the
		// pool is replaced at once for later execute calls.
		executor.shutdown();
		executor = Executors.newCachedThreadPool();
	}
}
