// Stand-in for the XListView pull-to-refresh library (obfuscated names): a ListView that refreshes when pulled down at its top; a(b) sets the listener, b() starts a refresh, a() stops it.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class XListView extends ListView {
	/** How far (dp) a pull at the top must go to start a refresh. */
	private static final int PULL_DP = 60;

	private b listener;
	private boolean refreshing;
	private float downY = -1;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void a(b listener) {
		this.listener = listener;
	}

	public void b() {
		refreshing = true;
		if (listener != null) {
			listener.b();
		}
	}

	public void a() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = atTop() ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float pull = PULL_DP * getResources().getDisplayMetrics().density;
			if (downY >= 0 && !refreshing && atTop() && ev.getY() - downY > pull) {
				b();
			}
			downY = -1;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}
}
