/*
 * Renders each ExchangeGoods as a list row showing an image, name, price and struck-through
 * original price. Row views are inflated once and then recycled: a holder caching the child views
 * is stored as the row's tag and fetched again whenever Android hands back a convertView.
 * ArrayAdapter keeps the list given to the constructor, so a caller that adds to that list and
 * then calls notifyDataSetChanged gets the new rows.
 */
package com.lf.mm.activity.content.View.exchange;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lf.mm.control.exchange.model.ExchangeGoods;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.ResourceUtil;

import java.util.List;

public final class ExchangeStoreAdapter extends ArrayAdapter
{
  public ExchangeStoreAdapter(Context context, List goods)
  {
    // Resource id 0 is passed because getView is overridden and inflates its own layout, so
    // ArrayAdapter never builds a row from it.
    super(context, 0, goods);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ExchangeStoreHolder holder;
    if (convertView == null)
    {
      holder = new ExchangeStoreHolder(this);
      convertView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "ssmm_layout_exchange_store_item"), null);
      holder.image = ((MyImageView)convertView.findViewById(ResourceUtil.getId(getContext(), "exchange_store_item_image")));
      holder.name = ((TextView)convertView.findViewById(ResourceUtil.getId(getContext(), "exchange_store_productname")));
      holder.price = ((TextView)convertView.findViewById(ResourceUtil.getId(getContext(), "exchange_store_productprice")));
      holder.oriPrice = ((TextView)convertView.findViewById(ResourceUtil.getId(getContext(), "exchange_store_product_oriprice_value")));
      convertView.findViewById(ResourceUtil.getId(getContext(), "exchange_store_exchargeperson_count"));
      convertView.setTag(holder);
    }
    else
    {
      // A recycled row already carries its holder, so the findViewById lookups above run only once
      // per row view.
      holder = (ExchangeStoreHolder)convertView.getTag();
    }
    ExchangeGoods goods = (ExchangeGoods)getItem(position);
    holder.name.setText(goods.getName());
    Context context = getContext();
    int prefixId = ResourceUtil.getStringId(getContext(), "");
    holder.price.setText(context.getString(prefixId) + goods.getPrice());
    holder.oriPrice.setText(goods.getOriginalPrice());
    CacheDirProvider cacheDirProvider = new CacheDirProvider(getContext());
    String imageUrl = goods.getImageUrl();
    // The cache path comes from the goods key, so each item's image is cached under its own path
    // even when rows are reused.
    String cachePath = cacheDirProvider.getCachePath(goods.getKey());
    holder.image.loadImage(imageUrl, cachePath);
    // This runs on every bind, so a recycled row still shows the strike-through. setFlags replaces
    // any other flags on that paint with just these two.
    holder.oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    return convertView;
  }
}
