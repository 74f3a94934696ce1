package com.lf.mm.activity.content.exchange.goods.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The goods' params grid. It sits inside the scrolling header, which measures it without a height
 * limit, where a plain GridView is one row high; this one is as high as all its rows.
 */
public class ParamsGridView extends GridView {

	public ParamsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
