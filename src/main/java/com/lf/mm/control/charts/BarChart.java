/*
 * Draws one vertical bar per item, scaled against the largest value, with each name centred below
 * its bar in the same colour. setData and setColor store the value and redraw; onDraw works out
 * all layout fresh from the padded view size.
 */
package com.lf.mm.control.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 柱状图：每项一根柱子，名字写在柱子下方，柱子和名字都用设定的颜色
 */
public class BarChart extends View {
	private List<ChartItem> items;
	private int color = 0xFFFF7D01;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public void setData(List<ChartItem> items) {
		this.items = items;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items == null || items.isEmpty()) {
			return;
		}
		// 12 density-independent pixels converted to pixels.
		float textSize = 12 * getResources().getDisplayMetrics().density;
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		// The lowest two text lines hold the labels; the bars fill the rest.
		float barsHeight = getHeight() - getPaddingTop() - getPaddingBottom() - textSize * 2;
		float max = 0;
		for (ChartItem item : items) {
			max = Math.max(max, item.getValue());
		}
		// Each item gets an equal slot, and its bar is half a slot wide and centred. Example: 400
		// px for 4 items gives 100 px slots, with each bar from 25 to 75 px within its slot.
		float slot = width / items.size();
		paint.setColor(color);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < items.size(); i++) {
			ChartItem item = items.get(i);
			float center = left + slot * i + slot / 2;
			// Negative values draw no bar, and if no value is above 0 every bar is flat. Example:
			// value 30 with max 60 and 200 px of bar area gives a 100 px bar rising from the
			// bottom of that area.
			float barHeight = max > 0 ? barsHeight * Math.max(0, item.getValue()) / max : 0;
			canvas.drawRect(center - slot / 4, top + barsHeight - barHeight, center + slot / 4,
					top + barsHeight, paint);
			if (item.getName() != null) {
				canvas.drawText(item.getName(), center, top + barsHeight + textSize * 1.5f, paint);
			}
		}
	}
}
