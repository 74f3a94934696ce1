/*
 * Singleton front for the task screens. load asks NoviceTaskManager and TaskPlatformManager to
 * load, and LoadListener's answers rebuild taskList and incomeTasks from the platform's lists and
 * notify the registered TaskListeners. A chosen SubTask is kept in currentSubTask and run by start
 * or startCurrentTask, which picks an executor by its type and wraps the outcome in a RunListener;
 * a recorded completion marks the step done, recounts income and broadcasts TASK_ACTION. The
 * current Task itself lives in TaskPlatformManager, and the latest Activity is held weakly for
 * executors that need one.
 */
package com.lf.mm.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.task.BaseTask;
import com.lf.mm.control.task.DownloadTaskManager;
import com.lf.mm.control.task.ShareTask;
import com.lf.mm.control.task.SignTask;
import com.lf.mm.control.task.TaskDianruWall;
import com.lf.mm.control.task.TaskDuoMengWall;
import com.lf.mm.control.task.TaskWapsWall;
import com.lf.mm.control.task.TaskWeb;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.tool.TaskPlatformManager;
import com.lf.mm.control.task.tool.UserRankAdapter;
import com.mobi.screensaver.controler.content.ScreenSaverContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 任务控制：加载任务列表（经 TaskPlatformManager）并告诉各 TaskListener，给出列表、新手任务、明日收益和当前任务
 */
public class TaskManager {
	private static TaskManager instance;
	private Context context;
	/**
	 * Guarded by its own lock; notifications go to a copy, so a listener may add or remove itself
	 * while being called.
	 */
	private final List listeners = new ArrayList();
	/** 可做的任务；加载失败后为 null */
	private List taskList;
	/** 明日可做的任务 */
	private List incomeTasks;
	/**
	 * Set by load and cleared by onLoaded or onFailed; keeps a second load from starting while one
	 * is running.
	 */
	private boolean loading;
	/** 已有第一批回答 */
	private boolean ready;
	/** 已有一次加载结束 */
	private boolean loaded;
	/** 最近给出的界面：分享、积分墙和确认收益要用 Activity */
	private WeakReference screen;
	/** 要做的子任务：setCurrentTask(SubTask) 或 download 选定，startCurrentTask / start 开始做 */
	private SubTask currentSubTask;
	/**
	 * The screen's listener for sub-task progress, a different interface from
	 * com.lf.mm.control.TaskListener, which hears list loading.
	 */
	private com.lf.mm.control.task.TaskListener taskListener;
	/** 正在做的子任务的执行者和它的监听，任务界面回到前台时接着检查 */
	private BaseTask runningTask;
	/**
	 * The RunListener of the latest run; onSubTaskComplete compares against it so a late answer
	 * from an older run does not clear the newer runningTask.
	 */
	private RunListener runningListener;
	private TaskWapsWall wapsWall;
	/** 刚完成的任务，给任务界面播完成动画 */
	private Task completedTask;

	private TaskManager(Context context) {
		// Kept for the life of the process; activities go only into the weak screen reference.
		this.context = context.getApplicationContext();
	}

	/** 第一次调用时开始加载任务 */
	public static synchronized TaskManager getInstance(Context context) {
		if (instance == null) {
			instance = new TaskManager(context);
			instance.load();
		}
		if (context instanceof Activity) {
			// Each call from an Activity makes it the screen used by share, web and wall runs; a
			// non-Activity context leaves the previous one.
			instance.screen = new WeakReference(context);
		}
		return instance;
	}

	/** 已由 getInstance(Context) 建好的实例 */
	public static TaskManager getInstance() {
		// Null until getInstance(Context) has run once.
		return instance;
	}

	/** 重新加载任务列表；正在加载时不做 */
	public void load() {
		if (loading) {
			return;
		}
		loading = true;
		// Listeners hear onLoadStart before either request is made, so even an immediate failure
		// answer comes after it.
		for (Iterator it = copyListeners().iterator(); it.hasNext();) {
			((TaskListener) it.next()).onLoadStart();
		}
		// The novice task loads on its own path; its answer does not touch the loading flag or the
		// list.
		NoviceTaskManager.getInstance(context).load();
		TaskPlatformManager.getInstance(context).load(context, new LoadListener());
	}

