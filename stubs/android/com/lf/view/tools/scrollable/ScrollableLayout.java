// Stand-in for the maker's scrollable layout (com.lf.view.tools): a vertical holder; its helper is told the view its content scrolls in and needs nothing of it.
package com.lf.view.tools.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {

	private final Helper helper = new Helper();

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public Helper getHelper() {
		return helper;
	}

	/** Told the view that scrolls below the layout's header. */
	public static class Helper {

		public void setScrollableView(View view) {
		}
	}
}
