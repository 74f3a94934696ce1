/*
 * Singleton that collects tasks from several providers, splits them into an available list and a
 * finished list, and reports progress to a UserRankAdapter listener. load resets state, builds the
 * provider list and asks PlatformConfigManager to load platforms. Each provider's result arrives
 * on the main-looper Handler as MSG_TASK_LOADED; successful providers join pendingSources and
 * refreshTasks rebuilds both lists from them. MSG_LOAD_TIMEOUT ends a load that is still running.
 * A receiver registered in the constructor forwards time ticks to TaskTimer and connectivity
 * changes to TaskQueue.
 */
package com.lf.mm.control.task.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lf.controler.tools.NetWorkManager;
import com.lf.controler.tools.SaveTime;
import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.NoviceTaskManager;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.task.TaskDuoMengWall;
import com.lf.mm.control.task.TaskQueue;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.model.UserInfo;
import com.mobi.tool.ResourceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 任务管理
 */
public final class TaskPlatformManager implements Handler.Callback {
	/**
	 * Message codes: what equals this for one provider's result (arg1 is the result code, obj is
	 * the provider); the next one ends a load by timeout.
	 */
	static int MSG_TASK_LOADED = 1;
	static int MSG_LOAD_TIMEOUT = 2;
	/**
	 * Bound to the main looper with this object as callback, so handleMessage and every counter it
	 * touches run on the main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper(), this);
	private List recommendedTasks;// 推荐任务
	private boolean loading;
	private List finishedTasks;// 完成的任务列表
	List availableTasks;// 需要完成的任务列表
	private	UserRankAdapter listener;
	Context context;
	private int completedCount;// 已经完成的任务数目
	List providers;// 任务提供商列表缓存
	int expectedCount;// 任务提供商列表数量
	private int receivedCount;// 已收到任务提供商的数量
	private int failedCount;// 返回失败的任务提供商数量
	/**
	 * load appends an OfferWallProvider and a PopularViewHolder when this equals 1, then sets it
	 * to 2, so that append happens only once.
	 */
	private int providerStage = -1;// 任务提供商集合的生命阶段
	/**
	 * refreshTasks broadcasts the task count only when the available size differs from this value.
	 */
	private int lastGroupSize = 0;// 上次广播时可做任务的数量
	boolean refreshPending = true;
	/**
	 * Providers that answered with CODE_OK during the current load; cleared at the start of each
	 * load.
	 */
	private List pendingSources;
	
	private static TaskPlatformManager instance;

