package com.lf.mm.control;

import android.content.Context;

import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.tool.TaskPlatformManager;
import com.lf.mm.control.task.tool.UserRankAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 任务控制：加载任务列表（经 TaskPlatformManager）并告诉各 TaskListener，给出列表、新手任务、明日收益和当前任务
 */
public class TaskManager {
	private static TaskManager instance;
	private Context context;
	private final List listeners = new ArrayList();
	/** 可做的任务；加载失败后为 null */
	private List taskList;
	/** 明日可做的任务 */
	private List incomeTasks;
	private boolean loading;
	/** 已有第一批回答 */
	private boolean ready;
	/** 已有一次加载结束 */
	private boolean loaded;

	private TaskManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/** 第一次调用时开始加载任务 */
	public static synchronized TaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new TaskManager(context);
			instance.load();
		}
		return instance;
	}

	/** 已由 getInstance(Context) 建好的实例 */
	public static TaskManager getInstance() {
		return instance;
	}

	/** 重新加载任务列表；正在加载时不做 */
	public void load() {
		if (loading) {
			return;
		}
		loading = true;
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			((TaskListener) it.next()).onLoadStart();
		}
		NoviceTaskManager.getInstance(context).load();
		TaskPlatformManager.getInstance(context).load(context, new LoadListener());
	}

	public void addListener(TaskListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(TaskListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private List copyListeners() {
		synchronized (listeners) {
			return new ArrayList(listeners);
		}
	}

	public boolean isReady() {
		return ready;
	}

	public boolean hasLoadedBefore() {
		return loaded;
	}

	public List<Task> getTaskList() {
		return taskList;
	}

	/** 正在做（可做）的任务 */
	public List<Task> getDoingTasks() {
		return taskList;
	}

	/** 新手任务：子任务入口的 "type" 标明哪一步 */
	public Task getMainTask() {
		return NoviceTaskManager.getInstance(context).getNoviceTask();
	}

	public Task getFixedTask() {
		return getMainTask();
	}

	public Task getNewHandTask() {
		return getMainTask();
	}

	/** 推荐的第一个任务（优先级 100 的放在列表之外） */
	public Task getFirstTask() {
		List recommended = TaskPlatformManager.getInstance(context).getRecommendedTasks();
		return recommended.isEmpty() ? null : (Task) recommended.get(0);
	}

	/** 明日可做的任务，refreshIncome 时算出 */
	public List<Task> getIncomeTasks() {
		return incomeTasks;
	}

	/** 收益变了：按子任务的新状态重排列表，重算明日收益 */
	public void refreshIncome() {
		TaskPlatformManager platform = TaskPlatformManager.getInstance(context);
		if (taskList != null) {
			platform.refreshTasks();
			taskList = new ArrayList(platform.getAvailableTasks());
		}
		countIncome();
	}

	/** 今天做过、还有没做完的子任务的任务明天可做 */
	private void countIncome() {
		List finished = TaskPlatformManager.getInstance(context).getFinishedTasks();
		List income = new ArrayList();
		if (finished != null) {
			for (Iterator it = finished.iterator(); it.hasNext();) {
				Task task = (Task) it.next();
				if (!task.isFinished() && !income.contains(task) && hasOpenStep(task)) {
					income.add(task);
				}
			}
		}
		incomeTasks = income;
	}

	private static boolean hasOpenStep(Task task) {
		for (Iterator it = task.getSubTasks().iterator(); it.hasNext();) {
			if (!((SubTask) it.next()).isCompleted()) {
				return true;
			}
		}
		return false;
	}

	public Task getCurrentTask() {
		return TaskPlatformManager.getInstance(context).getCurrentTask();
	}

	public void setCurrentTask(Task task) {
		TaskPlatformManager.getInstance(context).setCurrentTask(task);
	}

	/** 列表有了新的回答 */
	void onListChanged() {
		ready = true;
		taskList = new ArrayList(TaskPlatformManager.getInstance(context).getAvailableTasks());
		countIncome();
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			((TaskListener) it.next()).onTaskListChanged(taskList);
		}
	}

	void onLoadFailed() {
		ready = true;
		loaded = true;
		loading = false;
		taskList = null;
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			((TaskListener) it.next()).onLoadError();
		}
	}

	/** TaskPlatformManager 的加载回答（主线程） */
	private class LoadListener implements UserRankAdapter {

		@Override
		public void onFailed() {
			onLoadFailed();
		}

		@Override
		public void onFirstTasks(List tasks) {
			onListChanged();
		}

		@Override
		public void onMoreTasks(List tasks) {
			onListChanged();
		}

		@Override
		public void onLoaded() {
			loaded = true;
			loading = false;
			onListChanged();
		}
	}
}