	public void addListener(TaskListener listener) {
		synchronized (listeners) {
			// Adding the same listener twice is ignored, so it is notified once.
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
		// Returns the same list as getTaskList, null after a failed load.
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
		// An empty recommendation list gives null rather than an exception.
		return recommended.isEmpty() ? null : (Task) recommended.get(0);
	}

	/** 屏保显示的任务：prepareScreenSaver 时的第一个任务 */
	private Task screenSaverTask;

	/** 把第一个任务的图片交给屏保 */
	public void prepareScreenSaver() {
		screenSaverTask = getFirstTask();
		// With no first task the screen saver gets an empty picture list rather than null.
		ScreenSaverContent.setPictures(screenSaverTask == null ? new ArrayList() : screenSaverTask.getImageUrls());
	}

	/** 屏保的图片先取到本地 */
	public void preloadScreenSaver() {
		ScreenSaverContent.preload(context);
	}

	public Task getScreenSaverTask() {
		return screenSaverTask;
	}

	/** 明日可做的任务，refreshIncome 时算出 */
	public List<Task> getIncomeTasks() {
		return incomeTasks;
	}

	/** 收益变了：按子任务的新状态重排列表，重算明日收益 */
	public void refreshIncome() {
		TaskPlatformManager platform = TaskPlatformManager.getInstance(context);
		// After a failed load taskList stays null and only the income is recounted.
		if (taskList != null) {
			platform.refreshTasks();
			// A copy, so later changes to the platform's list do not reach the list listeners were
			// given.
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
				// A finished task, a duplicate or one whose sub-tasks are all completed is left
				// out; a task with three steps, two completed, is counted once.
				if (!task.isFinished() && !income.contains(task) && hasOpenStep(task)) {
					income.add(task);
				}
			}
		}
		incomeTasks = income;
	}

	/**
	 * True at the first sub-task not completed; a task with no sub-tasks has none open.
	 */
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

	/** 选定要做的子任务，它的任务成为当前任务 */
	public void setCurrentTask(SubTask task) {
		currentSubTask = task;
		// A null sub-task, or one without a task, clears only the chosen step and leaves the
		// current task as it was.
		if (task != null && task.getTask() != null) {
			setCurrentTask(task.getTask());
		}
	}

	/** 选定要下载、安装、打开或签到的应用子任务，start() 开始做 */
	public void download(SubTask task) {
		setCurrentTask(task);
	}

	/** 子任务的进度、完成和失败告诉它 */
	public void setTaskListener(com.lf.mm.control.task.TaskListener listener) {
		taskListener = listener;
	}

	public void start() {
		// Same as startCurrentTask; with nothing chosen, run returns at once.
		run(currentSubTask);
	}

	public void startCurrentTask() {
		run(currentSubTask);
	}

	/**
	 * 任务界面回到前台（task 为当前任务第一个没做完的子任务）：正在做的子任务接着检查（签到、网页的时长，
	 * 万普积分），三有的待确认收益也在这时确认
	 */
	public void startSubTask(SubTask task) {
		if (runningTask != null) {
			runningTask.onResume();
		}
		if (wapsWall != null) {
			wapsWall.onResume();
		}
		// The pending check needs an Activity; when the weak reference is gone, screen() falls
		// back to the application context and the check is skipped.
		Context ui = screen();
		if (ui instanceof Activity) {
			com.lf.mm.control.task.TaskManager.getInstance(context).checkPendingTask((Activity) ui);
		}
	}

	/** 刚完成的任务，界面播完动画后 clearCompletedTask */
	public Task getCompletedTask() {
		return completedTask;
	}

	public void clearCompletedTask() {
		completedTask = null;
	}

	/** 界面收下完成的任务：当前任务已全部做完就不再是当前任务 */
	public void completeCurrent() {
		Task current = getCurrentTask();
		if (current != null && current.isFinished()) {
			// The cast picks the Task overload, which clears the platform's current task; a partly
			// done task stays current.
			setCurrentTask((Task) null);
			currentSubTask = null;
		}
	}

	public void saveState(Bundle state) {
		Task current = getCurrentTask();
		if (current != null) {
			// Only ids are saved; restoreState looks the objects up again in the loaded lists.
			state.putString("task_manager_current", current.getId());
		}
		if (currentSubTask != null) {
			state.putString("task_manager_current_sub", currentSubTask.getId());
		}
	}

	/** 进程重建后按保存的 id 在任务列表里找回当前任务和子任务 */
	public void restoreState(Context context, Bundle state) {
		if (context instanceof Activity) {
			screen = new WeakReference(context);
		}
		// Nothing is restored when a current task already exists, so a live selection is never
		// replaced.
		if (state == null || getCurrentTask() != null) {
			return;
		}
		String id = state.getString("task_manager_current");
		List tasks = new ArrayList();
		if (taskList != null) {
			tasks.addAll(taskList);
		}
		// The novice task is searched too, after the list.
		if (getMainTask() != null) {
			tasks.add(getMainTask());
		}
		// The first task with a matching id wins and the method returns; if the saved sub-task id
		// matches none of its steps, currentSubTask is left as it was.
		for (Iterator it = tasks.iterator(); id != null && it.hasNext();) {
			Task task = (Task) it.next();
			if (id.equals(task.getId())) {
				setCurrentTask(task);
				String subId = state.getString("task_manager_current_sub");
				for (Iterator subs = task.getSubTasks().iterator(); subs.hasNext();) {
					SubTask sub = (SubTask) subs.next();
					if (sub.getId() != null && sub.getId().equals(subId)) {
						currentSubTask = sub;
					}
				}
				return;
			}
		}
	}

