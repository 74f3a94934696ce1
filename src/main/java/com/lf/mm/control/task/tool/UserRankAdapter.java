/*
 * Listener for a task load, with separate calls for the first batch, later batches, the end of
 * loading and failure.
 */
package com.lf.mm.control.task.tool;

import java.util.List;

/**
 * 任务加载的监听：第一批任务、后续任务、加载结束、失败
 */
public interface UserRankAdapter {

	void onFailed();

	void onFirstTasks(List tasks);

	void onMoreTasks(List tasks);

	void onLoaded();
}
