/*
 * Shows the beginner task list as a column of rows, each drawn as finished, open or locked.
 * onCreate builds the views and registers a receiver for a refresh broadcast, then calls
 * loadTasks. loadTasks does one of three things: it shows the no-network dialog, shows the loading
 * dialog while TaskManager is not ready, or hands TaskManager's list to showTasks. showTasks uses
 * the locally stored task record to mark the first two tasks finished, then inflates one row per
 * task. The receiver clears and redraws the rows, and is registered in onCreate and removed in
 * onDestroy, so those two calls must stay paired.
 */
package com.lf.mm.activity.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.record.TaskRecordProvider;
import com.lf.mm.control.record.model.TaskRecord;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.view.tools.NoNetworkDialog;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import lf.view.tools.ToastHelper;

public class NewHandTaskActivity extends QuickActivity implements OnClickListener{
	/** 加载任务dialog. */
	private WaitDialog loadingDialog;
	/** 列表布局. */
	LinearLayout taskListLayout;
	/** 返回按钮. */
	private View backButton;
	/** 任务管理. */
	TaskManager taskManager;
	/** 上下文. */
	Context context;
	/** 没有网络连接dialog. */
	NoNetworkDialog noNetworkDialog;
	/** 任务背景图ID数组. */
	private final String[] taskBackgroundIcons = new String[]{
			"ssmm_image_icon_task_bg_01",
			"ssmm_image_icon_task_bg_02",
			"ssmm_image_icon_task_bg_03",
			"ssmm_image_icon_task_bg_04",
			"ssmm_image_icon_task_bg_05",
			"ssmm_image_icon_task_bg_06"
	};
	/** 刷新任务列表广播接收器. */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the task-finished action is handled; the layout is emptied first because
			// showTasks only appends rows, and skipping the clear would show every task twice.
			if (action.equals("com.lf.linghua.task.finished.refresh")) {
				//刷新任务列表
				List tasks = TaskManager.getInstance(context).getTaskList();
				taskListLayout.removeAllViews();
				showTasks(tasks);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_newhand_task"));
		// context must be set before loadTasks and showTasks run, since both pass it to the
		// singletons and to ResourceUtil.
		context = this;
		//初始化标题
		TextView titleTextView = (TextView) findViewById(ResourceUtil.getViewId(this, "text_head_title"));
		titleTextView.setText("新手任务");
		//初始化loadind对话框
		new ToastHelper();
		loadingDialog = new WaitDialog(this, "数据加载中...", true, true);
		//初始化列表布局
		taskListLayout = (LinearLayout)$("layout_task_list");
		backButton = $("image_head_back");
		backButton.setOnClickListener(this);
		//初始化提示dialog
		String noNetworkWebSettings = getResources().getString(ResourceUtil.getStringId(context, "content_web_settings"));
		String noNetworkContentWebIsClosed = getResources().getString(ResourceUtil.getStringId(context, "content_web_is_closed"));
		String noNetworkContentSettings = getResources().getString(ResourceUtil.getStringId(context, "content_web_settings"));
		String noNetworkContentRefresh = getResources().getString(ResourceUtil.getStringId(context, "content_web_refresh"));
		// Shown by loadTasks when there is no connection; built once here and reused on later
		// calls.
		noNetworkDialog = new ContentOptionsDialog(this, context, noNetworkWebSettings, 
				noNetworkContentWebIsClosed, noNetworkContentSettings, noNetworkContentRefresh);
		//初始化刷新任务receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lf.linghua.task.finished.refresh");
		// Registered before loadTasks so a refresh sent during the first load is still caught.
		registerReceiver(refreshReceiver, filter);
		//加载任务
		loadTasks();
	}

	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Unregistering here balances the registration in onCreate; leaving it out leaks the
		// receiver with this activity.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * 加载任务列表.
	 */
	final void loadTasks(){
		if(NetWorkManager.getInstance(context).isConnected()){
			// taskManager stays null until the manager reports ready; on that path only the
			// loading dialog is shown and no rows are drawn.
			taskManager = TaskManager.getInstance(context).isReady() ? TaskManager.getInstance(context) : null;
			if(taskManager == null){
				loadingDialog.show();
			}else {
				// Rows are appended to whatever the layout already holds, so callers that redraw
				// must clear it first, as the receiver does.
				showTasks(taskManager.getTaskList());
			}
		}else {
			noNetworkDialog.showDialog();
		}
	}

	/**
	 * 显示任务列表.
	 * @param tasks 任务列表.
	 */
	final void showTasks(List tasks){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Either id being non-empty marks a fixed position: the task id marks task 0 and the
		// detailed id marks task 1. The second case needs at least two tasks in the list.
		TaskRecord record = TaskRecordProvider.getInstance(context).getTaskRecord();//获取本地任务记录
		String taskID = record.getTaskId();
		String taskDetailedID = record.getTaskDetailedId();
		if((taskID != null) && !(taskID.equals(""))){
			((Task)tasks.get(0)).setFinished(true);
		}
		if((taskDetailedID != null) && !(taskDetailedID.equals(""))){
			((Task)tasks.get(1)).setFinished(true);
		}
		View taskView = null;
		for(int i=0; i<tasks.size(); i++){
			Task t = (Task)tasks.get(i);
			// Example with three tasks where only task 0 is finished: row 1 is finished, and rows
			// 2 and 3 are open because task 0 is done. If task 0 is not finished, row 1 is open
			// and rows 2 and 3 are locked.
			if(t.isFinished()){//任务已完成.
				taskView = View.inflate(context, ResourceUtil.getLayoutId(context, "ssmm_item_newhand_task_finish"), null);
				((TextView)taskView.findViewById(ResourceUtil.getViewId(context, "task_number_text"))).setText(i+1+"");
			}else if(((Task)tasks.get(0)).isFinished() || (i==0)){//任务尚未完成，但是前置任务已经完成，可以打开.
				// Only open rows get a click listener that carries their task; finished rows have
				// none.
				taskView = View.inflate(context, ResourceUtil.getLayoutId(context, "ssmm_item_newhand_task_open"), null);
				((TextView)taskView.findViewById(ResourceUtil.getViewId(context, "item_text_task_content"))).setText(t.getContent());
				((TextView)taskView.findViewById(ResourceUtil.getViewId(context, "task_number_text"))).setText(i+1+"");
				taskView.setOnClickListener(new TaskOpenClickListener(this, t));
			}else {//任务锁定，无法查看.
				// Locked rows get no number text, only the title and background set below.
				taskView = View.inflate(context, ResourceUtil.getLayoutId(context, "ssmm_item_newhand_task_lock"), null);
				taskView.setOnClickListener(new TaskLockClickListener(this));
			}
			((TextView)taskView.findViewById(ResourceUtil.getViewId(context, "item_text_task_title"))).setText(t.getTitle());
			((ImageView)taskView.findViewById(ResourceUtil.getViewId(context, "item_image_icon_task_bg"))).setBackgroundResource(ResourceUtil.getDrawableId(context, taskBackgroundIcons[i]));
			// Every row shares one wrap-content params object.
			taskListLayout.addView(taskView, params);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is routed here; task rows use their own listeners.
		if (v == backButton) {
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking, paired with the onResume call so each pause ends a
		// resumed session.
		MobclickAgent.onPause(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session that onPause closes.
		MobclickAgent.onResume(this);
	}
	
}
