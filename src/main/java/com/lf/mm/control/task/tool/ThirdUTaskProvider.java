/*
 * Task provider for an offer-wall SDK whose classes are detected by class name. loadTasks
 * initializes the SDK once, registers a shared SummaryDataListener and requests the ad list.
 * buildTasks converts the returned apps into Tasks, each with a type "10" main subtask and type
 * "20" extra subtasks numbered from 10. While building, it matches each app against cachedTasks
 * records and PendingRecordStore records, and asks TaskManager to complete subtasks that are
 * pending but not yet claimed. Static helpers report SDK presence, whether a task still has open
 * work, and a subtask's download status code.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.android.xkeuops.CommonManager;
import com.android.xkeuops.DynamicSdkManager;
import com.android.xkeuops.OWManager;
import com.android.xkeuops.diy.AppExtraTaskObject;
import com.android.xkeuops.diy.AppExtraTaskObjectList;
import com.android.xkeuops.diy.AppSummaryDataInterface;
import com.android.xkeuops.diy.AppSummaryObject;
import com.android.xkeuops.diy.AppSummaryObjectList;
import com.android.xkeuops.diy.DiyOfferWallManager;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.task.TaskManager;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.entity.TaskRecord;
import com.mobi.tool.ResourceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 第三方下载
 * 
 */
public final class ThirdUTaskProvider extends TaskProvider {
	/**
	 * Claim records; loadTasks sets this to null. While it is null, getTasksByPackage returns null
	 * and buildTasks skips every record-based check.
	 */
	List cachedTasks;// 任务记录缓存
	/**
	 * Guards loadTasks against repeat runs; SummaryDataListener and resetInitialized clear it.
	 */
	boolean initialized;

	@Override
	public int getPlatformType() {
		return 2;
	}
	
	public ThirdUTaskProvider(Context c)
	{
		super(c);
	}
	
	@Override
	public boolean isAvailable() {
		// Available only when the SDK class can be loaded.
		return isInstalled();
	}

	@Override
	public void loadTasks(Context context, RequestCallback callback) {
		if (initialized) {
			return;
		}
		initialized = true;
		cachedTasks = null;

		String publisherId = context.getResources().getString(
				ResourceUtil.getStringId(context, ""));
		String appKey = context.getResources().getString(
				ResourceUtil.getStringId(context, ""));
		// CommonManager is initialized with the two resource strings before any offer-wall call in
		// this method.
		CommonManager.getInstance(context).init(publisherId, appKey, false);
		DiyOfferWallManager.getInstance(context).onAppLaunch();

		// summaryListener is static, so only the first callback passed in is ever registered;
		// later loads keep reporting to that first listener.
		if (summaryListener == null) {
			summaryListener = new SummaryDataListener(this,callback);
			DiyOfferWallManager.getInstance(context).registerAppSummaryDataInterface(
					summaryListener);
		}
		// 调用应用列表数据接口
		DiyOfferWallManager.getInstance(context).loadOfferWallAdList(1, true);
		// Turns off the SDK's own download, install and points notifications and toasts.
		CommonManager.getInstance(context).setIsDownloadTipsDisplayOnNotification(false);
		CommonManager.getInstance(context).setIsInstallationSuccessTipsDisplayOnNotification(false);
		OWManager.getInstance(context).setEnableEarnPointsNotification(false);
		OWManager.getInstance(context).setEnableEarnPointsToastTips(false);
	}

	private static AppSummaryDataInterface summaryListener;

