/*
 * Runs a three-page ViewPager (tasks, wallet, user info) under a bottom menu of three tabs, and
 * keeps those pages current from app-wide broadcasts. onCreate builds the pages and wires tab
 * clicks to ViewPager.setCurrentItem. It then registers one receiver for seven actions and starts
 * the update check, online config and data sync. selectMenu sets the tab highlight by page index,
 * and that index follows the adapter list order. The receiver and the wallet page are released in
 * onDestroy, and requestData passes wallet data requests on to the wallet page.
 */
package com.lf.mm.activity.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.activity.content.View.TaskListPage;
import com.lf.mm.activity.content.View.TaskPageFactory;
import com.lf.mm.activity.content.View.UserInfoView;
import com.lf.mm.activity.content.View.WalletPage;
import com.lf.mm.activity.content.View.exchange.DataRequestListener;
import com.lf.mm.activity.content.adapter.TaskPagerAdapter;
import com.lf.mm.control.UpdateManager;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.ranking.DataSyncManager;
import com.lf.mm.control.money.ConfigUtil;
import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;
import lf.view.tools.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends QuickActivity implements DataRequestListener, View.OnClickListener {
    /**
     * The pager, the three pages and the menu views are package-private, so other classes in
     * com.lf.mm.activity.content can read and change them.
     */
    ViewPager viewPager;
    /**
     * The factory object itself, not a view, fills pager slot 0. taskPage is the main view it
     * hands out.
     */
    private TaskPageFactory taskPageFactory;
    TaskListPage taskPage;
    WalletPage walletPage;
    UserInfoView userPage;
    private View mainMenuLayout;
    private View exchangeMenuLayout;
    private View userMenuLayout;
    ImageView mainMenuIcon;
    ImageView exchangeMenuIcon;
    ImageView userMenuIcon;
    TextView mainMenuText;
    TextView exchangeMenuText;
    TextView userMenuText;
    private ToastHelper toast;
    /**
     * Static, so it is shared by every instance of this activity and outlives a recreated activity
     * while the process lives. It starts at 0, so the first back press always gives a huge gap and
     * only shows the hint.
     */
    private static long lastBackPressTime = 0L;
    /**
     * The handler is built with this activity and passed to TaskPageFactory in onCreate.
     */
    private Handler handler = new MainActivityHandler(this);

    // 切换底部菜单的选中状态
    void selectMenu(int index) {
        // Each case highlights one tab (color text_4) and resets the other two to normal (text_3).
        // taskPage.stopBanner runs for every valid index, but startBanner runs only for 0.
        // walletPage is told it is selected only for 1. Any other index changes nothing.
        switch (index) {
            case 0:
                taskPage.stopBanner();
                taskPage.startBanner();
                mainMenuIcon.setImageResource(ResourceUtil.getDrawableId(this, "ssmm_menu_icon_home_selected"));
                mainMenuText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "ssmm_color_text_4")));
                walletPage.onPageUnselected();
                exchangeMenuIcon.setImageResource(ResourceUtil.getDrawableId(this, "ssmm_menu_icon_exchange_normal"));
                exchangeMenuText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "ssmm_color_text_3")));
                userMenuIcon.setImageResource(ResourceUtil.getDrawableId(this, "ssmm_menu_icon_my_normal"));
                userMenuText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "ssmm_color_text_3")));
                break;
            case 1:
                taskPage.stopBanner();
                exchangeMenuIcon.setImageResource(ResourceUtil.getDrawableId(this, "ssmm_menu_icon_exchange_selected"));
                exchangeMenuText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "ssmm_color_text_4")));
                walletPage.onPageSelected();
                mainMenuIcon.setImageResource(ResourceUtil.getDrawableId(this, "ssmm_menu_icon_home_normal"));
                mainMenuText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "ssmm_color_text_3")));
                userMenuIcon.setImageResource(ResourceUtil.getDrawableId(this, "ssmm_menu_icon_my_normal"));
                userMenuText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "ssmm_color_text_3")));
                break;
            case 2:
                taskPage.stopBanner();
                userMenuIcon.setImageResource(ResourceUtil.getDrawableId(this, "ssmm_menu_icon_my_selected"));
                userMenuText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "ssmm_color_text_4")));
                walletPage.onPageUnselected();
                exchangeMenuIcon.setImageResource(ResourceUtil.getDrawableId(this, "ssmm_menu_icon_exchange_normal"));
                exchangeMenuText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "ssmm_color_text_3")));
                mainMenuIcon.setImageResource(ResourceUtil.getDrawableId(this, "ssmm_menu_icon_home_normal"));
                mainMenuText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "ssmm_color_text_3")));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any activity launched from here that returns 150416
        // refreshes the user page, whatever the requestCode.
        if (resultCode == 150416) {
            userPage.refreshUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One receiver dispatches on the action string. Every action it tests must also be added to
     * the IntentFilter in onCreate, or it is never delivered.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ActionConstants.ACTION_INCOME_CHANGED)) {
                taskPage.refresh();
                walletPage.refresh();
            } else if (intent.getAction().equals("com.lf.linghua.user.data.refresh")) {
                // The user page is refreshed only once it has loaded. The task page header is
                // reloaded in every case.
                if (userPage != null && userPage.isLoaded()) {
                    userPage.refreshUserInfo();
                }
                taskPage.loadHeader();
            } else if (intent.getAction().equals("om.lf.linghua.tasknumchange")) {
                taskPage.refreshTaskCount();
            } else if (intent.getAction().equals(DataSyncManager.ACTION_SYNC_CANCELED)) {
                // 同步取消时不做处理
            } else if (intent.getAction().equals(DataSyncManager.ACTION_TOP_LIST_CHANGED)) {
                taskPage.showTopList();
            } else if (intent.getAction().equals("com.lf.linghua.income.data.refresh")) {
                taskPage.onDataUpdated();
            } else if (intent.getAction().equals("com.lf.linghua.income.data.refresh.fail")) {
                taskPage.onLoadFailed();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Tabs are matched by reference against the three layouts. This only moves the pager with
        // smooth scrolling and logs an analytics event labelled main, exchange or user_info;
        // selectMenu is not called here.
        if (v == mainMenuLayout) {
            viewPager.setCurrentItem(0, true);
            MobclickAgent.onEvent(this, getString(ResourceUtil.getStringId(this, "mainactivity_menu_click")), "main");
        } else if (v == exchangeMenuLayout) {
            viewPager.setCurrentItem(1, true);
            MobclickAgent.onEvent(this, getString(ResourceUtil.getStringId(this, "mainactivity_menu_click")), "exchange");
        } else if (v == userMenuLayout) {
            viewPager.setCurrentItem(2, true);
            MobclickAgent.onEvent(this, getString(ResourceUtil.getStringId(this, "mainactivity_menu_click")), "user_info");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_mainactivity"));
        //init view
        viewPager = (ViewPager) $("main_viewpager");
        // The factory has to exist before taskPage, because taskPage comes from it.
        taskPageFactory = new TaskPageFactory(this, handler);
        taskPage = taskPageFactory.getMainView();

        walletPage = new WalletPage(this);
        userPage = new UserInfoView(this);

        mainMenuLayout = $("layout_menu_main");
        exchangeMenuLayout = $("layout_menu_exchange");
        userMenuLayout = $("layout_menu_userinfo");

        mainMenuIcon = (ImageView) $("image_menu_main");
        exchangeMenuIcon = (ImageView) $("image_menu_exchange");
        userMenuIcon = (ImageView) $("image_menu_userinfo");

        mainMenuText = (TextView) $("text_menu_main");
        exchangeMenuText = (TextView) $("text_menu_exchange");
        userMenuText = (TextView) $("text_menu_userinfo");

        mainMenuLayout.setOnClickListener(this);
        exchangeMenuLayout.setOnClickListener(this);
        userMenuLayout.setOnClickListener(this);

        // This list must match the branches in the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionConstants.ACTION_INCOME_CHANGED);
        filter.addAction("com.lf.linghua.user.data.refresh");
        filter.addAction("om.lf.linghua.tasknumchange");
        filter.addAction("com.lf.linghua.income.data.refresh");
        filter.addAction("com.lf.linghua.income.data.refresh.fail");
        filter.addAction(DataSyncManager.ACTION_TOP_LIST_CHANGED);
        filter.addAction(DataSyncManager.ACTION_SYNC_CANCELED);
        // Registered here and unregistered in onDestroy, so each create is paired with one
        // destroy.
        registerReceiver(receiver, filter);

        // The list order fixes the page indices: 0 tasks, 1 wallet, 2 user. The onClick and
        // selectMenu indices depend on that order. The list holds mixed types (the factory, then
        // two root views), hence List<Object>.
        List<Object> list = new ArrayList<Object>();
        list.add(taskPageFactory);
        list.add(walletPage.getRootView());
        list.add(userPage.getRootView());
        viewPager.setAdapter(new TaskPagerAdapter(list));
        viewPager.setOnPageChangeListener(new PopularViewHolder(this));

        UpdateManager update = new UpdateManager(this);
        // 按当前产品版本检查更新
        update.checkUpdate(false, false, ConfigUtil.getConfig("product_version", this));
        ConfigUtil.recordEvent(this, getString(ResourceUtil.getStringId(this, "new_user_use_process")), "open_mainactivity");

        //开始加载数据
        ConfigUtil.loadOnlineConfig(this);
        // The sync manager is given the application context rather than the activity.
        DataSyncManager.getInstance(getApplicationContext()).start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering must happen before super.onDestroy, pairing with registerReceiver in
        // onCreate.
        unregisterReceiver(receiver);
        if (walletPage != null) {
            walletPage.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two presses less than 800 ms apart close the activity. Example: presses at 1000 and 1500
        // give 500, so finish runs. Presses at 1000 and 2000 give 1000, so only the hint shows.
        // Math.abs keeps a clock set backwards from giving a negative gap.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            long duration = Math.abs(now - lastBackPressTime);
            // The time is stored on every press, so each press that shows the hint opens a new 800
            // ms window.
            lastBackPressTime = now;
            if (duration < 800) {
                if (toast != null) {
                    // Cancelling the hint toast stops it from staying on screen after the activity
                    // finishes.
                    toast.cancel();
                }
                finish();
                return true;
            }
            // The ToastHelper is created lazily and reused for later hints.
            if (toast == null) {
                toast = new ToastHelper();
            }
            toast.show(this, "连续点击退出程序", Toast.LENGTH_SHORT);
            // Returning true consumes the back key, so the default handling does not close the
            // activity on a single press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void requestData(String page) {
        // The page key goes straight through to the wallet page's loader.
        walletPage.loadData(page);
    }

}
