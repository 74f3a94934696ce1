/*
 * Drives a ViewPager over page views supplied by the caller and decides, each time a page is
 * built, whether it shows its ranking list or a retry view. The three set…Data methods refill
 * lists owned here. instantiateItem creates each child list adapter on first use, keeps it for
 * later rebinding, and points it at the matching list. Because getItemPosition returns
 * POSITION_NONE, calling notifyDataSetChanged after new data rebuilds every page. releaseAdapters
 * releases whichever child adapters were created.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.view.tools.RequestFailView;
import com.mobi.tool.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A three-page ranking pager. Page 0 binds exchangeList, page 1 binds incomeList and page 2 binds
 * popularList. The page views come from the caller and are reused.
 */
public final class RankPagerAdapter extends PagerAdapter {
    /**
     * Child list adapters; each stays null until its page is first instantiated.
     */
    UserRankAdapter userRankAdapter;
    PopularRankAdapter popularRankAdapter;
    private Context context;
    /**
     * Shared with RetryRefreshListener, which posts a retry message to it.
     */
    Handler handler;
    IncomeRankAdapter incomeRankAdapter;
    RankListener listener;
    private List pages;
    private List popularList;
    private List exchangeList;
    private List incomeList;

    /**
     * pages needs one view per position. Each must contain layout_list and
     * ssmm_income_detail_layout_fail, because instantiateItem looks both up and uses them without
     * a null check.
     */
    public RankPagerAdapter(Context context, List pages, Handler handler) {
        this.pages = pages;
        this.context = context;
        this.handler = handler;
        this.exchangeList = new ArrayList();
        this.incomeList = new ArrayList();
        this.popularList = new ArrayList();
    }

    public final List getFirstData() {
        return this.exchangeList;
    }

    public final void setListener(RankListener listener) {
        this.listener = listener;
    }

    public final void setFirstData(List list) {
        // Rows are copied into the existing list instead of replacing it. The child adapter holds
        // this same list object from setItems, so a bound adapter sees the new rows without
        // another setItems call. An empty argument clears the page; a null one throws from addAll.
        this.exchangeList.clear();
        this.exchangeList.addAll(list);
    }

    public final List getSecondData() {
        return this.incomeList;
    }

    public final void setSecondData(List list) {
        this.incomeList.clear();
        this.incomeList.addAll(list);
    }

    public final List getThirdData() {
        return this.popularList;
    }

    public final void setThirdData(List list) {
        this.popularList.clear();
        this.popularList.addAll(list);
    }

    /**
     * The page view is found by position and removed; the object argument is not consulted.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.pages.get(position));
    }

    @Override
    public final int getCount() {
        // One page per caller-supplied view; the binding code handles only positions 0 to 2.
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = (View) this.pages.get(position);
        ListView listView = (ListView) view.findViewById(ResourceUtil.getId(this.context, "layout_list"));
        RequestFailView requestFailView = (RequestFailView) view.findViewById(ResourceUtil.getId(this.context, "ssmm_income_detail_layout_fail"));
        // without network and without any loaded data, show the retry view instead of the list
        if (!NetWorkManager.getInstance(this.context).isConnected() && this.exchangeList.size() == 0 && this.incomeList.size() == 0 && this.popularList.size() == 0) {
            requestFailView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            requestFailView.setRefreshListener(new RetryRefreshListener(this));
        } else {
            listView.setVisibility(View.VISIBLE);
            requestFailView.setVisibility(View.GONE);
            if (position == 0) {
                if (this.userRankAdapter == null) {
                    // Created once and reused, so rebuilding the page rebinds the same adapter to
                    // the current list.
                    this.userRankAdapter = new UserRankAdapter(this.context, 0, null);
                }
                // Each click listener receives this pager and the page view it belongs to.
                listView.setOnItemClickListener(new FirstTabItemClickListener(this, view));
                this.userRankAdapter.setItems(this.exchangeList);
                listView.setAdapter(this.userRankAdapter);
            } else if (position == 1) {
                if (this.incomeRankAdapter == null) {
                    this.incomeRankAdapter = new IncomeRankAdapter(this.context, 0, null);
                }
                listView.setOnItemClickListener(new IncomeItemClickListener(this, view));
                this.incomeRankAdapter.setItems(this.incomeList);
                listView.setAdapter(this.incomeRankAdapter);
            } else if (position == 2) {
                if (this.popularRankAdapter == null) {
                    this.popularRankAdapter = new PopularRankAdapter(this.context, 0, null);
                }
                listView.setOnItemClickListener(new PopularItemClickListener(this, view));
                this.popularRankAdapter.setItems(this.popularList);
                listView.setAdapter(this.popularRankAdapter);
            }
        }
        ((ViewPager) container).addView(view);
        // The page view itself is the key object, which isViewFromObject matches by identity.
        return this.pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getItemPosition(Object object) {
        // After notifyDataSetChanged every page is destroyed and built again, which rechecks the
        // network state and rebinds the lists.
        return POSITION_NONE;
    }

    public final void releaseAdapters() {
        // Each child adapter is released only if its page was instantiated at least once.
        if (this.userRankAdapter != null) {
            this.userRankAdapter.release();
        }
        if (this.incomeRankAdapter != null) {
            this.incomeRankAdapter.release();
        }
        if (this.popularRankAdapter != null) {
            this.popularRankAdapter.release();
        }
    }
}
