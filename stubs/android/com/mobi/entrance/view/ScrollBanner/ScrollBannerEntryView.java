// Stand-in for the maker's entrance banner (com.mobi.entrance): an empty banner with nothing to scroll, so it keeps no indicator and start and stop do nothing.
package com.mobi.entrance.view.ScrollBanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.taptwo.android.widget.CircleFlowIndicator;

public class ScrollBannerEntryView extends View {

	public ScrollBannerEntryView(Context context) {
		super(context);
	}

	public ScrollBannerEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndicator(CircleFlowIndicator indicator) {
	}

	public void startScroll() {
	}

	public void stopScroll() {
	}
}