	// 生成任务列表
	private List buildTasks(AppSummaryObjectList objects) {
		// adTaskStatus 3 and 4 drive the claim logic below; other values only keep the defaults.
		int adTaskStatus = 0;
		Task task;
		List tasks = new ArrayList();
		Context context = getContext();
		PlatformConfig config = PlatformConfigManager.getInstance(context).getConfig(this);
		if (objects != null && objects.size() > 0) {
			// Pending records are fetched once and reused for every app in the list.
			List pendingRecords = PendingRecordStore.getInstance(context).getRecords("");
			for (int i = 0, size = objects.size(); i < size; i++) {
				int extraTaskPoints = 0;
				AppSummaryObject ao = objects.get(i);
				String iconUrl = ao.getIconUrl();
				ao.getAdId();
				String packName = ao.getPackageName();
				String appName = ao.getAppName();
				int points = ao.getPoints();
				AppExtraTaskObjectList aetList = ao.getExtraTaskList();
				if (aetList != null) {
					// Sums the points of all extra tasks for the task-level earnings. Example: 150
					// main points plus extras of 30 and 20 gives (150 + 50) / 100 = 2.0.
					for (int j = 0, size2 = aetList.size(); j < size2; j++) {
						AppExtraTaskObject aeo = aetList.get(j);
						aeo.getStatus();
						extraTaskPoints += aeo.getPoints();
					}
				}
				String appDesc = ao.getAdSlogan();// 应用描述
				String downUrl = ao.getApkDownloadUrl();
				String version = ao.getVersionCode() + "";
				String appSize = ao.getAppSize();
				String taskStep = ao.getTaskSteps();
				if(taskStep == null)
				{
					taskStep = "";
				}
						
				adTaskStatus = ao.getAdTaskStatus();
				// 转换任务
				task = new Task();
				task.setDescription(appDesc);
				task.setIconUrl(iconUrl);
				// The id is derived from the package name, so the same app yields the same task id
				// on every build.
				task.setId("third_u_" + packName);
				task.setEarnings((points + extraTaskPoints) / 100d);
				task.setTitle(appName);
				task.setPackageName(packName);
				task.setProvider(this);
				task.setType(1);

				List subTasks = new ArrayList();

				// 主任务
				SubTask st = new SubTask();
				st.setPackageName(packName);
				st.setDownloadUrl(downUrl);
				st.setId("1");
				st.setEarnings(points / 100d + "");
				st.setTask(task);
				st.setAppName(appName);
				st.setType("10");
				st.setTip(config.getMainTip());
				st.setSteps(taskStep);
				st.setHint(taskStep+"即可获得收益");
				
				// SDK download status 0 maps to -1, 1 to -3 and 2 to -2; any other value leaves
				// the default.
				if(ao.getAdDownloadStatus() == 0)
				{
					st.setDownloadStatus(-1);
				}else if(ao.getAdDownloadStatus() == 1)
				{
					st.setDownloadStatus(-3);
				}else if(ao.getAdDownloadStatus() == 2)
				{
					st.setDownloadStatus(-2);
				}
				st.setVersion(version);
				st.setAppSize(appSize + "");

				List myTasks = getTasksByPackage(packName);

				// An app with status 3 and extra tasks is dropped from the list unless a type "10"
				// record exists for its package. This includes the case where cachedTasks is null.
				if ((adTaskStatus == 3) && (aetList != null)) {
					boolean mainClaimed = false;
					if (myTasks != null) {
						for (Iterator iterator = myTasks.iterator();iterator.hasNext();) {
							TaskRecord tr = (TaskRecord) iterator.next();
							if (tr.getType().equals("10")) {
								mainClaimed = true;
								break;
							}
						}
					}
					if (!mainClaimed) {
						continue;
					}
				}

				// A type "10" record marks the main subtask completed and downloaded, with its
				// claim time parsed as yyyy-MM-dd HH:mm:ss. If parsing fails, no claim time is
				// set.
				boolean mainClaimed = false;
				if (myTasks != null) {
					for (Iterator iterator = myTasks.iterator() ;iterator.hasNext();) {
						TaskRecord tr = (TaskRecord) iterator.next();
						if (tr.getType().equals("10")) {
							mainClaimed = true;
							st.setCompleted(true);
							st.setDownloadStatus(-3);
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							try {
								Date date = sdf.parse(tr.getTime());
								st.setClaimTime(date);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							break;
						}
					}
					boolean pending = false;
					
					// Applies when the main task is unclaimed and the status is 4, or the status
					// is 3 with no extra tasks. Zero points become 10, an earnings of 0.1. A type
					// "10" pending record for the package triggers completion through TaskManager.
					if ((adTaskStatus == 4) && (!mainClaimed) || ((adTaskStatus == 3)&& (aetList == null) && !mainClaimed)) {
						Iterator iterator;
						PendingRecord tp;
						if (points == 0) {
							points = 10;
						}
						st.setEarnings(points / 100d + "");
						for (iterator = pendingRecords.iterator(); iterator.hasNext();) {
							tp = (PendingRecord) iterator.next();
							if (tp.getPackageName().equals(packName) && tp.getType().equals("10")) {
								pending = true;
								break;
							}
						}

						if (pending) {
							TaskManager.getInstance(
									getContext())
									.completeTask(st, new MainTaskCompleteCallback(this, st));
						}
					}
				}

				// Status 4 marks the main subtask done whether or not a record exists.
				if ((adTaskStatus == 4)) {
					st.setCompleted(true);
					st.setDownloadStatus(-3);
				}
				st.setExtraData(ao);
				subTasks.add(st);
				// Extra subtask ids run "10", "11", and so on in list order, which the record
				// checks below compare against.
				if (aetList != null) {
					int id = 10;
					for (int j = 0, size2 = aetList.size(); j < size2; j++) {
						AppExtraTaskObject aeo = aetList.get(j);
						// 附加任务
						SubTask extraTask = new SubTask();
						extraTask.setPackageName(packName);
						extraTask.setDownloadUrl(downUrl);
						extraTask.setId(id + "");
						id++;
						extraTask.setEarnings(aeo.getPoints() / 100d + "");
						extraTask.setTask(task);
						extraTask.setAppName(appName);
						extraTask.setType("20");
						extraTask.setVersion(version);
						extraTask.setTip(config.getExtraTip());
						extraTask.setAppSize(appSize + "");
						extraTask.setSteps(aeo.getAdText().trim());
						extraTask.setExtraData(ao);
						int status = aeo.getStatus();
						
						// SDK statuses 2 and 3 both count as completed for display.
						if (2 == status || 3 == status) {
							extraTask.setCompleted(true);
						}
						
						// For status 2, a type "20" record with an id below 10 blocks claiming
						// (unparsable ids count as 0), and a record with this extra's id blocks it
						// too. Example: records "10" and "11" let extra "12" be claimed but not
						// "11". A claimable extra completes only if a type "20" pending record
						// matches its package and id.
						if (myTasks != null) {
							if (2 == status) {
								int recordedId = 0;
								boolean claimable = true;
								for (Iterator iterator = myTasks.iterator(); iterator.hasNext();) {
									TaskRecord tr = (TaskRecord) iterator.next();
									if (tr.getType().equals("20")) {
										try {
											recordedId = Integer.parseInt(tr.getSubTaskId());
										} catch (Exception e) {
											recordedId = 0;
										}
										if (recordedId < 10) {
											claimable = false;
											break;
										}
										if (extraTask.getId().equals(
												recordedId + "")) {
											claimable = false;
										}
									}
								}
								if (claimable) {
									for (Iterator iterator = pendingRecords.iterator(); 
									iterator.hasNext();) {
										PendingRecord tp = (PendingRecord) iterator
												.next();
										if (tp.getPackageName()
												.equals(packName)
												&& tp.getType().equals("20")) {
											if (tp.getSubTaskId()
													.equals(extraTask
															.getId())) {
												TaskManager.getInstance(
														getContext())
														.completeTask(
																extraTask,
																new ExtraTaskCompleteCallback(this, extraTask));
											}
										}
									}
								}
							}
						}
						subTasks.add(extraTask);
					}
				}
				task.setSubTasks(subTasks);
				tasks.add(task);
			}
		}
		return tasks;
	}

	/**
	 * Static bridge that lets other classes in the package run buildTasks.
	 */
	static List buildTasks(ThirdUTaskProvider provider, AppSummaryObjectList objects) {
		return provider.buildTasks(objects);
	}

	/**
	 * Returns null when there is no cache; otherwise the records for the package, possibly an
	 * empty list.
	 */
	private List getTasksByPackage(String packName) {
		List result = null;
		if (cachedTasks != null) {
			result = new ArrayList();
			for (Iterator iterator = cachedTasks.iterator() ;iterator.hasNext();)
			{
				TaskRecord it = (TaskRecord) iterator
						.next();
				if (it.getPackageName().equals(packName)) {
					result.add(it);
				}
			}
		}
		return result;
	}

	/**
	 * Any Throwable from SDK startup is caught and logged, so a failing SDK does not stop the
	 * caller.
	 */
	public static void initSdk(Context context) {
		boolean installed = false;
		try {
			Class.forName("com.android.xkeuops.DynamicSdkManager");
			installed = true;
		} catch (ClassNotFoundException e) {
			installed = false;
			e.printStackTrace();
		}
		if (installed) {
			try {
				DynamicSdkManager.onCreate(context);
				// 初始化Manager
				TaskManager.getInstance(context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears initialized so the next loadTasks call runs again.
	 */
	static void resetInitialized(ThirdUTaskProvider provider, boolean value) {
		provider.initialized = false;
	}

	/**
	 * Returns false for a null task or a task without subtasks. Otherwise reads the first
	 * subtask's AppSummaryObject: status 3 is not pending, 1 is pending, and 4 is pending only
	 * while some extra task has status 1; any other status is not pending.
	 */
	public static boolean isAdTaskPending(Task task) {
		boolean pending = true;
		if (task == null) {
			pending = false;
			return pending;
		}
		List subtask = task.getSubTasks();

		if (subtask == null || subtask.size() <= 0) {
			pending = false;
		}
		if (pending == true) {
			SubTask mainSubTask = (SubTask) subtask.get(0);
			AppSummaryObject ao = (AppSummaryObject) mainSubTask.getExtraData();
			int adTaskStatus = ao.getAdTaskStatus();
			if (3 == adTaskStatus) {
				pending = false;
				return pending;
			} else if (1 == adTaskStatus) {

			} else if (4 == adTaskStatus) {
				boolean extraOpen = false;
				AppExtraTaskObjectList aetList = ao.getExtraTaskList();
				if (aetList != null)
					for (int j = 0, size2 = aetList.size(); j < size2; j++) {
						AppExtraTaskObject aeo = aetList.get(j);
						int status = aeo.getStatus();
						if (1 == status) {
							extraOpen = true;
						}
					}
				if (!extraOpen) {
					pending = false;
				}
			} else {
				pending = false;
			}
		}
		return pending;
	}

	/**
	 * Detects the SDK by loading its class; a missing class is logged and reported as false.
	 */
	public static boolean isInstalled() {
		boolean installed = false;
		try {
			Class.forName("com.android.xkeuops.DynamicSdkManager");
			installed = true;
			System.out.println("ThirdUTaskTuis.isInstall()");
		} catch (ClassNotFoundException e) {
			installed = false;
			e.printStackTrace();
		}
		return installed;
	}

	/**
	 * Same mapping as buildTasks. An unknown status, or any exception while reading the extra data
	 * (for example extra data that is not an AppSummaryObject), gives -1.
	 */
	public static int getDownloadStatusCode(SubTask subTask) {
		int code = -1;
		try {
			AppSummaryObject ao = (AppSummaryObject) subTask.getExtraData();
			code = ao.getAdDownloadStatus() == 0 ? -1
					: ao.getAdDownloadStatus() == 1 ? -3 : ao
							.getAdDownloadStatus() == 2 ? -2 : -1;
		} catch (Exception e) {
		}
		return code;
	}
	
}
