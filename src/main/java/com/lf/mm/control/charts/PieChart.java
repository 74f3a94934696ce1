/*
 * Draws a pie with one slice per item, sized by its share of the non-negative total, and a legend
 * of colour squares and names to its right. Colours come from a fixed list in item order and
 * repeat after the eighth.
 */
package com.lf.mm.control.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 饼图：每项一块，右侧列出各块的颜色和名字
 */
public class PieChart extends View {
	private static final int[] COLORS = { 0xFFFF7D01, 0xFF3FA9F5, 0xFF7AC943, 0xFFFF4C4C,
			0xFF9E6BD8, 0xFFFFC600, 0xFF29C5B6, 0xFF999999 };
	private List<ChartItem> items;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<ChartItem> items) {
		this.items = items;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (items == null) {
			return;
		}
		// Negative values count as 0, and nothing is drawn unless the total is above 0.
		float total = 0;
		for (ChartItem item : items) {
			total += Math.max(0, item.getValue());
		}
		if (total <= 0) {
			return;
		}
		float textSize = 12 * getResources().getDisplayMetrics().density;
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The pie takes the left half at most; the names are listed to its right.
		float diameter = Math.min(height, width / 2);
		float top = getPaddingTop() + (height - diameter) / 2;
		RectF oval = new RectF(getPaddingLeft(), top, getPaddingLeft() + diameter, top + diameter);
		float rowHeight = textSize * 2;
		float legendX = oval.right + textSize * 2;
		// Legend rows are two text lines tall and centred as a block; with enough items the block
		// starts above the top padding.
		float legendY = getPaddingTop() + (height - rowHeight * items.size()) / 2;
		// -90 degrees is the top of the circle, and slices follow clockwise. Example: values 1 and
		// 3 sweep 90 and 270 degrees.
		float start = -90;
		paint.setTextSize(textSize);
		for (int i = 0; i < items.size(); i++) {
			ChartItem item = items.get(i);
			float sweep = 360 * Math.max(0, item.getValue()) / total;
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
			float rowTop = legendY + rowHeight * i;
			canvas.drawRect(legendX, rowTop + textSize / 2, legendX + textSize,
					rowTop + textSize * 1.5f, paint);
			if (item.getName() != null) {
				// The text colour is set after the swatch is drawn; the next slice sets its own
				// colour again.
				paint.setColor(0xFF666666);
				canvas.drawText(item.getName(), legendX + textSize * 1.5f, rowTop + textSize * 1.4f,
						paint);
			}
		}
	}
}