	private Context screen() {
		Context ui = screen == null ? null : (Context) screen.get();
		// Falls back to the application context when no Activity is held or it has been collected.
		return ui != null ? ui : context;
	}

	/** 按类型做子任务：签到、分享、网页、积分墙，应用的下载、安装和打开 */
	private void run(SubTask task) {
		if (task == null) {
			return;
		}
		// Cleared before dispatch, so download runs and TaskDuoMengWall or TaskDianruWall runs
		// leave nothing for startSubTask to resume.
		runningTask = null;
		wapsWall = null;
		RunListener listener = new RunListener(task);
		runningListener = listener;
		String type = task.getType();
		// These four types are app steps: an installed app goes to SignTask, otherwise to the
		// download manager.
		boolean appStep = "10".equals(type) || "5".equals(type) || "90".equals(type) || "102".equals(type);
		if ("40".equals(type)) {
			execute(new ShareTask(screen()), task, listener);
		} else if ("60".equals(type)) {
			execute(new TaskWeb(screen()), task, listener);
		} else if ("50".equals(type)) {
			// A type "50" sub-task goes to the first wall class that claims it; one that none
			// claims does nothing.
			if (TaskDuoMengWall.isWallTask(task)) {
				TaskDuoMengWall wall = new TaskDuoMengWall(screen());
				wall.setListener(listener);
				wall.open();
			} else if (TaskWapsWall.isWallTask(task)) {
				wapsWall = new TaskWapsWall(screen());
				wapsWall.setListener(listener);
				wapsWall.open();
			} else if (TaskDianruWall.isWallTask(task)) {
				new TaskDianruWall(screen()).open(task);
			}
		} else if ("20".equals(type) || (appStep && task.isInstalled(context))) {
			// 签到，或打开已装的应用体验：经它的平台
			execute(new SignTask(context), task, listener);
		} else if (appStep) {
			DownloadTaskManager.getInstance(context).download(task, listener);
		}
	}

	private void execute(BaseTask executor, SubTask task, RunListener listener) {
		runningTask = executor;
		executor.onTaskStart(task);
		executor.setListener(listener);
		executor.execute();
	}

	/** 子任务记入了收益：记为完成（全做完的任务也完成），留下它的任务给界面播动画，收益重算，发 TASK_ACTION */
	private void onSubTaskComplete(RunListener listener, SubTask started, SubTask done) {
		// An answer from an older RunListener still marks its step done but leaves the newer run's
		// executor in place.
		if (listener == runningListener) {
			// 做完了，回到界面时不再检查
			runningTask = null;
		}
		done.setCompleted(true);
		done.setClaimTime(ConfigUtil.getCurrentDate(context));
		if ("10".equals(done.getType())) {
			// 体验的日期：SignTask 据此不让当天签到
			done.setTrialDate(done.getFinishDate());
		}
		Task task = done.getTask();
		// The task counts as finished only when this step was its last open one.
		if (task != null && !hasOpenStep(task)) {
			task.setFinished(true);
		}
		// Prefers the task of the step that was started; the done step's own task is used only
		// when the started one has none.
		completedTask = started.getTask() != null ? started.getTask() : task;
		refreshIncome();
		// 任务的界面（TaskActivity）据此重新显示
		context.sendBroadcast(new Intent(ActionConstants.TASK_ACTION));
	}

	/** 把子任务的进度、完成和失败转给界面设的监听 */
	private class RunListener implements com.lf.mm.control.task.TaskListener {
		private final SubTask started;

		RunListener(SubTask started) {
			this.started = started;
		}

		@Override
		public void onTaskComplete(SubTask task) {
			// 下完（-3）还没装上的应用还没有收益
			if (task != null && !(task.getStatus() == -3 && !task.isInstalled(context))) {
				// Completion is recorded before the screen's listener is told, so it sees the
				// updated lists.
				onSubTaskComplete(this, started, task);
			}
			// The screen's listener hears every completion, including a null task or an
			// uninstalled download that was not recorded above.
			if (taskListener != null) {
				taskListener.onTaskComplete(task);
			}
		}

		@Override
		public void onTaskFailed(SubTask task, String message) {
			if (taskListener != null) {
				taskListener.onTaskFailed(task, message);
			}
		}

		@Override
		public void onTaskProgress(SubTask task, int progress) {
			if (taskListener != null) {
				taskListener.onTaskProgress(task, progress);
			}
		}
	}

	/** 列表有了新的回答 */
	void onListChanged() {
		// ready turns true at the first answer, while loaded waits for onLoaded or onFailed.
		ready = true;
		// Each answer, first batch, more tasks or the end, rebuilds the whole list from the
		// platform instead of appending the batch passed in.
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
		// Null marks the failure for getTaskList callers and for refreshIncome, which then skips
		// the list.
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
			// loading is cleared before onListChanged, so a listener may start a new load from
			// onTaskListChanged.
			loading = false;
			onListChanged();
		}
	}
}
