/*
 * Receives the result of the page request that loadNextPage sends for ExchangeStoreFragment and
 * updates the fragment's shared paging state.
 */
package com.lf.mm.activity.content.View.exchange;

import java.util.List;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.money.ConfigUtil;

final class StoreRequestCallback
  implements RequestCallback
{
  private ExchangeStoreFragment host;

  StoreRequestCallback(ExchangeStoreFragment fragment)
  {
    this.host = fragment;
  }

  @Override
  public final void onError(int code, String message)
  {
    this.host.showLoadFailure();
    // Clearing the flag lets a later loadNextPage, such as a tap on the failure text, try again.
    this.host.loading = false;
  }

  @Override
  public final void onSuccess(Object result)
  {
    List goods = (List)result;
    if (this.host.adapter != null)
    {
      // The raw size is added before filtering so the next offset follows the server's item count.
      this.host.totalCount += goods.size();
      this.host.addGoods(ConfigUtil.filterList("", goods));
      // checkLastPage is given the list size after filtering and de-duplication.
      this.host.checkLastPage(this.host.goodsList.size());
      this.host.adapter.notifyDataSetChanged();
      this.host.loading = false;
    }
  }
}
