package com.lf.mm.activity.content.View;

import android.view.View;

/**
 * A task card of TaskActivity. bind shows the current task expanded, refresh shows a completed one
 * collapsed and recycle frees the icon; a card overrides these, or the expanded / collapsed / icon
 * steps they reach.
 */
public abstract class BaseItemView {

	public abstract View getView();

	public void bind() {
		showExpandedView();
	}

	public void refresh() {
		showCollapsedView();
	}

	public void recycle() {
		recycleIcon();
	}

	public void showExpandedView() {
	}

	public void showCollapsedView() {
	}

	public void recycleIcon() {
	}
}
