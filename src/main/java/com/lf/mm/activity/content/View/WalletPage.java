/*
 * Builds the wallet tab from one inflated layout, with a row of tabs that shows one of four
 * containers at a time. Once the view is attached, WalletAttachListener posts addPages, which puts
 * one fragment in each container and requests each page's data. WalletLoadCallback then hands each
 * answer to showData or showFailure by its page code. The flags pagesAdded and released gate the
 * later calls, so loading and refreshing do nothing before the pages exist or after release.
 */
package com.lf.mm.activity.content.View;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lf.mm.activity.content.View.exchange.AlipayExchangeFragment;
import com.lf.mm.activity.content.View.exchange.ExchangeStoreFragment;
import com.lf.mm.activity.content.View.exchange.ExchangeTelchargeFragment;
import com.lf.mm.activity.content.View.exchange.QqExchangeFragment;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.exchange.bean.GoodsInfo;
import com.mobi.tool.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet tab: four exchange pages (phone charge "5", Alipay "6", QQ coins "7", store "3"),
 * switched by the tabs at its top. The pages are fragments of the activity, added once this view
 * is in the window, where the FragmentManager finds their containers.
 */
public final class WalletPage implements View.OnClickListener {
    /**
     * PAGES, TABS and CONTAINERS are parallel: index i pairs a page code with its tab and
     * container ids, so tab 1 shows the container of the Alipay fragment, whose data is requested
     * with code "6".
     */
    private static final String[] PAGES = { "5", "6", "7", "3" };
    private static final String[] TABS = { "wallet_tab_telcharge", "wallet_tab_alipay", "wallet_tab_qq", "wallet_tab_store" };
    private static final String[] CONTAINERS = { "wallet_page_telcharge", "wallet_page_alipay", "wallet_page_qq", "wallet_page_store" };
    /** The store's page size; ExchangeStoreFragment asks for the next pages with the same. */
    private static final int STORE_PAGE_SIZE = 10;

    private FragmentActivity activity;
    private View rootView;
    private TextView[] tabs = new TextView[PAGES.length];
    private View[] containers = new View[PAGES.length];
    private ExchangeTelchargeFragment telchargePage;
    private AlipayExchangeFragment alipayPage;
    private QqExchangeFragment qqPage;
    private ExchangeStoreFragment storePage;
    /**
     * Set before the fragments are added, so a second attach that posts addPages again finds it
     * true and adds nothing.
     */
    boolean pagesAdded;
    /**
     * Once true, addPages, loadData and refresh return at once and WalletLoadCallback drops late
     * answers; nothing sets it back.
     */
    boolean released;

    public WalletPage(FragmentActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "ssmm_include_mainactivity_wallet"), null);
        for (int i = 0; i < PAGES.length; i++) {
            tabs[i] = (TextView) rootView.findViewById(ResourceUtil.getId(activity, TABS[i]));
            tabs[i].setOnClickListener(this);
            containers[i] = rootView.findViewById(ResourceUtil.getId(activity, CONTAINERS[i]));
        }
        // Tab 0, the phone charge page, is shown before attach; the containers already exist and
        // stay empty until addPages fills them.
        showTab(0);
        rootView.addOnAttachStateChangeListener(new WalletAttachListener(this));
    }

    public View getRootView() {
        return rootView;
    }

    /** Adds the four pages and loads their data; runs once, after this view is attached. */
    void addPages() {
        if (pagesAdded || released || activity.isFinishing()) {
            return;
        }
        pagesAdded = true;
        telchargePage = new ExchangeTelchargeFragment();
        alipayPage = new AlipayExchangeFragment();
        qqPage = new QqExchangeFragment();
        storePage = new ExchangeStoreFragment();
        // All four adds go in one transaction; commitAllowingStateLoss lets it go through even
        // after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction()
                .add(ResourceUtil.getId(activity, CONTAINERS[0]), telchargePage)
                .add(ResourceUtil.getId(activity, CONTAINERS[1]), alipayPage)
                .add(ResourceUtil.getId(activity, CONTAINERS[2]), qqPage)
                .add(ResourceUtil.getId(activity, CONTAINERS[3]), storePage)
                .commitAllowingStateLoss();
        // Runs the transaction now instead of on a later main-loop turn, so the four fragments are
        // added before their data is requested.
        activity.getSupportFragmentManager().executePendingTransactions();
        for (int i = 0; i < PAGES.length; i++) {
            loadData(PAGES[i]);
        }
    }

    /** Asks the server for one page's products (or the store's first goods) and hands them over. */
    public void loadData(String page) {
        if (!pagesAdded || released) {
            return;
        }
        WalletLoadCallback callback = new WalletLoadCallback(this, page);
        // The store is paged: its first request passes 0 and STORE_PAGE_SIZE, while each other
        // code asks for its products in a single request.
        if ("3".equals(page)) {
            ExchangeRequestManager.getInstance(activity).requestGoods(0, STORE_PAGE_SIZE, callback);
        } else {
            ExchangeRequestManager.getInstance(activity).requestProducts(page, callback);
        }
    }

    /**
     * Casts the result by page code: the charge pages get a GoodsInfo, the store a List that is
     * copied into a new ArrayList before binding; an unknown code does nothing.
     */
    void showData(String page, Object result) {
        if ("5".equals(page)) {
            telchargePage.showGoods(page, (GoodsInfo) result);
        } else if ("6".equals(page)) {
            alipayPage.showCharges(page, (GoodsInfo) result);
        } else if ("7".equals(page)) {
            qqPage.showCharges(page, (GoodsInfo) result);
        } else if ("3".equals(page)) {
            storePage.bindData(activity, new ArrayList((List) result));
        }
    }

    void showFailure(String page) {
        if ("5".equals(page)) {
            telchargePage.showFailure();
        } else if ("6".equals(page)) {
            alipayPage.showFailure();
        } else if ("7".equals(page)) {
            qqPage.showFailure();
        } else if ("3".equals(page)) {
            storePage.showFailure();
        }
    }

    /** The balance changed (MainActivity calls it on ACTION_INCOME_CHANGED): each charge page says again whether it covers the selected product. */
    public void refresh() {
        // The store page is not told of the balance; only the three charge pages recheck their
        // selection.
        if (!pagesAdded || released) {
            return;
        }
        telchargePage.onBalanceChanged();
        alipayPage.refresh();
        qqPage.refresh();
    }

    public void onPageSelected() {
        refresh();
    }

    /** Leaving the tab takes the keyboard of its input fields away. */
    public void onPageUnselected() {
        // The root view's window token names the window whose soft keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    public void release() {
        released = true;
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped view by identity; a view that is none of the tabs changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            boolean shown = i == index;
            // Only the chosen container is VISIBLE; the others are GONE so they take no room, and
            // each tab gets the selected or normal colour and background.
            containers[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(activity.getResources().getColor(
                    ResourceUtil.getColorId(activity, shown ? "ssmm_color_text_4" : "ssmm_color_text_3")));
            tabs[i].setBackgroundResource(
                    ResourceUtil.getDrawableId(activity, shown ? "ssmm_wallet_tab_selected" : "ssmm_wallet_tab_normal"));
        }
    }
}
