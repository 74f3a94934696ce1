/*
 * Supplies a raw Comparator that casts both arguments to ExchangeProduct, so sorting a list
 * holding anything else throws ClassCastException; the fragment passed to the constructor is
 * ignored.
 */
package com.lf.mm.activity.content.View.exchange;

import com.lf.mm.control.exchange.bean.ExchangeProduct;

import java.util.Comparator;

final class ExchangeItemComparator
  implements Comparator
{
  ExchangeItemComparator(QqExchangeFragment fragment)
  {
  }

  // Orders products by their numeric order value.
  @Override
  public final int compare(Object first, Object second)
  {
    ExchangeProduct firstProduct = (ExchangeProduct)first;
    ExchangeProduct secondProduct = (ExchangeProduct)second;
    // Integer.compare gives ascending order and avoids the overflow that subtracting the two
    // values could cause.
    return Integer.compare(Integer.valueOf(firstProduct.getOrder()).intValue(), Integer.valueOf(secondProduct.getOrder()).intValue());
  }
}
