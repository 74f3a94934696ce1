/*
 * Shows three ranking lists (exchange, income and popularity) in a ViewPager with matching tab
 * buttons, plus a board summarising the signed-in user's own place. onCreate registers
 * InnerDataReceiver, builds the pages and adapter, then asks DataSyncManager for data and shows
 * the wait dialog; the receiver later fills the adapter, redraws and calls refreshUserRanking.
 * Page, tab and data order are tied: index 0 holds exchange, 1 income and 2 friend, matching the
 * TYPE_ constants used to index pageViews and the tab order in selectTab. currentPage decides
 * which branch refreshUserRanking takes, and onResume shows or hides the board depending on
 * whether an account exists.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.controler.tools.SaveTime;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.mm.activity.content.adapter.RankPagerAdapter;
import com.lf.mm.control.ranking.DataSyncManager;
import com.lf.mm.control.rank.bean.ExchangeRecord;
import com.lf.mm.control.rank.bean.FriendRankItem;
import com.lf.mm.control.rank.bean.IncomeRankItem;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.mm.view.tools.WaitDialog;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 排行榜的Activity
 *
 */
public class RankingListActivity extends Activity implements View.OnClickListener {

    /** 菊花 */
    WaitDialog progressDialog;


    /** 兑换排行榜 */
    public static final int TYPE_EXCHANGE = 0;

    /** 收入榜 */
    public static final int TYPE_INCOME = 1;

    /** 人气榜 */
    public static final int TYPE_FRIEND = 2;

    /** 显示Tab */
    public static final String EXTRE_TYPE = "show_type";


    /** 请求数据 */
    public static final int HANDLE_REQUEST_DATA = 1;
    /** 列表页请求数据 */
    public static final int HANDLE_LISTVIEW_REQUEST_DATA = 2;

    /** 返回键 */
    private ImageView backImage;

    /** 兑换、收入、人气三个Tab */
    Button exchangeButton, incomeButton, popularButton;

    /** ViewPager */
    ViewPager viewPager;

    /** 内容 */
    List pageViews;

    /** 当前页面 */
    View currentPage;

    /** 适配器 */
    RankPagerAdapter rankingAdapter;

    /** 同步数据管理者 */
    DataSyncManager rankingDataManager;

    /**
     * Built in onCreate as a RankingHandler over this activity and handed to the adapter.
     */
    private Handler handler;

