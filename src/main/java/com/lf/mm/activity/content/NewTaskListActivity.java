/*
 * Shows a ListView of tasks with a footer. The footer holds an income total, an optional banner ad
 * and an optional full-version download link. onCreate finds the views, registers a receiver for
 * income changes and login completion, adds the footer, then calls showList. loadTasks reads
 * TaskManager state and shows the list, a no-task view or a failure view in messageLayout. If
 * TaskManager is not ready, it shows a wait dialog and registers a listener instead.
 * refreshTaskList builds the rows: tasks made from the main task's subtasks first, then an
 * optional first task, then the manager's list, and it recomputes the footer income total.
 */
package com.lf.mm.activity.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.BDBannerAd;
import com.lf.mm.activity.content.adapter.TaskListAdapter;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.view.tools.NoTaskView;
import com.lf.mm.view.tools.RequestFailView;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;
import lf.view.tools.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class NewTaskListActivity extends QuickActivity implements View.OnClickListener {
    private ListView taskListView;
    /**
     * messageLayout and loadingDialog are package-private, so other classes in this package can
     * reach them.
     */
    RelativeLayout messageLayout;
    WaitDialog loadingDialog;
    private TaskListAdapter taskAdapter;
    private TextView incomeText;
    private View backButton;
    /**
     * This handler is passed to each TaskListAdapter built in refreshTaskList.
     */
    private Handler handler = new NewTaskListHandler(this);
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On an income change, TaskManager recalculates income before the list is rebuilt, so
            // the footer total reads fresh data. Login completion only rebuilds.
            if (intent.getAction().equals(ActionConstants.ACTION_INCOME_CHANGED)) {
                Log.i("aaa", "----收益改变   重新计算   明日收益----");
                TaskManager.getInstance(context).refreshIncome();
                showList();
            } else if (intent.getAction().equals("user_login_over")) {
                showList();
            }
        }
    };
    /**
     * The ad view, made by addBannerFooter.
     */
    private BDBannerAd bannerAd;

    /**
     * Called from onCreate before showList, so the footer is added before the first setAdapter.
     * Older Android versions throw if addFooterView comes after setAdapter.
     */
    private void addBannerFooter() {
        LayoutInflater inflater = LayoutInflater.from(NewTaskListActivity.this);
        View footer = inflater.inflate(ResourceUtil.getLayoutId(this, "ssmm_layout_banner"), null);
        View tomorry = footer.findViewById(ResourceUtil.getViewId(this, "layout_tomorry"));
        tomorry.setOnClickListener(new TaskSideHolder(this));
        // refreshTaskList writes to incomeText, so it depends on this method having run first.
        incomeText = (TextView) footer.findViewById(ResourceUtil.getViewId(this, "layout_text_task_income"));
        try {
            // If the SDK class cannot be found, the ad part is skipped, and the rest of the footer
            // is still built and added.
            Class.forName("com.baidu.appx.BDBannerAd");
            String publisherId = getResources().getString(ResourceUtil.getStringId(this, "ssmm_ad_key_bd_banner_id"));
            String apiKey = getResources().getString(ResourceUtil.getStringId(this, "ssmm_ad_key_bd_banner_key"));
            bannerAd = new BDBannerAd(this, publisherId, apiKey);
            bannerAd.setAdSize(0);
            bannerAd.setAdListener(new NewTaskBannerListener(this));
            RelativeLayout bannerLayout = (RelativeLayout) footer.findViewById(ResourceUtil.getViewId(this, "layout_banner"));
            bannerLayout.addView(bannerAd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        String isFullVersion = ConfigUtil.getConfig("complete_version", this);
        // A missing config or "1" hides the download link. Any other value, such as "0" or "",
        // shows it and wires the click.
        if (isFullVersion == null || isFullVersion.equals("1")) {
            footer.findViewById(ResourceUtil.getViewId(this, "layout_to_down_full_version")).setVisibility(View.GONE);
        } else {
            footer.findViewById(ResourceUtil.getViewId(this, "layout_to_down_full_version")).setOnClickListener(new DownloadClickListener(this));
        }
        taskListView.addFooterView(footer);
    }

    final void showList() {
        taskListView.setVisibility(View.VISIBLE);
        loadTasks();
    }

    /**
     * If TaskManager is ready: a null list shows the failure view. An empty list with no main task
     * shows the no-task view. An empty list with a main task still goes to refreshTaskList,
     * because subtask rows can fill it. Otherwise the list is shown. If TaskManager is not ready,
     * a wait dialog opens and a TaskReadyListener is registered.
     */
    final void loadTasks() {
        boolean ready = TaskManager.getInstance(this).isReady();
        boolean haveLoaded = TaskManager.getInstance(this).hasLoadedBefore();
        if (ready) {
            // The no-argument getInstance is used only after getInstance(this) has run in this
            // method.
            List<Task> tasks = TaskManager.getInstance().getTaskList();
            if (tasks == null) {
                showloadFail();
            } else if (tasks.size() == 0) {
                if (TaskManager.getInstance(this).getMainTask() == null) {
                    showNoData();
                } else {
                    refreshTaskList(tasks);
                }
            } else {
                refreshTaskList(tasks);
            }
            // A TaskRefreshListener is added only while TaskManager reports it has never loaded
            // before.
            if (!haveLoaded) {
                TaskManager.getInstance().addListener(new TaskRefreshListener(this));
            }
        } else {
            loadingDialog.show();
            TaskManager.getInstance().addListener(new TaskReadyListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            this.finish();
        }
    }

    /**
     * Starts true and is set to false in onDestroy, so package code can tell the activity has been
     * destroyed.
     */
    boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_new_task_list"));
        new ToastHelper();
        ((TextView) $("text_head_title")).setText("今日任务");
        backButton = $("image_head_back");
        backButton.setOnClickListener(this);
        taskListView = (ListView) $("layout_list");
        messageLayout = (RelativeLayout) $("layout_show_msg");
        loadingDialog = new WaitDialog(this, "数据加载中...", true, true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionConstants.ACTION_INCOME_CHANGED);
        filter.addAction("user_login_over");
        // The receiver is registered before the first showList, so income or login broadcasts from
        // then on trigger a rebuild.
        this.registerReceiver(receiver, filter);
        addBannerFooter();
        showList();
        MobclickAgent.onEvent(this, this.getString(ResourceUtil.getStringId(this, "open_tasklist_activity")));
    }

    @Override
    protected void onDestroy() {
        // Setting receiver to null makes a repeated onDestroy skip unregisterReceiver.
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }
        active = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Builds a new row list on each call. The screensaver switch as null, "" or "0" allows the
     * first task to go first if it is available; "1" leaves it out. Then all given tasks are
     * added.
     */
    public void refreshTaskList(List<Task> tasks) {
        taskListView.setVisibility(View.VISIBLE);
        List<Task> allTasks = new ArrayList<Task>();
        String screensaverSwitch = ConfigUtil.getConfig("screensaver_function_switch", NewTaskListActivity.this);
        if (null == screensaverSwitch || screensaverSwitch.equals("") || screensaverSwitch.equals("0")) {
            Task mainTask = TaskManager.getInstance(this).getFirstTask();
            if (null != mainTask && mainTask.isAvailable(this)) {
                allTasks.add(mainTask);
            }
        }
        for (Task task : tasks) {
            allTasks.add(task);
        }
        Task mainTask = TaskManager.getInstance(this).getMainTask();
        UserInfo userInfo = UserManager.getInstance(this).getUserInfo();
        if (mainTask != null) {
            // count is the insert position for subtask rows, so these rows end up at the front in
            // subtask order. Example: types 1, 2, 3 all qualifying land at indices 0, 1, 2. A
            // subtask skipped by continue does not advance count.
            int count = 0;
            for (SubTask subtask : mainTask.getSubTasks()) {
                String type = subtask.getTaskAction().getIntent().getStringExtra("type");
                Task task = new Task();
                if (type.equals("1")) {
                    String id = userInfo.getUserId();
                    String phone = userInfo.getPhone();
                    String account = userInfo.getAccount();
                    // A user counts as logged in with a non-empty id, and as bound with a
                    // non-empty phone or account. Both true drops the row. Logged in without
                    // binding gives "bind phone"; any other case gives "login". All use type 21.
                    boolean hasLogin = id != null && !id.equals("");
                    boolean hasBind = (phone != null && !phone.equals(""))
                            || (account != null && !account.equals(""));
                    // The id is the main task id followed by the type string, e.g. id 7 with type
                    // "1" gives "71".
                    task.setId(mainTask.getId() + type);
                    if (hasLogin && hasBind) {
                        continue;
                    } else {
                        if (hasLogin && !hasBind) {
                            task.setTitle("绑定手机号");
                            // The subtask reward string is parsed here, so a non-numeric reward
                            // throws NumberFormatException.
                            task.setReward(Double.parseDouble(subtask.getReward()));
                            task.setType(21);
                        } else if (hasBind && !hasLogin) {
                            task.setTitle("登陆");
                            task.setReward(Double.parseDouble(subtask.getReward()));
                            task.setType(21);
                        } else if (!hasBind && !hasLogin) {
                            task.setTitle("登陆");
                            task.setReward(Double.parseDouble(subtask.getReward()));
                            task.setType(21);
                        }
                    }
                } else if (type.equals("2")) {
                    // The type 2 row (type 22) appears only while the user has no teacher id. The
                    // type 3 row (type 23) is always added.
                    String teacherId = userInfo.getTeacherId();
                    if (teacherId == null || teacherId.equals("")) {
                        task.setId(mainTask.getId() + type);
                        task.setTitle("拜师傅");
                        task.setReward(Double.parseDouble(subtask.getReward()));
                        task.setType(22);
                    } else {
                        continue;
                    }
                } else if (type.equals("3")) {
                    task.setId(mainTask.getId() + type);
                    task.setTitle("收徒");
                    task.setReward(Double.parseDouble(subtask.getReward()));
                    task.setType(23);
                }
                allTasks.add(count, task);
                count++;
            }
        }
        // The adapter is rebuilt and reset on every call, with the current user info.
        taskAdapter = new TaskListAdapter(this, 0, allTasks, handler, userInfo);
        taskListView.setAdapter(taskAdapter);
        // Income is refreshed before the income tasks are read, and their amounts are summed.
        // Example: 1.5 and 0.25 give "¥1.75 >". A null list gives "¥0.00 >".
        TaskManager.getInstance(this).refreshIncome();
        List<Task> incomeTasks = TaskManager.getInstance(this).getIncomeTasks();
        double amount = 0;
        if (incomeTasks != null) {
            for (Task task : incomeTasks) {
                amount += task.getAmount();
            }
        }
        incomeText.setText("¥" + String.format("%.2f", amount) + " >");
    }

    public void showNoData() {
        // Hides the list and replaces whatever messageLayout held with a fresh NoTaskView.
        taskListView.setVisibility(View.GONE);
        NoTaskView noTaskView = new NoTaskView(this);
        messageLayout.removeAllViews();
        messageLayout.addView(noTaskView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void showloadFail() {
        taskListView.setVisibility(View.GONE);
        // Same swap as showNoData, but the view added is a RequestFailView whose retry is handled
        // by RetryListener.
        RequestFailView errorView = new RequestFailView(this);
        messageLayout.removeAllViews();
        messageLayout.addView(errorView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        errorView.setRetryListener(new RetryListener(this));
    }
}