	private TaskPlatformManager(Context context) {
		this.context = context;
		pendingSources = new ArrayList();
		availableTasks = new ArrayList();
		recommendedTasks = new ArrayList();
		// The timer and queue are initialized before the receiver that feeds them events is
		// registered.
		TaskTimer.getInstance(context).init();
		TaskQueue.getInstance(context).init();

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_TIME_TICK);
		// Registered on the application context, so the receiver is not tied to the lifetime of
		// the caller's context.
		context.getApplicationContext().registerReceiver(
				new TaskPlatformManager.InnerReceiver(), filter);
	}

	/**
	 * 监听时间，网络
	 * 
	 */
	private class InnerReceiver extends BroadcastReceiver {
		private InnerReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
				// Android sends ACTION_TIME_TICK once a minute.
				TaskTimer.getInstance(context).onTimeTick();
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				TaskQueue.getInstance(context).notifyEvent("NetChanger");
			}
		}

	}

	/**
	 * Static bridge that lets other classes in the package reach the private sortTasks.
	 */
	static void sortTasks(TaskPlatformManager manager, List list) {
		manager.sortTasks(list);
	}

	/**
	 * 任务排序
	 * 
	 */
	private void sortTasks(List group) {
		// 根据网络类型选择排序方式
		int sortType = NetWorkManager.getInstance(context)
				.getNetType();
		// Net type 0 or 2 sorts with PriorityComparator; any other value sorts with
		// RewardComparator.
		if (sortType == 0 || sortType == 2) {
			Collections.sort(group, new PriorityComparator(this));
		} else {
			Collections.sort(group, new RewardComparator(this));
		}
	}

	/**
	 * Lazy and unsynchronized; the context from the first call is kept for the instance's whole
	 * life.
	 */
	public static TaskPlatformManager getInstance(Context context) {
		if (instance == null) {
			instance = new TaskPlatformManager(context);
		}
		return instance;
	}

	/**
	 * 可以展示的任务列表。不包括推荐的
	 */
	public List getAvailableTasks() {
		// Returns the live list that refreshTasks clears and refills, not a snapshot.
		return availableTasks;
	}

	/**
	 * 加载新任务
	 * 
	 */
	public void load(Context context, UserRankAdapter listener) {
		// The listener is replaced before the loading check, so a call made during a load
		// redirects the remaining results of that load to the new listener.
		this.listener = listener;
		if (loading) {
			return;
		}
		loading = true;
		// Without a connection the listener fails at once and loading is released, so a later call
		// can try again.
		if (!NetWorkManager.getInstance(this.context).isConnected()) {
			listener.onFailed();
			loading = false;
			return;
		}
		
		completedCount = 0;
		TaskDuoMengWall.reset();
		TaskExecutor.getInstance(this.context).reset();
		recommendedTasks.clear();
		availableTasks.clear();
		refreshPending = true;
		// The first load creates the five providers; later loads reuse them.
		if (providers == null) {
			providers = new ArrayList();
			providers.add(new PopularViewHolder(this.context));
			providers.add(new RecommendTaskProvider(this.context));
			providers.add(new ThirdUTaskProvider(this.context));
			providers.add(new OfferWallProvider(this.context));
			providers.add(new AppWallProvider(this.context));
			
		} else if (providerStage == 1) {
			providers.add(new OfferWallProvider(this.context));
			providers.add(new PopularViewHolder(this.context));
			providerStage = 2;
		}
		// Cleared before platform loading starts, so refreshTasks sees only providers that
		// answered in this load.
		pendingSources.clear();
		PlatformConfigManager.getInstance(this.context
				.getApplicationContext()).loadPlatforms(new ProviderLoadCallback(this, context));
		
	}

	/**
	 * 将某个任务标记为已完成
	 * 
	 */
	public void markTaskDone(SubTask task) {
		// Removes the subtask's parent from the available list. If any of its subtasks carries
		// today's finish date in yyyy/MM/dd form, the parent is added to finishedTasks, and
		// completedCount grows unless that subtask's type is "20".
		Task parent = task.getTask();
		if (availableTasks != null) {
			if (availableTasks.contains(parent)) {
				availableTasks.remove(parent);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				Date date = new Date(SaveTime.getInstance(context).getTime());
				String now = sdf.format(date);
				Iterator it = parent.getSubTasks().iterator();
				while (it.hasNext()) {
					SubTask st = (SubTask) it.next();
					if (now.equals(st.getFinishDate())) {
						// Relies on finishedTasks having been created by an earlier refreshTasks
						// call.
						finishedTasks.add(parent);
						if (!st.getType().equals("20"))
						{
							completedCount++;
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * 判断任务的状态，返回 true 时该任务不放入可做任务列表
	 * 
	 * @param task
	 */
	public boolean shouldShowTask(Task task) {
		// A true result hides the task: refreshTasks adds a task to the available list only when
		// this returns false. Finished tasks are always hidden.
		if (task.isFinished()) {
			return true;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		List subTasks = task.getSubTasks();
		int size = subTasks.size();
		SubTask previous = null;
		SubTask last = null;
		SubTask current = null;
		SubTask afterMain = null;
		// One pass finds the type "10" main subtask and the subtask right after it, and also the
		// first incomplete subtask ("last") and the subtask before it ("previous").
		for (int i = 0; i < size; i++) {
			SubTask st = (SubTask) subTasks.get(i);
			if (st.getType().equals("10")) {
				current = st;
				if (i + 1 < size) {
					afterMain = (SubTask) subTasks.get(i + 1);
				}
			}
			if (last == null && !st.isCompleted()) {
				last = st;
				if (i - 1 >= 0) {
					previous = (SubTask) subTasks.get(i - 1);
				}
			}
		}
		
		// If the main subtask was finished today, the task stays hidden. The exception is a
		// following subtask of type "20" or "90" with validDays 0 that is not completed; then the
		// task is shown.
		if (current != null) {
			Date date = ConfigUtil.getCurrentDate(context);
			long currenttime = date.getTime();
			if (sdf.format(currenttime).equals(current.getFinishDate())) {
				if (afterMain != null) {
					if (afterMain.getType().equals("20")) {
						if (afterMain.getValidDays() != 0 || afterMain.isCompleted()) {
							return true;
						} else {
							return false;
						}
					} else if (afterMain.getType().equals("90")) {
						if (afterMain.getValidDays() != 0 || afterMain.isCompleted()) {
							return true;
						} else {
							return false;
						}
					}
				}
				return true;
			}
		}
		// For these types the task stays hidden while less than validDays days have passed since a
		// reference date. The date is last's own finish date; when last has none, previous's
		// finish date is used. Example: validDays 3 and a finish date two days ago gives 2 days <
		// 3 days, so true (hidden). With no previous subtask and no date, the task is shown.
		if (last.getType().equals("20") || last.getType().equals("40")
				|| last.getType().equals("70") || last.getType().equals("60")
				|| last.getType().equals("90")) {
			if (previous == null) {
				String date1 = last.getFinishDate();
				if(date1 == null || "".equals(date1))
				{
					return false;
				}
				try {
					Date date2 = sdf.parse(date1);
					// The 24L literal makes the day-to-millisecond product long arithmetic.
					return ConfigUtil.getCurrentDate(context).getTime()
							- date2.getTime() < last.getValidDays() * 24L * 60 * 60 * 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				String date1 = last.getFinishDate();
				if (date1 != null && !"".equals(date1)) {
					try {
						Date date2 = sdf.parse(date1);
						return ConfigUtil.getCurrentDate(context).getTime()
								- date2.getTime() < last.getValidDays() * 24L * 60 * 60 * 1000;
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else
				{
					String date2 = previous.getFinishDate();
					if (date2 != null && !"".equals(date2)) {
						Date date3;
						try {
							date3 = sdf.parse(date2);
							return ConfigUtil.getCurrentDate(context).getTime()
									- date3.getTime() < last.getValidDays() * 24L * 60 * 60 * 1000;
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Parse failures and other subtask types end up here. A task whose logo equals the empty
		// string stays visible only while ThirdUTaskProvider.isAdTaskPending says it is pending;
		// any other task is shown.
		if ("".equals(task.getLogo())) {
			return !ThirdUTaskProvider.isAdTaskPending(task);
		} else {
			return false;
		}
	}

	/**
	 * 刷新任务
	 * 
	 * @return 可做的任务列表
	 */
	public List refreshTasks() {
		// The lock on availableTasks covers the whole rebuild: both lists and completedCount start
		// empty and are refilled from every pending provider.
		synchronized (availableTasks) {
			availableTasks.clear();
			this.finishedTasks = new ArrayList();
			completedCount = 0;
			// FirstTabItemClickListener is used here as the comparator that orders providers
			// before their tasks are merged.
			Collections.sort(pendingSources, new FirstTabItemClickListener(this));
			Iterator it = pendingSources.iterator();
			while (it.hasNext()) {
				TaskProvider provider = (TaskProvider) it.next();
				List group = provider.getTasks();
				if (group != null && group.size() > 0) {
					Iterator iterator = group.iterator();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
					Date date = new Date(SaveTime.getInstance(this.context).getTime());
					String now = sdf.format(date);
					while (iterator.hasNext()) {
						Task task = (Task) iterator.next();
						// Visible tasks go straight to the available list. Hidden ones are counted
						// as finished only if a subtask was finished today, with type "20"
						// excluded from completedCount, the same rule markTaskDone uses.
						if ((!shouldShowTask(task))) {
							availableTasks.add(task);
							continue;
						}
						List stList = task.getSubTasks();
						Iterator stiterator = stList.iterator();
						while (stiterator.hasNext()) {
							SubTask st = (SubTask) stiterator.next();
							if (now.equals(st.getFinishDate())) {
								finishedTasks.add(task);
								if (!st.getType().equals("20"))
								{
									completedCount++;
								}
								break;
							}
						}
					}
				}
			}

			// Once every provider in the list has answered successfully, the available count is
			// saved under the key from resource "user_first_day_task_num".
			if (providers != null
					&& pendingSources.size() == providers.size()) {
				// 所有任务提供商都已返回，保存首日任务数
				ConfigUtil.putString(context,
						context.getString(ResourceUtil.getStringId(
								context, "user_first_day_task_num")),
						availableTasks.size() + "");
			}
		}
		//如果进行状态发生变化，需要发送广播，通知进行状态发生变化
		if (availableTasks.size() != lastGroupSize) {
			// The broadcast count adds the novice subtasks not yet satisfied. It starts at the
			// novice subtask count and drops by one for each type "1" subtask whose Weixin id is
			// bound and each type "2" subtask whose Weibo id is bound. Example: 3 novice subtasks,
			// Weixin bound, 5 available tasks gives num 7.
			Task noviceTask = NoviceTaskManager.getInstance(context).getNoviceTask();
			int needShow = 0;
			if ( noviceTask != null)
				needShow = noviceTask.getSubTasks().size();
			
			UserInfo info = UserManager.getInstance(context).getUserInfo();
			if (noviceTask != null) {
				Iterator stiterator = noviceTask.getSubTasks().iterator();
				while (stiterator.hasNext()) {
					SubTask st = (SubTask) stiterator.next();
					String type = st.getTarget().getIntent().getStringExtra("type");
					if(type.equals("1"))
					{
						//微信
						String boundId = info.getWeixinId();
						if (boundId == null || boundId.equals("") ) {
							
						}else
						{
							needShow--;
						}
					}else  if(type.equals("2"))
					{
						//微博
						String boundId = info.getWeiboId();
						if (boundId == null || boundId.equals("") ) {
						}
						else
						{
							needShow--;
						}
					}
				}
			}
			lastGroupSize = availableTasks.size();
			Intent intent = new Intent("om.lf.linghua.tasknumchange");
			intent.putExtra("num", lastGroupSize + needShow);
			context.sendBroadcast(intent);
		}
		// Sorting happens after the lock is released, and the returned list is the live field.
		sortTasks(availableTasks);
		return availableTasks;
	}

	private Task currentTask;

	public void setCurrentTask(Task task) {
		currentTask = task;
	}

	/**
	 * 推荐的任务
	 */
	public List getRecommendedTasks() {
		return recommendedTasks;
	}

	/**
	 * Same as refreshTasks.
	 */
	public List fetchTasks() {
		return refreshTasks();
	}

	public Task getCurrentTask() {
		return currentTask;
	}

	public int getCompletedCount() {
		return completedCount;
	}

	public List getFinishedTasks() {
		return finishedTasks;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// receivedCount counts every reply, failed ones included. If the first reply fails, a
		// later success goes to onMoreTasks, and onFirstTasks is never called in that load.
		if (msg.what == MSG_TASK_LOADED) {
			receivedCount++;// 有一条任务加载完成
			if (msg.arg1 == ServerRequest.CODE_OK) {
				TaskProvider provider = (TaskProvider) msg.obj;
				pendingSources.add(provider);
				// Tasks with priority 100 from the recommend provider move to recommendedTasks.
				// They are removed from the list getTasks returned, so refreshTasks does not also
				// list them as available.
				if (provider instanceof RecommendTaskProvider) {
					List tasks = provider.getTasks();
					List recommended = new ArrayList();
					Iterator iterator = tasks.iterator();
					while (iterator.hasNext()) {
						Task task = (Task) iterator.next();
						if (task.getPriority() == 100) {
							recommended.add(task);
						}
					}
					recommendedTasks.addAll(recommended);
					//将推荐的从非推荐剔除
					tasks.removeAll(recommended);
				}
				// The lists are rebuilt before the listener is told, so callers that read
				// getAvailableTasks in the callback see the new state.
				refreshTasks();

				if (receivedCount == 1) {
					listener.onFirstTasks(provider.getTasks());
				} else if (receivedCount > 1) {
					listener.onMoreTasks(provider.getTasks());
				}
			} else {
				failedCount++;
			}

			// After the last expected reply, the load fails only if every provider failed. The
			// timeout is cancelled and the counters reset for the next load.
			if (receivedCount == expectedCount) {
				if (failedCount == expectedCount) {
					listener.onFailed();
				} else {
					listener.onLoaded();
				}
				handler.removeMessages(MSG_LOAD_TIMEOUT);
				receivedCount = 0;
				loading = false;
				expectedCount = 0;
				failedCount = 0;
			}
			return false;
		}
		
		// Acts only while a load is running. Queued provider results are dropped, and the load
		// fails only when there are no available tasks and no novice task.
		if (msg.what == MSG_LOAD_TIMEOUT && loading) {
			handler.removeMessages(MSG_TASK_LOADED);
			NoviceTaskManager manager = NoviceTaskManager.getInstance(context);
			if (availableTasks.size() == 0 && manager.getNoviceTask() == null) {
				listener.onFailed();
			} else {
				listener.onLoaded();
			}
			receivedCount = 0;
			loading = false;
			expectedCount = 0;
			refreshPending = false;
			failedCount = 0;
		}
		return false;
	}

}
