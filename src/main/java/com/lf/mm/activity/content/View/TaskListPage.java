/*
 * Builds and drives the main page header: balance, total income, task count, apprentice reward
 * hint, avatar, banner and a random ranking teaser row. The constructor inflates the layout, wires
 * the clicks and starts the avatar load. refreshTeacherInfo sets the refreshing flag, starts
 * RefreshManager, redraws the menu texts and stamps lastRefreshTime. onDataUpdated and
 * onLoadFailed are the completion hooks: they clear the flag and notify the PageRefreshListener.
 * refresh() coalesces calls, because while a refresh runs it only sets pendingRefresh, which a
 * later successful onDataUpdated replays once.
 */
package com.lf.mm.activity.content.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.activity.content.IncomeDetailActivity;
import com.lf.mm.activity.content.InviteFriendActivity;
import com.lf.mm.activity.content.MMScreenSaverActivity;
import com.lf.mm.activity.content.NewTaskListActivity;
import com.lf.mm.control.RefreshManager;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.ranking.DataSyncManager;
import com.lf.mm.control.rank.bean.ExchangeRecord;
import com.lf.mm.control.rank.bean.FriendRankItem;
import com.lf.mm.control.rank.bean.IncomeRankItem;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.money.model.MoneyInfo;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.entrance.view.ScrollBanner.ScrollBannerEntryView;
import com.mobi.tool.ResourceUtil;
import com.mobi.tool.ViewFinder;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.taptwo.android.widget.CircleFlowIndicator;

public final class TaskListPage extends ViewFinder implements View.OnClickListener {
    /**
     * Package-visible so RankingClickListener and ToplistIconCallback can start activities and
     * read resources through it.
     */
    Context context;
    private View rootView;
    private Handler handler;
    private TextView balanceText;
    private TextView incomeText;
    private RelativeLayout taskMenu;
    private RelativeLayout inviteMenu;
    private TextView taskMenuText;
    private ImageView screensaverButton;
    ImageView avatarImage;
    /**
     * True until onDataUpdated first reaches its listener branch, which keeps the refresh-done
     * toast from showing for the initial load.
     */
    boolean firstLoad;
    private TextView teacherText;
    private ScrollBannerEntryView banner;
    private LinearLayout incomeLayout;

    Bitmap maskBitmap;

    /**
     * Notified when a refresh finishes, whether it succeeded or failed; in TaskPageFactory this is
     * a RefreshListener.
     */
    PageRefreshListener listener;

    /**
     * Set by refreshTeacherInfo and cleared by onDataUpdated or onLoadFailed; while it is set,
     * refresh() only records pendingRefresh.
     */
    boolean refreshing;
    /**
     * Holds at most one queued request however many refresh() calls arrive; it is replayed and
     * reset only on the fast success path of onDataUpdated.
     */
    boolean pendingRefresh;

    /**
     * Wall-clock milliseconds stamped at the end of refreshTeacherInfo. refresh uses it for a 5000
     * ms throttle and onDataUpdated for a 1000 ms minimum gap.
     */
    private long lastRefreshTime;

