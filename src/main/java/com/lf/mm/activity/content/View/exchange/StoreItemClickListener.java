/*
 * Opens GoodsDetailActivity for the tapped store row, passing that goods item's key under the
 * extra "good_key".
 */
package com.lf.mm.activity.content.View.exchange;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lf.mm.activity.content.exchange.goods.detail.GoodsDetailActivity;
import com.lf.mm.control.exchange.model.ExchangeGoods;

final class StoreItemClickListener
  implements AdapterView.OnItemClickListener
{
  private ExchangeStoreFragment host;

  StoreItemClickListener(ExchangeStoreFragment fragment)
  {
    this.host = fragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Intent intent = new Intent(this.host.getActivity(), GoodsDetailActivity.class);
    // This reads the fragment's adapter, so it depends on bindData having run.
    intent.putExtra("good_key", ((ExchangeGoods)this.host.adapter.getItem(position)).getKey());
    this.host.startActivity(intent);
  }
}
