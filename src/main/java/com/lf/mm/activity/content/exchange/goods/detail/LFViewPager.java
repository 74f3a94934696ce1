/*
 * A ViewPager with only the two standard constructors, both passing straight to the superclass;
 * the AttributeSet one lets a layout inflate it.
 */
package com.lf.mm.activity.content.exchange.goods.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The goods images' pager, named by layout_goods_detail_top.
 */
public class LFViewPager extends ViewPager {

	public LFViewPager(Context context) {
		super(context);
	}

	public LFViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