    public TaskListPage(Context context, Handler handler, PageRefreshListener listener) {
        this.context = context;
        this.handler = handler;
        this.firstLoad = true;
        this.listener = listener;

        rootView = LayoutInflater.from(this.context).inflate(
                ResourceUtil.getLayoutId(this.context, "ssmm_include_mainactivity_main_view"), null);
        setRoot(rootView, this.context);

        balanceText = (TextView) findView("text_cur_balance");
        incomeText = (TextView) findView("text_all_income");

        taskMenu = (RelativeLayout) findView("layout_menu_task");
        inviteMenu = (RelativeLayout) findView("layout_menu_invite");
        taskMenuText = (TextView) findView("text_menu_task");

        avatarImage = (ImageView) findView("image_user_header");
        screensaverButton = (ImageView) findView("image_to_screensaver");

        incomeLayout = (LinearLayout) findView("layout_income");

        // 设置文本初值
        balanceText.setText("--.--");
        incomeText.setText("--.--");

        // 做任务数默认是0
        taskMenuText.setText(Html
                .fromHtml(String
                        .format("<b>做任务</b>  <small><font color='#ff5000'>%s</font><font color='#b8b8b8'>个任务</font></small>",
                                0)));

        // This page is the one click handler for these five views, and onClick tells them apart by
        // reference.
        taskMenu.setOnClickListener(this);
        inviteMenu.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        screensaverButton.setOnClickListener(this);

        // 截屏蒙版
        try (InputStream maskStream = context.getResources().openRawResource(
                ResourceUtil.getDrawableId(context, "ssmm_image_screenshot_mask"))) {
            // Closing the stream is handled by try-with-resources. An IOException here can only
            // come from that close; it is printed and construction goes on.
            maskBitmap = BitmapFactory.decodeStream(maskStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 收徒弟提示
        teacherText = (TextView) findView("text_menu_take_teacher");
        teacherText.setText(Html.fromHtml("<b>收徒弟</b>  <small><font color='#ff5000'>有奖励</font></small>"));

        // 轮播图
        banner = (ScrollBannerEntryView) findView("viewflow");
        banner.setIndicator((CircleFlowIndicator) findView("viewflowindic"));

        // Starts the avatar download, so avatarImage must already have been looked up above.
        loadHeader();

        // 屏保功能开关不为空且不为0时隐藏入口
        String switchValue = ConfigUtil.getConfig("screensaver_function_switch", context);
        if (switchValue != null && !switchValue.equals("") && !switchValue.equals("0")) {
            screensaverButton.setVisibility(View.GONE);
        }
    }

    /**
     * 加载小头像地址，来源：根据0，1，2 从  财富状态，排行榜上，邀请好友列表里获取
     */
    private List loadIconUrls(int flag) {
        // Any flag other than 0, 1 or 2 leaves the list empty, which makes showTopList hide the
        // teaser.
        List list = new ArrayList();
        if (flag == 0) {
            List<ExchangeRecord> recordList =  DataSyncManager.getInstance(context).getExchangeRecords();
            for(ExchangeRecord r :recordList){
                list.add(r.getHeadUrl());
            }
        } else if (flag == 1) {
            List<IncomeRankItem> itemList = DataSyncManager.getInstance(context).getIncomeRankItems();
            for(IncomeRankItem item:itemList){
                list.add(item.getHeadUrl());
            }

        } else if(flag == 2) {
            List<FriendRankItem> itemList = DataSyncManager.getInstance(context).getFriendRankItems();
            for(FriendRankItem item:itemList){
                list.add(item.getHeadUrl());
            }
        }
        // Null, blank and non-image head URLs collected here are filtered out by pickRandomImages.
        return pickRandomImages(list);
    }

    /**
     * 没事，小icon，动态显示的时候最多显示4个，因此就随机获取个啦
     */
    private static List pickRandomImages(List list) {
        List resList = new ArrayList();
        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            String url = (String)iterator.next();
            // Keeps only non-blank URLs that end exactly in ".png" or ".jpg". The check is
            // case-sensitive, so ".jpeg" or ".PNG" entries are dropped.
            if (url != null && !"".equals(url.trim())) {
                if (url.endsWith(".png") || url.endsWith(".jpg")) {
                    resList.add(url);
                }
            }
        }
        int listSize = resList.size();
        // Lists of four or fewer usable URLs are returned as filtered, duplicates included; only
        // longer lists are sampled.
        if (listSize > 4) {
            Random rand = new Random();
            List initialList = resList;
            // 不同的地址不足4个时只取不同的地址
            int targetSize = Math.min(4, new HashSet(initialList).size());
            resList = new ArrayList();
            // Draws random indexes until targetSize distinct URLs are collected. targetSize is at
            // least 1 because listSize > 4, so the loop ends. For example, 6 URLs with 2 distinct
            // values give targetSize 2, and the loop stops once both have been drawn.
            while(true) {
                String tempUrl = (String)initialList.get(rand.nextInt(listSize));
                if (!resList.contains(tempUrl)) {
                    resList.add(tempUrl);
                    if (resList.size() == targetSize) {
                        break;
                    }
                }
            }
        }
        return resList;
    }

    public void refreshTaskCount() {
        List<Task> doingTasks = TaskManager.getInstance(context).getDoingTasks();
        Task fixtask = TaskManager.getInstance(context).getFixedTask();
        UserInfo userinfo = UserManager.getInstance(context).getUserInfo();
        // The count starts from all subtasks of the fixed task and drops each one already
        // satisfied: type "1" when the user has a phone, type "2" when the user has a user group.
        // Doing tasks are then added. Example: fixed subtasks of types 1, 2 and 3, a bound phone,
        // no group and 2 doing tasks give 3 - 1 + 2 = 4.
        int tasknum = 0;
        if (fixtask != null) {
            tasknum = fixtask.getSubTasks().size();
            if (fixtask != null) {
                Iterator iterator = fixtask.getSubTasks().iterator();
                while (iterator.hasNext()) {
                    SubTask task = (SubTask) iterator.next();
                    // Every fixed subtask must carry a "type" string extra, and userinfo must be
                    // non-null for those types, or this loop throws NullPointerException.
                    String type = task.getLaunchInfo().getIntent()
                            .getStringExtra("type");
                    if (type.equals("1")) {
                        String phone = userinfo.getPhone();
                        if (phone != null
                                && !phone.equals("")) {
                            tasknum--;
                        }
                    } else if (type.equals("2")) {
                        String usergroup = userinfo.getUserGroup();
                        if (usergroup != null
                                && !usergroup.equals("")) {
                            tasknum--;
                        }
                    }
                }
            }
        }

        if (doingTasks != null) {
            tasknum += doingTasks.size();
        }

        // 更新做任务数
        taskMenuText.setText(Html
                .fromHtml(String
                        .format("<b>做任务</b>  <small><font color='#ff5000'>%s</font><font color='#b8b8b8'>个任务</font></small>", tasknum)));
    }

    public void refresh() {
        // A call made while a refresh is in flight is deferred; onDataUpdated replays it once.
        if (refreshing) {
            pendingRefresh = true;
            return;
        }

        // Example: a call 3000 ms after the last refreshTeacherInfo only redraws the cached
        // MoneyInfo, while a call at 6000 ms starts a full refresh.
        long curTime = System.currentTimeMillis();
        // The window is measured from the end of the last refreshTeacherInfo call: within it only
        // the cached money is redrawn.
        if (curTime - lastRefreshTime >= 5000) {
            refreshTeacherInfo();
            return;
        }

        // 原则：刷新可用余额，刷新总收益
        MoneyInfo moneyInfo = MoneyManager.getInstance(context).getMoneyInfo();
        balanceText.setText(moneyInfo.getBalance());
        incomeText.setText(moneyInfo.getTotalIncome());
    }

    /**
     * 显示排行榜的信息
     */
    public void showTopList() {
        Random random = new Random();
        // i picks the teaser text and the icon source, and is also handed to RankingClickListener
        // as the rank type, so text, icons and the opened ranking tab agree.
        int i = random.nextInt(3);

        String info = "";

        if (i == 0) {
            info = "最近完成了兑换！";
        } else if (i == 1) {
            info = "都赚疯了！";
        } else if (i == 2) {
            info = "徒弟多的爆棚！";
        }

        TextView infoTextView = (TextView) findView("toplist_info");
        infoTextView.setText(info);

        List iconUrlList = loadIconUrls(i);

        // With no usable image URL, the whole teaser row is hidden rather than showing text
        // without icons.
        if (iconUrlList.size() > 0) {
            System.out.println("可以显示榜单动态");
            View topList = findView("include_toplist");
            topList.setVisibility(View.VISIBLE);
            topList.setOnClickListener(new RankingClickListener(this, i));

            LinearLayout showUseImages = (LinearLayout) findView("show_use_images");
            // Removes the icons from the previous call so repeated calls do not stack them.
            showUseImages.removeAllViews();
            CacheDirProvider cacheDirProvider = new CacheDirProvider(context);
            // Icons are 25 dp squares with a 3 dp left margin, converted to whole pixels for the
            // display density; at density 2.0 that is 50 px and 6 px.
            int iconWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 25F, context.getResources().getDisplayMetrics());
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, context
                    .getResources().getDisplayMetrics());
            ImageView oneIcon;
            LinearLayout.LayoutParams layoutParams;
            for (Iterator iterator = iconUrlList.iterator(); iterator.hasNext();) {
                String iconUrl = (String) iterator.next();
                oneIcon = (ImageView) View.inflate(context, ResourceUtil.getLayoutId(context,
                        "ssmm_include_layout_mainactivity_toplist_one_icon"), null);
                layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(iconWidth,
                        iconWidth));
                layoutParams.leftMargin = margin;
                showUseImages.addView(oneIcon, layoutParams);
                // Each icon gets its own ToplistIconCallback, so every loaded bitmap lands in the
                // ImageView created for its URL.
                ImageLoader.getInstance(context).load(iconUrl, cacheDirProvider.getIconDir())
                        .start(new ToplistIconCallback(this, oneIcon));
            }
        } else {
            System.out.println("不可以显示榜单动态");
            View topList = findView("include_toplist");
            topList.setVisibility(View.GONE);
        }
    }

    /**
     * 加载小头像地址，来源：用户信息
     */
    public void loadHeader() {
        // Reuses ToplistIconCallback, so the avatar gets the same mask, and the same default head
        // image when loading fails.
        UserInfo userinfo = UserManager.getInstance(context).getUserInfo();
        CacheDirProvider cacheDirProvider = new CacheDirProvider(context);
        ImageLoader.getInstance(context).load(userinfo.getHeadUrl(), cacheDirProvider.getIconDir())
                .start(new ToplistIconCallback(this, avatarImage));
    }

    public void onDataUpdated() {
        // 刷新我们的信息
        MoneyInfo moneyInfo = MoneyManager.getInstance(context).getMoneyInfo();
        // Balance and income are redrawn on every call, even when the rest of the completion is
        // deferred.
        balanceText.setText(moneyInfo.getBalance());
        incomeText.setText(moneyInfo.getTotalIncome());

        // Cleared before the timing check, so a refresh() arriving during the deferred path starts
        // a new refresh instead of setting pendingRefresh.
        refreshing = false;
        long curTime = System.currentTimeMillis();
        // If completion comes within 1000 ms of the last refreshTeacherInfo, a
        // DelayedRefreshRunnable is posted 1000 ms later and the listener, toast and pending
        // replay are skipped on this call.
        if (curTime - lastRefreshTime < 1000) {
            // 刷新太快，延迟处理
            handler.postDelayed(new DelayedRefreshRunnable(this), 1000);
        } else {
            // With TaskPageFactory's RefreshListener, this schedules the list view's a() call 200
            // ms later.
            listener.onRefresh();
            refreshing = false;
            if (!firstLoad) {
                Toast.makeText(context, "刷新完成", Toast.LENGTH_SHORT).show();
            }
            firstLoad = false;

            // A request queued while this refresh ran is replayed once here, however many calls
            // were coalesced.
            if (pendingRefresh) {
                pendingRefresh = false;
                refreshTeacherInfo();
            }
        }

    }

    public void onLoadFailed() {
        // Unlike success, a failure neither clears firstLoad nor replays pendingRefresh, so a
        // queued request stays set until a later successful completion.
        listener.onRefresh();
        refreshing = false;
        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
    }

    public View getView() {
        return rootView;
    }

    public void refreshTeacherInfo() {
        // Set first so refresh() calls arriving while this work runs are queued rather than
        // started again.
        refreshing = true;

        RefreshManager.getInstance(context).refresh();
        refreshTaskCount();

        double apprenticeReward = MoneyManager.getInstance(context).getApprenticeReward();

        // A zero reward shows the generic has-reward text. Any other amount is shown with up to
        // two decimals, so 1.5 shows as 1.5 and 2.0 as 2.
        if (apprenticeReward == 0) {
            teacherText.setText(Html.fromHtml("<b>收徒弟</b>  <small><font color='#ff5000'>有奖励</font></small>"));
        } else {
            DecimalFormat df = new DecimalFormat("#.##");
            String money = df.format(apprenticeReward);
            teacherText.setText(Html.fromHtml(String
                    .format("<b>收徒弟</b>  <small>"
                            + "<font color='#b8b8b8'>立奖</font><font color='#ff5000'>%s</font><font color='#b8b8b8'>元</font>"
                            + "</small>", money)));
        }

        // Stamped at the end, so both throttles measure from when this method finished, not from
        // when it started.
        lastRefreshTime = System.currentTimeMillis();
    }

    public void startBanner() {
        // Only a visible banner is started or stopped; a hidden one is left alone.
        if (banner.getVisibility() == View.VISIBLE) {
            banner.startScroll();
        }
    }

    public void stopBanner() {
        if (banner.getVisibility() == View.VISIBLE) {
            banner.stopScroll();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == taskMenu) {
            Intent intent = new Intent(context, NewTaskListActivity.class);
            context.startActivity(intent);
        } else if (v == inviteMenu) {
            Intent intent = new Intent(context, InviteFriendActivity.class);
            context.startActivity(intent);
        } else if (v == incomeLayout) {
            Intent intent = new Intent(context, IncomeDetailActivity.class);
            context.startActivity(intent);
        } else if (v == avatarImage) {
            // The avatar click is only forwarded as message 2 to the handler given to the
            // constructor, and that handler's owner decides the action.
            handler.sendEmptyMessage(2);
        } else if (v == screensaverButton) {
            // Screensaver data is prepared and preloaded before the screensaver activity is
            // opened.
            TaskManager.getInstance(context).prepareScreenSaver();
            TaskManager.getInstance(context).preloadScreenSaver();
            Intent intent = new Intent(context, MMScreenSaverActivity.class);
            context.startActivity(intent);
        }
    }
}
