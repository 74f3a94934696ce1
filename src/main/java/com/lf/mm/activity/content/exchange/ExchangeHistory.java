/*
 * Lists the user's exchange records in pages of 100. Loads start in loadNextPage: on create,
 * through the load listener set on the list, from the failure view's refresher, and on resume
 * after a failure or empty result. The callbacks post numbered messages to the handler. pageIndex
 * doubles as a busy flag, and active, cleared in onDestroy, stops the next-page callback from
 * posting after the screen is gone. A contact button opens a customer-service chat carrying the
 * user's details.
 */
package com.lf.mm.activity.content.exchange;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.helpdeskdemo.ui.LoginActivity;
import com.lf.mm.activity.content.adapter.ExchangeHistoryAdapter;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.mm.view.tools.AutoListView;
import com.lf.mm.view.tools.RequestFailView;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import lf.view.tools.ToastHelper;

/**
 * 兑换记录
 * 
 */
public class ExchangeHistory extends Activity implements View.OnClickListener{

	public static final String TAG = "ExchangeHistory";
	/**
	 * -1 means no request is pending. loadNextPage sets it to the next 1-based page and
	 * reloadFirstPage sets it to 0, and the success callbacks put it back to -1.
	 */
	int pageIndex = -1;
	WaitDialog waitDialog;
	AutoListView listView;
	ArrayList items;
	ExchangeHistoryAdapter adapter = null;
	RequestFailView failView;
	RelativeLayout contactLayout;
	View noDataView;
	Handler handler = new HistoryHandler(ExchangeHistory.this);
	ToastHelper toastHelper;
	private ImageView backButton;
	private View contactButton;
	boolean active = true;

	/**
	* 加载下一页数据
	*/
	final void loadNextPage() {
		// A new request starts only while pageIndex is not positive, so a pending next-page load
		// blocks another.
		if (pageIndex <= 0) {
			if (items.size() == 0) {
				pageIndex = 1;
			} else {
				// Derives the 1-based page after the loaded items; 100 items give 99/100+2 = 2 and
				// 150 give 149/100+2 = 3. The request sends pageIndex - 1, so an empty list asks
				// for page 0.
				pageIndex = (items.size()-1) / 100 + 2;
			}
			ExchangeRequestManager.getInstance(ExchangeHistory.this).requestExchangeHistory(pageIndex - 1, 100, new ExchangeHistoryLoadCallback(ExchangeHistory.this));
		}
	}

	/**
	* 重新加载第一页数据
	*/
	final void reloadFirstPage() {
		if (pageIndex <= 0) {
			// Results of this reload go to ExchangeHistoryMoreCallback, which posts message 2
			// instead of 1.
			pageIndex = 0;
			ExchangeRequestManager.getInstance(ExchangeHistory.this).requestExchangeHistory(pageIndex, 100, new ExchangeHistoryMoreCallback(ExchangeHistory.this));
		}
	}
	
	public void contactServiceTap(View v){
		Intent intent = new Intent(ExchangeHistory.this, ExchangeFeedbackActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		if(backButton == v){
			ExchangeHistory.this.finish();
		} else if(contactButton == v){
			// Each value is concatenated with "", so a null user field becomes the text "null"
			// rather than a missing extra.
			Intent	intent=new Intent(this, LoginActivity.class);
			UserInfo user = UserManager.getInstance(this).getUser();
			String messageFrom=user.getAccount()+"";
			String nickname=user.getAccount()+"";
			String trueName=user.getUserId()+"";
			String phone=user.getPhone()+"";
			String versionName = "";
			// If the package lookup fails, the version stays empty and the description is still
			// built.
			try {
				PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
				versionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String description = user.getDescription()+"  机型:" + Build.BRAND.toUpperCase() +" 版本: "  +versionName;
			intent.putExtra("title", "联系客服");
			intent.putExtra("message_from", messageFrom);
			intent.putExtra("password", "PASSWORD_PLACEHOLDER");
			String customerAccount = getResources().getString(ResourceUtil.getStringId( ExchangeHistory.this, "ease_customer_account"));
			intent.putExtra("userId", customerAccount);
			intent.putExtra("message_to", "duihuan");
			intent.putExtra("userNickname", nickname);
			intent.putExtra("trueName", trueName);
			intent.putExtra("phone", phone);
			intent.putExtra("description", description);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_exchange_history"));

		waitDialog = new WaitDialog(this, "正在获取兑换的记录...", true, true);
		toastHelper = new ToastHelper();
		backButton = (ImageView)findViewById(ResourceUtil.getViewId(this, "exchange_history_image_back"));
		backButton.setOnClickListener(this);
		listView = (AutoListView)findViewById(ResourceUtil.getViewId(this, "exchange_history_list"));
		listView.setRefreshable(false);
		listView.setOnLoadListener(new LoadMoreListener(this));
		noDataView = findViewById(ResourceUtil.getViewId(ExchangeHistory.this, "ssmm_exchange_history_layout_nodata"));
		failView = (RequestFailView)findViewById(ResourceUtil.getViewId(ExchangeHistory.this, "ssmm_exchange_history_layout_fail"));
		failView.setRefreshListener(new ExchangeHistoryRefresher(this));
		contactLayout = (RelativeLayout)findViewById(ResourceUtil.getViewId(this, "ssmm_exchange_history_conntact_layout"));
		contactButton = findViewById(ResourceUtil.getViewId(this, "ssmm_exchange_history_conntact"));
		contactButton.setOnClickListener(this);
		waitDialog.show();
		// The list must exist before loadNextPage runs, because that method reads items.size().
		items=new ArrayList();
		adapter = new ExchangeHistoryAdapter(this, 0, items);
		listView.setAdapter(adapter);
		loadNextPage();
	}

	@Override
	protected void onDestroy() {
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

		// 重新加载数据
		if (!waitDialog.isShowing() && (failView.getVisibility() == View.VISIBLE || noDataView.getVisibility() == View.VISIBLE)) {
			waitDialog.show();
			loadNextPage();
		}
	}
}
