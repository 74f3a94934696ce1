/*
 * Shows the current task, and after a task finishes it plays an animation moving the completed
 * card into the balance. onResume rebuilds the container every time: it recycles old views,
 * discards a completed task whose id does not match currentTaskId, and completes a matching one.
 * It then starts the first unfinished subtask and shows either the task or an empty view. Last, it
 * shows the completed card and posts ShowRunnable. Handler runnables and a TASK_ACTION receiver
 * call back into the package-visible members. currentTaskId and TaskManager state are saved and
 * restored across recreation.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.activity.content.View.BaseItemView;
import com.lf.mm.activity.content.View.Refresher;
import com.lf.mm.activity.content.View.TaskItemView;
import com.lf.mm.activity.content.View.TaskTextView;
import com.lf.mm.control.TaskListener;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.money.model.MoneyInfo;
import com.lf.mm.control.share.ShareManager;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import lf.view.tools.ToastHelper;

public class TaskActivity extends Activity implements OnClickListener, TaskListener {
	TextView balanceText;
	WaitDialog loadingDialog;
	RelativeLayout taskContainer;
	Context context;
	ToastHelper toaster;
	/**
	 * Set to zero by resetCompletedTask; nothing in this class reads it.
	 */
	double cachedIncome;
	double cashedIncome;
	double totalIncome;
	/**
	 * Two decimals, e.g. 7.5 prints as "7.50".
	 */
	DecimalFormat moneyFormat = new DecimalFormat("0.00");
	BaseItemView currentTaskView;
	BaseItemView completedTaskView;
	/**
	 * Id of the task last shown; a completed task counts only if its id equals this one. Saved
	 * under "curTaskId".
	 */
	String currentTaskId;
	/**
	 * False after onPause and set true during onResume.
	 */
	boolean resumed = false;
	Handler handler = new TaskHandler(this);
	private String taskType;

	private BroadcastReceiver taskReceiver = new TaskReceiver(this);
	private Refresher taskItemListener = new TaskItemListenerImpl(
			this);

	/**
	 * Uses the context field, so it must run after onCreate has assigned it.
	 */
	final void addEmptyTaskView() {
		View empty = View.inflate(this,
				ResourceUtil.getLayoutId(this, "ssmm_item_task_no_task"),
				null);
		empty.findViewById(ResourceUtil.getViewId(context, "text_i_know"))
				.setOnClickListener(new NoTaskButtonListener(this));
		taskContainer.addView(empty);
	}

	/**
	 * Types 3, 4 and 5 get a text view and every other type gets an item view. Only item views
	 * from the "多盟" source get the refresh listener, and the wait dialog is created once for that
	 * source.
	 */
	private void showTask(Task task) {
		taskType = task.getSource();
		if ("多盟".equals(taskType)
				&& loadingDialog == null) {
			loadingDialog = new WaitDialog(context, context.getString(ResourceUtil.getStringId(context,"ssmm_check_task_situation")), true, false);
		}
		currentTaskId = task.getId();
		if (task.getType() == 3
				|| task.getType() == 5
				|| task.getType() == 4) {
			currentTaskView = new TaskTextView(context, task);
		} else {
			currentTaskView = new TaskItemView(context, task);
			if ("多盟".equals(taskType)) {
				((TaskItemView) currentTaskView)
						.setListener(taskItemListener);
			}
		}

		// The view is bound before it is added, so it enters the container already filled in.
		currentTaskView.bind();
		taskContainer.addView(currentTaskView.getView());
	}

	private void scheduleRefresh(final boolean hasTask) {

		// Runs RefreshRunnable after 50 ms rather than inside the current call.
		handler.postDelayed(new RefreshRunnable(this, hasTask), 50);
	}

	/**
	 * Balance is total minus cashed, e.g. 10.0 - 2.5 shows "¥ 7.50". This replaces the getBalance
	 * text that onResume set just before.
	 */
	final void showCompletedTask(Task task) {
		MoneyInfo info = MoneyManager.getInstance(context).getInfo();
		balanceText.setText("\u00A5 "
				+ moneyFormat.format(info.getTotal() - info.getCashed()));

		if (task.getType() == 3
				|| task.getType() == 5
				|| task.getType() == 4) {
			completedTaskView = new TaskTextView(context, task);
		} else {
			completedTaskView = new TaskItemView(context, task);
		}

		completedTaskView.refresh();
		taskContainer.addView(completedTaskView.getView());
	}

	// Shrinks the completed task view towards the income counter
	void startCompletedAnimation() {
		// With false, each child animation keeps its own interpolator.
		AnimationSet set = new AnimationSet(false);
		// Shrinks to 11% around a pivot at 80% of the width and at the top edge.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.11f, 1.0f, 0.11f,
				Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.0f);
		scale.setDuration(1000L);
		// Offsets come from the current task view's size while the completed view is the one
		// animated; a 500x200 view moves 400 right and 220 up.
		TranslateAnimation translate = new TranslateAnimation(0.0f,
				(int) (currentTaskView.getView().getWidth() * 0.8), 0.0f,
				(int) (-currentTaskView.getView().getHeight() * 1.1));
		translate.setDuration(1000L);
		// Only the translation has the listener, which fires when the one-second move ends.
		translate.setAnimationListener(new CompletedAnimationListener(this));
		set.addAnimation(translate);
		set.addAnimation(scale);
		completedTaskView.getView().startAnimation(set);
	}

	/**
	 * Clears the completed task, reloads income from MoneyManager, redraws the balance and
	 * schedules a refresh with hasTask false.
	 */
	void resetCompletedTask() {
		TaskManager.getInstance(this).clearCompletedTask();
		MoneyInfo info = MoneyManager.getInstance(this).getInfo();
		totalIncome = info.getTotal();
		cashedIncome = info.getCashed();
		cachedIncome = 0.0;
		balanceText.setText("\u00A5 " + moneyFormat.format(totalIncome - cashedIncome));
		scheduleRefresh(false);
	}

	// Listened to from onCreate to the first resume only; the list's answers change nothing here.
	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadError() {
	}

	@Override
	public void onTaskListChanged(List tasks) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the social-share SSO handler registered for this request code, if
		// there is one.
		UMSsoHandler ssoHandler = ShareManager.getInstance(this)
				.getController().getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		// Looks the back view up again on every click instead of keeping a field.
		if (view == findViewById(ResourceUtil.getViewId(context, "image_head_back"))) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_task"));
		context = this;
		this.toaster = new ToastHelper();

		MobclickAgent.onEvent(this, "task_enter_taskactivity");
		TaskManager.getInstance(this).addListener(this);
		int networkType = NetWorkManager.getInstance(this.context).getNetworkType();
		MobclickAgent.onEvent(this,
				getString(ResourceUtil.getStringId(this, "task_activity_connection")),
				networkType + "");
		String from = this.getIntent().getStringExtra("from");
		// A missing or empty "from" extra is logged as "lock".
		if (from == null || from.equals("")) {
			from = "lock";
		}
		MobclickAgent.onEvent(this,
				getString(ResourceUtil.getStringId(this, "task_activity_from_where")),
				from);

		balanceText = (TextView) findViewById(ResourceUtil.getViewId(this,
				"text_cur_income"));
		taskContainer = (RelativeLayout) findViewById(ResourceUtil.getViewId(this,
				"layout_task_info"));
		findViewById(ResourceUtil.getViewId(context, "image_head_back"))
				.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionConstants.TASK_ACTION);
		// Paired with the unregister call in onDestroy.
		this.registerReceiver(taskReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the current task view is recycled here; the completed view is recycled on each
		// resume.
		if (currentTaskView != null) {
			currentTaskView.recycle();
		}

		this.unregisterReceiver(taskReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the TaskManager state before reading the task id that was saved with it.
		TaskManager.getInstance(this).restoreState(this, savedInstanceState);
		currentTaskId = savedInstanceState.getString("curTaskId");
	}

	@Override
	protected void onResume() {
		super.onResume();

		//多盟任务从外部返回时显示等待框，并在5秒后延时处理
		if (taskType != null && "多盟".equals(taskType)) {
			// Cast to the item view to read and clear the double-award flag.
			TaskItemView taskItemView = (TaskItemView) currentTaskView;
			if (taskItemView.isDoubleAwardSet()) {
				// Cleared before the reload is posted, so a later resume does not post it again.
				taskItemView.clearDoubleAward();
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				// ReloadRunnable runs 5000 ms later.
				handler.postDelayed(new ReloadRunnable(this), 5 * 1000);
			}
		}
		resumed = true;
		MobclickAgent.onResume(this);
		if (currentTaskView != null) {
			currentTaskView.recycle();
		}
		if (completedTaskView != null) {
			completedTaskView.recycle();
		}
		// The container is emptied on every resume so that rebuilt views do not pile up.
		taskContainer.removeAllViews();
		MoneyInfo info = MoneyManager.getInstance(this.context).getInfo();
		balanceText.setText("\u00A5 " + info.getBalance());

		Task completedTask = TaskManager.getInstance(this).getCompletedTask();
		// The completed task is kept only when its id matches currentTaskId; current "a" with
		// completed "b" is cleared.
		if (completedTask != null
				&& (this.currentTaskId == null || !this.currentTaskId
						.equals(completedTask.getId()))) {
			completedTask = null;
			TaskManager.getInstance(this).clearCompletedTask();
		}
		if (completedTask != null) {

			TaskManager.getInstance(this).completeCurrent();
			resumed = true;
		}

		Task currentTask = TaskManager.getInstance(this).getCurrentTask();
		if (completedTask == null) {
			if (currentTask != null
					&& (currentTask.getType() == 3 || currentTask
							.getType() == 5)) {
				resumed = true;
			}
			if (Build.VERSION.SDK_INT >= 21 && currentTask != null) {
				if (currentTask.getType() == 3
						|| currentTask.getType() == 5
						|| currentTask.getType() == 1) {
					resumed = true;
				}
			}
		}

		if (currentTask != null) {

			List subTaskList = currentTask.getSubTasks();
			// Only the first unfinished subtask is started; if all are done, none is.
			for (int i = 0; i < subTaskList.size(); i++) {
				SubTask subTask = (SubTask) subTaskList.get(i);
				if (!subTask.isDone()) {
					TaskManager.getInstance(this).startSubTask(subTask);
					break;
				}
			}
			showTask(currentTask);
		} else {
			addEmptyTaskView();
		}

		if (completedTask != null) {
			showCompletedTask(completedTask);
			Iterator iterator = completedTask.getSubTasks().iterator();
			// Shows one toast for each unfinished subtask with type code "20".
			do {
				if (!iterator.hasNext())
					break;
				SubTask subtask = (SubTask) iterator.next();
				if (subtask.getTypeCode().equals("20")
						&& !subtask.isDone())
					toaster.show(context, "体验完成，请次日签到", Toast.LENGTH_SHORT);
			} while (true);

			// ShowRunnable runs 400 ms after the views are added.
			handler.postDelayed(new ShowRunnable(this), 400L);
		}

		TaskManager.getInstance(this).removeListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		TaskManager.getInstance(this).saveState(savedInstanceState);
		// Read back in onRestoreInstanceState under the same key.
		savedInstanceState.putString("curTaskId", currentTaskId);
	}
}
