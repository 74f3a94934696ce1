/*
 * Shows the exchange store as a paged list of goods with a loading or retry footer. The host
 * activity, which must implement DataRequestListener, fetches the first page and hands it to
 * bindData; later pages come from loadNextPage, whose StoreRequestCallback adds them to goodsList
 * and calls checkLastPage. goodsList, totalCount, loading and adapter are package-visible and
 * shared with that callback and the listener classes built here. onCreateView has to run before
 * bindData or loadNextPage, because both use the list view and footer it creates.
 */
package com.lf.mm.activity.content.View.exchange;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.exchange.model.ExchangeGoods;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.view.tools.DataRefreshListener;
import com.lf.mm.view.tools.RequestFailView;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExchangeStoreFragment extends Fragment
{
  ExchangeStoreAdapter adapter;
  ArrayList goodsList;
  RequestFailView failView;
  DataRequestListener host;
  /**
   * True while a page request is pending. It keeps loadNextPage from sending a second request, and
   * the callback clears it.
   */
  boolean loading;
  private View rootView;
  /**
   * Count of raw items received before filtering, used as the offset of the next request.
   */
  int totalCount;
  private ListView listView;
  private View footerView;
  private View footerLoading;
  private TextView footerFailText;
  /**
   * Size of goodsList at the previous checkLastPage call. It starts at 0 and bindData does not set
   * it.
   */
  private int lastItemCount;
  private int offset = 0;
  private int pageSize = 10;
  private boolean hasMore = true;
  private AbsListView.OnScrollListener scrollListener = new StoreScrollListener(this);
  private AdapterView.OnItemClickListener itemClickListener = new StoreItemClickListener(this);
  private View.OnClickListener clickListener = new StoreRetryListener(this);
  private DataRefreshListener refreshListener = new StoreRefreshListener(this);

  /**
   * Appends the items that goodsList does not already contain (by equals), keeping their order,
   * and creates the list on first use. Each contains check scans the whole list.
   */
  final void addGoods(List goods)
  {
    if (this.goodsList == null)
      this.goodsList = new ArrayList();
    Iterator iterator = goods.iterator();
    while (true)
    {
      if (iterator.hasNext())
      {
        ExchangeGoods item = (ExchangeGoods)iterator.next();
        if (this.goodsList.contains(item))
          continue;
        this.goodsList.add(item);
        continue;
      }
      return;
    }
  }

  /**
   * Shows the footer with its tappable failure text in place of the spinner. It is used both when
   * there is no network and when a request fails.
   */
  final void showLoadFailure()
  {
    this.footerView.setVisibility(View.VISIBLE);
    this.footerFailText.setVisibility(View.VISIBLE);
    this.footerLoading.setVisibility(View.GONE);
  }

  // The first page could not be had: the fail view offers to ask again.
  public final void showFailure()
  {
    this.failView.setVisibility(View.VISIBLE);
  }

  public final void loadNextPage()
  {
    // Does nothing while a request is pending or after checkLastPage has found the last page.
    if ((!this.loading) && (this.hasMore))
    {
      if (NetWorkManager.getInstance(getActivity()).isNetworkAvailable())
      {
        this.footerView.setVisibility(View.VISIBLE);
        this.footerLoading.setVisibility(View.VISIBLE);
        this.footerFailText.setVisibility(View.GONE);
        this.loading = true;
        // The offset is the raw count, so items removed by the filter still move it forward. For
        // example, a first page of 10 with 2 filtered out gives offset 10, not 8.
        this.offset = this.totalCount;
        ExchangeRequestManager.getInstance(getActivity()).requestGoods(this.offset, this.pageSize, new StoreRequestCallback(this));
      }
      else
      {
        showLoadFailure();
      }
    }
  }

  // Drops the footer once a load brought fewer than a full page.
  protected final void checkLastPage(int itemCount)
  {
    // Measures how much goodsList grew after filtering and de-duplication. For example,
    // lastItemCount 20 and itemCount 27 give 7, which is less than 10, so the footer is removed
    // and paging stops.
    if (itemCount - this.lastItemCount < this.pageSize)
    {
      this.listView.removeFooterView(this.footerView);
      this.hasMore = false;
    }
    this.lastItemCount = itemCount;
  }

  public final void bindData(Context context, ArrayList goods)
  {
    // The count is reset to this batch's raw size rather than added to, while addGoods appends to
    // any list already held.
    this.totalCount = goods.size();
    addGoods(ConfigUtil.filterList("", goods));
    // A new adapter is made on every call, wrapping the same goodsList.
    this.adapter = new ExchangeStoreAdapter(context, this.goodsList);
    this.listView.setAdapter(this.adapter);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public final void onAttach(Activity activity)
  {
    // The activity must implement DataRequestListener, or this cast throws ClassCastException.
    this.host = ((DataRequestListener)activity);
    super.onAttach(activity);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    new WaitDialog(getActivity(), getActivity().getString(ResourceUtil.getStringId(getActivity(), "exchange_mian_wait_message")), true, false);
    this.rootView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "ssmm_layout_exchange_store"), null);
    this.listView = ((ListView)this.rootView.findViewById(ResourceUtil.getId(getActivity(), "exchange_store_list")));
    // The footer fields outlive the view, so a recreated view reuses the same footer and its click
    // listener.
    if (this.footerView == null)
    {
      this.footerView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), "layout_footerview"), null);
      this.footerLoading = this.footerView.findViewById(ResourceUtil.getId(getActivity(), "footview_layout_loading"));
      this.footerFailText = (TextView)this.footerView.findViewById(ResourceUtil.getId(getActivity(), "footview_load_fail"));
      this.footerFailText.setOnClickListener(this.clickListener);
    }
    // The footer is added here, before bindData calls setAdapter, which older ListView versions
    // require. It stays hidden until a load starts.
    this.listView.addFooterView(this.footerView);
    this.footerView.setVisibility(View.GONE);
    this.listView.setOnScrollListener(this.scrollListener);
    this.listView.setOnItemClickListener(this.itemClickListener);
    this.failView = ((RequestFailView)this.rootView.findViewById(ResourceUtil.getId(getActivity(), "exchange_store_fail")));
    this.failView.setVisibility(View.GONE);
    this.failView.setRefreshListener(this.refreshListener);
    this.rootView.findViewById(ResourceUtil.getId(getActivity(), "exchange_store_nogoods"));
    return this.rootView;
  }
}