    /** 监听返回数据的广播接收器 */
    private BroadcastReceiver dataReceiver;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration has to come before requestData at the end of onCreate; a result broadcast
        // sent earlier would not reach the receiver.
        dataReceiver = new InnerDataReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DataSyncManager.ACTION_LOAD_FAILED);
        filter.addAction(DataSyncManager.ACTION_LOAD_SUCCESS);
        registerReceiver(dataReceiver, filter);

        setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "ssmm_activity_rankinglist"));
        // Holds exactly the three inflated pages in exchange, income, friend order; the raw List
        // type means elements must be cast to View, as in the currentTab lookup.
        pageViews = new ArrayList<View>();

        handler = new RankingHandler(this);

        //初始化控件
        progressDialog = new WaitDialog(this, "数据加载中...", true , false);

        backImage = (ImageView) findViewById(ResourceUtil.getId(getApplicationContext(), "exchange_image_back"));

        viewPager = (ViewPager) findViewById(ResourceUtil.getId(getApplicationContext(), "viewPager"));

        exchangeButton = (Button) findViewById(ResourceUtil.getId(getApplicationContext(), "btn_exchange"));
        incomeButton = (Button) findViewById(ResourceUtil.getId(getApplicationContext(), "btn_income"));
        popularButton = (Button) findViewById(ResourceUtil.getId(getApplicationContext(), "btn_popular"));

        userInfoBoard = findViewById(ResourceUtil.getId(getApplicationContext(), "user_info_borad"));

        // All three pages inflate the same list layout; they differ only by their position in
        // pageViews and the data the adapter gets for that position.
        View firstPage = View.inflate(this, ResourceUtil.getLayoutId(this, "ssmm_layout_rankinglist_autolist"), null);
        View secondPage = View.inflate(this, ResourceUtil.getLayoutId(this, "ssmm_layout_rankinglist_autolist"), null);
        View thirdPage = View.inflate(this, ResourceUtil.getLayoutId(this, "ssmm_layout_rankinglist_autolist"), null);

        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        currentPage = firstPage;

        //生成适配器，并添加页面
        rankingAdapter = new RankPagerAdapter(getApplicationContext(), pageViews, handler);
        rankingAdapter.setListener(new RankingItemClickListener(this));
        viewPager.setAdapter(rankingAdapter);

        viewPager.setOnPageChangeListener(new RankingPageChangeListener(this));

        backImage.setOnClickListener(this);

        exchangeButton.setOnClickListener(this);

        incomeButton.setOnClickListener(this);

        popularButton.setOnClickListener(this);

        //根据传入的类型选中页面
        int currentTab = getIntent().getIntExtra(EXTRE_TYPE, 0);
        // Extra values 0, 1 and 2 pick exchange, income or friend, and a missing extra gives 0;
        // any other value throws IndexOutOfBoundsException. The pager is moved to this page only
        // when InnerDataReceiver handles a successful load.
        currentPage = (View)pageViews.get(currentTab);

        //初始化同步数据管理者
        rankingDataManager = DataSyncManager.getInstance(getApplicationContext());
        // The dialog is closed by InnerDataReceiver when it receives either the success or the
        // failure broadcast.
        rankingDataManager.requestData();
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is unregistered here, and the adapter is asked to
        // release what it holds.
        if(dataReceiver != null){
            unregisterReceiver(dataReceiver);
        }
        if(rankingAdapter != null){
            rankingAdapter.releaseAdapters();
        }
    }

    /**
     * Assigned in onCreate; its visibility, set in onResume, gates every refreshUserRanking call.
     */
    private View userInfoBoard;

    /** 关于自己的信息 */
    final void refreshUserRanking(){

        // A hidden board makes this return at once, so users without an account never trigger
        // ranking lookups from the receiver or from selectTab.
        if(userInfoBoard.getVisibility() != View.VISIBLE){
            return;
        }
        UserManager um = UserManager.getInstance(getApplicationContext());
        UserInfo uInfo = um.getUserInfo();

        // 关于兑换排行榜的信息
        if (currentPage == pageViews.get(TYPE_EXCHANGE)) {

            // The exchange view hides the rank number; the user's entry is found by matching user
            // ids, and the first match wins.
            findViewById(ResourceUtil.getId(getApplicationContext(), "user_ranking")).setVisibility(View.GONE);

            List<ExchangeRecord> rankListModelList = rankingAdapter.getFirstData();
            ExchangeRecord listData = null;
            for (ExchangeRecord rankListModel : rankListModelList) {

                if (rankListModel.getUserId().equals(uInfo.getUserId())) {
                    listData = rankListModel;
                    break;
                }
            }

            //处理用户是否兑换显示不同的信息
            if (listData == null) {
                // With no entry, the image and date are hidden and the notice text's click
                // listener is cleared, so a handler left over from another tab no longer fires on
                // the shared view.
                findViewById(ResourceUtil.getId(getApplicationContext(), "user_sub_title")).setVisibility(View.GONE);
                findViewById(ResourceUtil.getId(getApplicationContext(), "bottom_user_image")).setVisibility(View.GONE);
                TextView bottomUserInfo = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "bottom_user_info"));
                bottomUserInfo.setVisibility(View.VISIBLE);
                bottomUserInfo.setTextColor(getResources().getColor(ResourceUtil.getColorId(getApplicationContext(), "color_text_21")));
                bottomUserInfo.setOnClickListener(null);
                bottomUserInfo.setText("近期未兑换");
            } else {

                //兑换日期
                SimpleDateFormat df = new SimpleDateFormat("MM-dd");

                TextView subInfo = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "user_sub_title"));
                subInfo.setVisibility(View.VISIBLE);
                // getExchangeTime is treated as epoch milliseconds and shown as month-day, e.g. a
                // timestamp on March 7 shows "03-07".
                subInfo.setText(df.format(new Date(listData.getExchangeTime())));

                //用户的头像
                ImageView v = (ImageView)findViewById(ResourceUtil.getId(getApplicationContext(), "bottom_user_image"));
                v.setVisibility(View.VISIBLE);

                CacheDirProvider cachePro = new CacheDirProvider(
                        getApplicationContext());

                ImageLoader il = ImageLoader.getInstance(
                        getApplicationContext());
                // This user image goes to the general image cache directory, while the own avatar
                // loaded in onResume uses the head cache directory.
                il.load(listData.getHeadUrl(), cachePro.getImageCacheDir())
                        .setListener(new RankingUserImageLoadListener(this, v));

                findViewById(ResourceUtil.getId(getApplicationContext(), "bottom_user_info")).setVisibility(View.GONE);
            }
        }


        // 关于收入排行榜的信息
        else if (currentPage == pageViews.get(TYPE_INCOME)) {

            // The rank is the user's 1-based position in the income list: count is incremented
            // before the id test, so a match on the third entry shows "3". A user who is not in
            // the list shows "100+".
            TextView userRanking = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "user_ranking"));
            userRanking.setVisibility(View.VISIBLE);

            List<IncomeRankItem> rankListModelList = rankingAdapter.getSecondData();
            IncomeRankItem listData = null;
            int count= 0;
            for (IncomeRankItem rankListModel : rankListModelList) {
                count++;
                if (rankListModel.getUserId().equals(uInfo.getUserId())) {
                    listData = rankListModel;
                    break;
                }
            }

            //用户头像隐藏
            ImageView v = (ImageView)findViewById(ResourceUtil.getId(getApplicationContext(), "bottom_user_image"));
            v.setVisibility(View.GONE);

            if (listData == null) {
                userRanking.setText("100+");
                //用户的注册时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                TextView subInfo = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "user_sub_title"));
                subInfo.setVisibility(View.VISIBLE);

                // The start time begins as the device clock and is replaced by the parsed
                // "yyyy-MM-dd HH:mm:ss" register string. If parsing fails it stays at now, so the
                // day count then reflects only the gap between SaveTime's clock and the device
                // clock.
                long registTime = System.currentTimeMillis();
                try {
                    Date date = df.parse(uInfo.getRegisterTime());
                    registTime = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // 今天
                long nowTime = SaveTime.getInstance(getApplicationContext()).getTime();
                long betweenTime = nowTime - registTime;

                // Whole days come from integer division by 86,400,000 ms: 36 hours give 1, 50
                // hours give 2, and under 24 hours give 0, which is raised to 1 so the text never
                // shows 0 days.
                int betweenDay = (int) (betweenTime / (24 * 60 * 60 * 1000L));
                if(betweenDay == 0){
                	//可能刚刚注册
                	betweenDay = 1;
                }
                subInfo.setText("使用了"+betweenDay+"天");

                TextView bottomUserInfo = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "bottom_user_info"));
                bottomUserInfo.setVisibility(View.VISIBLE);
                // Only an unranked user gets a clickable prompt, handled by
                // RankingEarnClickListener; the ranked branch clears the listener again.
                bottomUserInfo.setOnClickListener(new RankingEarnClickListener(this));


                bottomUserInfo.setTextColor(getResources().getColor(ResourceUtil.getColorId(getApplicationContext(), "color_text_21")));
                bottomUserInfo.setText("去赚钱>");
            } else {

                //如果在100内
                userRanking.setText(String.valueOf(count));

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                TextView subInfo = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "user_sub_title"));
                subInfo.setVisibility(View.VISIBLE);


                // For a listed user, the register time comes from the list item as a millisecond
                // value rather than from the local UserInfo string.
                long registTime = listData.getRegisterTime();

                // 今天
                long nowTime = SaveTime.getInstance(getApplicationContext()).getTime();
                long betweenTime = nowTime - registTime;

                int betweenDay = (int) (betweenTime / (24 * 60 * 60 * 1000L));
                if(betweenDay == 0){
                	//可能刚刚注册
                	betweenDay = 1;
                }

                subInfo.setText("使用了"+betweenDay+"天");
                TextView bottomUserInfo = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "bottom_user_info"));
                bottomUserInfo.setVisibility(View.VISIBLE);
                // Clears any listener set while the user was unranked, because the same view is
                // reused across tabs and refreshes.
                bottomUserInfo.setOnClickListener(null);

                bottomUserInfo.setTextColor(getResources().getColor(ResourceUtil.getColorId(getApplicationContext(), "ssmm_color_text_4")));
                bottomUserInfo.setText("￥"+listData.getIncome());
            }

        }

        // 关于人气排行榜的信息
        else if (currentPage == pageViews.get(TYPE_FRIEND)) {

            // Uses the same rank scheme as the income branch, over the friend list; the unranked
            // prompt goes to RankingApprenticeClickListener, and the ranked text shows the friend
            // count followed by "人".
            TextView userRanking = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "user_ranking"));
            userRanking.setVisibility(View.VISIBLE);

            List<FriendRankItem> rankListModelList = rankingAdapter.getThirdData();
            FriendRankItem listData = null;
            int count= 0;
            for (FriendRankItem rankListModel : rankListModelList) {
                count++;
                if (rankListModel.getUserId().equals(uInfo.getUserId())) {
                    listData = rankListModel;
                    break;
                }
            }

            //用户头像隐藏
            ImageView v = (ImageView)findViewById(ResourceUtil.getId(getApplicationContext(), "bottom_user_image"));
            v.setVisibility(View.GONE);

            if (listData == null) {
                userRanking.setText("100+");
                //用户的注册时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                TextView subInfo = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "user_sub_title"));
                subInfo.setVisibility(View.VISIBLE);

                long registTime = System.currentTimeMillis();
                try {
                    Date date = df.parse(uInfo.getRegisterTime());
                    registTime = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // 今天
                long nowTime = SaveTime.getInstance(getApplicationContext()).getTime();
                long betweenTime = nowTime - registTime;

                int betweenDay = (int) (betweenTime / (24 * 60 * 60 * 1000L));
                if(betweenDay == 0){
                	//可能刚刚注册
                	betweenDay = 1;
                }
                subInfo.setText("使用了"+betweenDay+"天");

                TextView bottomUserInfo = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "bottom_user_info"));
                bottomUserInfo.setVisibility(View.VISIBLE);
                bottomUserInfo.setOnClickListener(new RankingApprenticeClickListener(this));


                bottomUserInfo.setTextColor(getResources().getColor(ResourceUtil.getColorId(getApplicationContext(), "color_text_21")));
                bottomUserInfo.setText("去收徒>");
            } else {

                //如果在100内
                userRanking.setText(String.valueOf(count));

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                TextView subInfo = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "user_sub_title"));
                subInfo.setVisibility(View.VISIBLE);


                long registTime = listData.getRegisterTime();

                // 今天
                long nowTime = SaveTime.getInstance(getApplicationContext()).getTime();
                long betweenTime = nowTime - registTime;

                int betweenDay = (int) (betweenTime / (24 * 60 * 60 * 1000L));
                if(betweenDay == 0){
                	//可能刚刚注册
                	betweenDay = 1;
                }

                subInfo.setText("使用了"+betweenDay+"天");
                TextView bottomUserInfo = (TextView) findViewById(ResourceUtil.getId(getApplicationContext(), "bottom_user_info"));
                bottomUserInfo.setVisibility(View.VISIBLE);
                bottomUserInfo.setOnClickListener(null);

                bottomUserInfo.setTextColor(getResources().getColor(ResourceUtil.getColorId(getApplicationContext(), "ssmm_color_text_4")));
                bottomUserInfo.setText(listData.getFriendCount()+"人");
            }

        }
    }

    /** 选中Tab */
    final void selectTab(Button tab){
        // refreshUserRanking runs before the pager moves, so it works from currentPage as it was
        // before this tab switch.
        refreshUserRanking();
        int normalTabBackground = getResources().getColor(ResourceUtil.getColorId(getApplicationContext(), "ssmm_color_layout_1"));
        int selectedTabTextColor = getResources().getColor(ResourceUtil.getColorId(getApplicationContext(), "ssmm_color_text_4"));
        int normalTabTextColor = getResources().getColor(ResourceUtil.getColorId(getApplicationContext(), "color_text_21"));

        // Tab i is paired with pager item i, which relies on the tabs being listed in the same
        // order as pageViews.
        List<Button> tabs = new ArrayList<Button>();
        tabs.add(exchangeButton);
        tabs.add(incomeButton);
        tabs.add(popularButton);


        for(int i = 0; i < tabs.size(); i++){
            Button t = tabs.get(i);
            if(t == tab){

                // The selected tab gets a drawable background and the others a flat colour; every
                // call resets all three, so only one tab ever looks selected.
                t.setBackgroundResource(ResourceUtil.getDrawableId(
                        getApplicationContext(), "ssmm_tab_focus_ranklist_activity"));
                t.setTextColor(selectedTabTextColor);
                viewPager.setCurrentItem(i);



            }else {
                t.setBackgroundColor(normalTabBackground);
                t.setTextColor(normalTabTextColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            onBackPressed();
        }else if(v == exchangeButton){
            selectTab(exchangeButton);
        }else if(v == incomeButton){
            selectTab(incomeButton);
        }else if(v == popularButton){
            selectTab(popularButton);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserManager um = UserManager.getInstance(getApplicationContext());
        UserInfo uInfo = um.getUserInfo();

        // A missing or blank account hides the board, which also turns refreshUserRanking into a
        // no-op. An account shows it again, with the user's ranking.
        if (uInfo == null ||
                uInfo.getAccount() == null ||
                "".equals(uInfo.getAccount().trim())) {
            userInfoBoard.setVisibility(View.GONE);
        }else{
            userInfoBoard.setVisibility(View.VISIBLE);
            refreshUserRanking();
            ImageView avatarImage = (ImageView) findViewById(ResourceUtil
                    .getId(getApplicationContext(), "my_icon"));
            String headUrl = uInfo.getHeadUrl();

            CacheDirProvider cachePro = new CacheDirProvider(
                    getApplicationContext());

            ImageLoader il = ImageLoader.getInstance(
                    getApplicationContext());
            // The user's own avatar is loaded from UserInfo's head URL into the head cache
            // directory each time the screen resumes with an account.
            il.load(headUrl, cachePro.getHeadCacheDir())
                    .setListener(new RankingMyIconLoadListener(this, avatarImage));
        }

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
