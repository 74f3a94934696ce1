// Stand-in for the maker's two-row gallery (lf.view.tools): lays the adapter's cells out in two rows that scroll sideways and reports clicks.
package lf.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalDoubleGridView extends HorizontalScrollView implements View.OnClickListener {

	private LinearLayout[] rows = new LinearLayout[2];
	private PreviewCallback listener;

	public HorizontalDoubleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new LinearLayout(context);
			grid.addView(rows[i]);
		}
		addView(grid);
	}

	/** Cell i goes to row i % 2, so the cells fill the grid column by column; spacing is in px. */
	public void setAdapter(ListAdapter adapter, int cellWidth, int cellHeight, int spacing) {
		for (int i = 0; i < rows.length; i++) {
			rows[i].removeAllViews();
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			LinearLayout row = rows[i % rows.length];
			View cell = adapter.getView(i, null, row);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellHeight);
			params.setMargins(0, 0, spacing, spacing);
			cell.setOnClickListener(this);
			row.addView(cell, params);
		}
	}

	public void setOnItemClickListener(PreviewCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View cell) {
		if (listener != null) {
			listener.onPreview();
		}
	}
}
