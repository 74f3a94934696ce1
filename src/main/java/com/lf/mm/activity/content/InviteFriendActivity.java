/*
 * Runs the invite-friends screen: it shows the balance and total income, pages through the user's
 * invited friends, and builds and opens the invite share. onCreate creates the views and then
 * calls loadInviteInfo, which starts the user, income and friend requests. The callbacks write
 * back into package-visible fields such as friendList, friendAdapter, listView and loadingDialog,
 * and FriendListCallback checks isAlive first. When no new-hand task exists yet, a broadcast
 * receiver waits for one to arrive and then restarts the load. A failure adds a retry view that
 * reloads everything.
 */
package com.lf.mm.activity.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lf.mm.activity.content.View.SharePopupWindow;
import com.lf.mm.activity.content.adapter.FriendListAdapter;
import com.lf.mm.activity.content.help.HelpItem;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.share.ShareImage;
import com.lf.mm.control.share.ShareManager;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.user.FriendManager;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.bean.FriendRecord;
import com.lf.mm.view.tools.AutoListView;
import com.lf.mm.view.tools.RequestFailView;
import com.lf.mm.view.tools.WaitDialog;
import com.lf.view.tools.activity.WebActivity;
import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import lf.view.tools.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends QuickActivity implements android.view.View.OnClickListener
{

	Context context;
	
	private View backButton;
	private View rightButton;
	private View detailView;
	private Button sureButton;
	TextView curBalanceText;
	TextView allIncomeText;
	TextView studentNumText;
	AutoListView listView;
	FriendListAdapter friendAdapter;
	/**
	 * Shared with FriendListCallback, which appends each page to it; its size also gives the next
	 * page number.
	 */
	List<FriendRecord> friendList;
	private BroadcastReceiver shareReceiver;
	/**
	 * True only when the receiver was registered, so onDestroy unregisters it at most once.
	 */
	private boolean receiverRegistered = false;
	ToastHelper toastHelper;
	Handler handler = new InviteHandler(this);
	/**
	 * Set false in onDestroy; FriendListCallback skips all view updates once it is false.
	 */
	boolean isAlive = true;

	LinearLayout contentLayout;
	
	WaitDialog loadingDialog;
	RequestFailView failView;
	String inviteCode;

	// 初始化控件
	private void initViews()
	{
		this.sureButton = ((Button) $("layout_btn_sure"));
		this.backButton = $("image_head_back");
		this.rightButton = $("image_head_righe_view");
		this.backButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.curBalanceText = ((TextView) $("text_cur_balance"));
		this.allIncomeText = ((TextView) $("text_all_income"));
		this.sureButton.setOnClickListener(this);
		this.detailView = $("layout_get_friend_detail");
		this.detailView.setOnClickListener(this);
		this.studentNumText = ((TextView) $("text_student_num"));
		this.listView = ((AutoListView) $("layout_list"));
		this.listView.setRefreshEnable(false);
		// Hidden until a friend page with a non-zero total makes it visible.
		this.listView.setVisibility(View.GONE);
		$("layout_content");
		this.contentLayout = ((LinearLayout) $("layout_body"));
		// Must exist before loadInviteInfo and any callback, because they read the list and append
		// to it.
		this.friendList = new ArrayList();
		this.loadingDialog = new WaitDialog(this, "数据加载中...", true, true);
		// When a new-hand task is already present, its invite code has just been read, so no
		// receiver is needed and the method stops here.
		if (readInviteCode())
		{
			return;
		}
		receiverRegistered = true;
		this.shareReceiver = new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (intent != null)
				{
					String currentAppPackName = context.getPackageName();
					// Only broadcasts that name this app's own package trigger a reload.
					String packName = intent.getStringExtra("packname");
					if (currentAppPackName.equals(packName))
					{
						// reloaded from the first page, with the code of the task that arrived
						friendList.clear();
						readInviteCode();
						loadInviteInfo();
					}
				}

			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("type_get_newhandtask");
		// The receiver listens for the "type_get_newhandtask" action.
		registerReceiver(shareReceiver, filter);
	}
	

	// 读取新手任务里收徒子任务的邀请码，没有新手任务时返回false
	final boolean readInviteCode()
	{
		Task newHandTask = TaskManager.getInstance(this).getNewHandTask();
		if (newHandTask == null)
		{
			return false;
		}
		// Takes the share value of a subtask whose jump intent carries type "2". When several
		// match, the last one wins, and inviteCode stays unchanged if none match.
		for (SubTask task : newHandTask.getSubTasks())
		{
			if ("2".equals(task.getJumpInfo().getIntent().getStringExtra("type")))
			{
				inviteCode = task.getShareValue();
			}
		}
		// Returns true whenever the task exists, even when no subtask matched.
		return true;
	}

	// 加载数据
	final void loadInviteInfo()
	{
		this.loadingDialog.show();
		UserManager.getInstance(this).requestUserInfo(new UserInfoCallback(this));
		// Balance and total are read from the manager's current values at once, before the income
		// request completes.
		this.curBalanceText.setText(String.valueOf(MoneyManager.getInstance(this.context).getBalance()));
		this.allIncomeText.setText(String.valueOf(MoneyManager.getInstance(this.context).getTotalIncome()));
		MoneyManager.getInstance(this.context).requestIncomeInfo(new IncomeInfoCallback(this));
		loadFriendList();
		// Each call creates a new adapter over the same friendList, so a reload after clearing the
		// list starts from an empty view.
		friendAdapter = new FriendListAdapter(this.context, 0, friendList);
		listView.setAdapter(friendAdapter);
		listView.setOnItemListener(new FirstTabItemClickListener(this));
		// The same listener class handles item taps and load-more requests.
		listView.setOnLoadListener(new FirstTabItemClickListener(this));
	}

	final void loadFriendList()
	{
		// Pages count from 0: an empty list asks for page 0, 10 rows ask for page 1 and 20 rows
		// ask for page 2.
		int page = friendList.size() / 10;//一页默认显示十个item
		FriendManager.getInstance(this).requestFriends(page, 10, new FriendListCallback(this));
	}

	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result goes to the SSO handler registered for this request code, if there is one, so
		// the sign-in can finish its authorization.
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = ShareManager.getInstance(this).getController().getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	public void onClick(final View v)
	{
		if (v == this.backButton)
		{
			finish();
		}
		else if (v == this.rightButton)
		{
			ConfigUtil.recordEvent(this, getString(ResourceUtil.getStringId(getApplicationContext(), "click_how_invite_friends")));
			// Needs at least one help item; the first one supplies the page title and URL.
			List<HelpItem> helpList = ConfigUtil.getHelpList(this.context);// 获取帮助列表
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("title", helpList.get(0).getTitle());
			bundle.putString("showUri", helpList.get(0).getUrl());
			intent.putExtras(bundle);
			intent.setClass(context, WebActivity.class);
			startActivity(intent);
		}
		else if (v == this.sureButton)
		{
			MobclickAgent.onEvent(this, "invite_friend_click");
			// The share URL is the "ssmm_share_url" string with the user id appended.
			String shareUrl = context.getResources().getString(ResourceUtil.getStringId(context, "ssmm_share_url")) +UserManager.getInstance(this).getUser().getId();
			ShareManager.getInstance(this).setShareListener(new InviteShareListener(this));// 添加监听
			ShareManager.getInstance(this).setShareUrl(shareUrl);
			ShareManager.getInstance(this).setShareImage(new ShareImage(this.getApplicationContext(), ResourceUtil.getDrawableId(this.getApplicationContext(), "ssmm_image_share")));
			ShareManager.getInstance(this).setShareTitle(this.getResources().getString(ResourceUtil.getStringId(context, "ssmm_share_title")));
			ShareManager.getInstance(this).setCircleTitle(this.getResources().getString(ResourceUtil.getStringId(context, "ssmm_share_wxcircle_title")));
			String content;
			// With a non-empty invite code, every "x" in the content_3 text is replaced by the
			// code, because String.replace changes all matches; otherwise content_2 is used.
			if(this.inviteCode != null && !this.inviteCode.equals("")){
				content = getResources().getString(ResourceUtil.getStringId(context, "ssmm_share_content_3"));
				content = content.replace("x", this.inviteCode);
			}else{
				content = getResources().getString(ResourceUtil.getStringId(context, "ssmm_share_content_2"));
			}
			// The final text joins content_1, the user id, the chosen middle part and the share
			// URL, in that order.
			String shareContent = getResources().getString(ResourceUtil.getStringId(context, "ssmm_share_content_1"))+UserManager.getInstance(this).getUser().getId()+content + shareUrl;
			ShareManager.getInstance(this).setShareContent(shareContent);
			SharePopupWindow menuWindow = new SharePopupWindow(this);
			// The popup gets its own listener; the ShareManager listener set above reports
			// separately.
			menuWindow.setShareListener(new InviteShareReporter(this));
			ShareManager.showShareWindow(this, menuWindow);
		}
		else if (v == this.detailView)
		{
			// Needs at least three help items; the third supplies the rules page URL.
			HelpItem helpInfo = ConfigUtil.getHelpList(this.context).get(2);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("title", "规则详情");
			bundle.putString("showUri", helpInfo.getUrl());
			intent.putExtras(bundle);
			intent.setClass(this.context, WebActivity.class);
			startActivity(intent);
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(View.inflate(this,
                ResourceUtil.getLayoutId(this, "ssmm_activity_invitation_friend"), null));
		this.context = this;
		// context and toastHelper are set before initViews and the load, because the callbacks use
		// them.
		this.toastHelper = new ToastHelper();
		initViews();
		// Must follow initViews, which creates the list, the dialog and the views this method
		// uses.
		loadInviteInfo();
	}

	protected void onDestroy()
	{
		if (shareReceiver != null && receiverRegistered)
		{
			unregisterReceiver(shareReceiver);
			shareReceiver = null;
		}

		// From here on, FriendListCallback ignores any late result.
		this.isAlive = false;
		super.onDestroy();
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void showloadFail()
	{
		// A single fail view is reused, and RefreshRetryListener removes it from contentLayout
		// before reloading.
		if (this.failView == null)
		{
			this.failView = new RequestFailView(this);
		}
		this.contentLayout.addView(this.failView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.failView.setRefreshListener(new RefreshRetryListener(this));
	}
	
}
