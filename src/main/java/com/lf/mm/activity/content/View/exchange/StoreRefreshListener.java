/*
 * Hides the store's fail view when the user asks to refresh and asks the host activity for data
 * again with the argument "3".
 */
package com.lf.mm.activity.content.View.exchange;

import android.view.View;

import com.lf.mm.view.tools.DataRefreshListener;

final class StoreRefreshListener
  implements DataRefreshListener
{
  private ExchangeStoreFragment host;

  StoreRefreshListener(ExchangeStoreFragment fragment)
  {
    this.host = fragment;
  }

  @Override
  public final void refreshDatas()
  {
    this.host.failView.setVisibility(View.GONE);
    this.host.host.requestData("3");
  }
}
