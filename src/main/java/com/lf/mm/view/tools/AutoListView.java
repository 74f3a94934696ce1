/*
 * Extends ListView with a pull-down header and a load-more footer whose texts come from string
 * resources looked up by name. A downward drag from the top grows the header; letting go once it
 * is at least rowHeight tall calls OnRefreshListener. An idle scroll that shows the footer, or a
 * click on it, calls OnLoadListener. The refreshing and loading flags keep the two from running
 * together and block new ones until the owner calls onLoadComplete.
 */
package com.lf.mm.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

/**
 * 带下拉刷新头和加载更多尾的列表
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener,
		View.OnClickListener {

	/** 下拉刷新 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多 */
	public interface OnLoadListener {
		void onLoad();
	}

	private TextView headerText;
	private TextView footerText;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private boolean refreshEnable = true;
	private boolean loadEnable = true;
	/**
	 * Set when a refresh or load starts, and cleared only by onLoadComplete.
	 */
	private boolean refreshing = false;
	private boolean loading = false;
	/** Y of the touch where a pull started, or -1 while no pull runs. */
	private float downY = -1;
	/** Height of the header while refreshing, also the pull distance that starts a refresh. */
	private int rowHeight;

	public AutoListView(Context context) {
		super(context);
		init();
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 50dp in pixels; at density 2 that is 100, so the finger must travel 200 pixels to reach
		// a refresh.
		rowHeight = (int) (50 * getResources().getDisplayMetrics().density);
		headerText = createRowText();
		LinearLayout header = new LinearLayout(getContext());
		// Height 0 keeps the header hidden until a pull sizes it.
		header.addView(headerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so taps on the header row do nothing.
		addHeaderView(header, null, false);
		footerText = createRowText();
		footerText.setText(getString("auto_list_load_more"));
		footerText.setOnClickListener(this);
		LinearLayout footer = new LinearLayout(getContext());
		footer.addView(footerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		addFooterView(footer, null, false);
		// The list listens to its own scrolling; a later setOnScrollListener call replaces this
		// listener and stops loads at the bottom.
		super.setOnScrollListener(this);
	}

	private TextView createRowText() {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xFF999999);
		return textView;
	}

	private String getString(String name) {
		return getContext().getString(ResourceUtil.getStringId(getContext(), name));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.loadListener = listener;
	}

	/**
	 * Item clicks on the data rows only; position counts from the first data row.
	 */
	public void setOnItemListener(final AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header row. With the one header, a tap on position 3 reaches
				// the listener as 2, and header and footer taps are dropped.
				int index = position - getHeaderViewsCount();
				if (index >= 0 && index < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
					listener.onItemClick(parent, view, index, id);
				}
			}
		});
	}

	public void setRefreshEnable(boolean enable) {
		this.refreshEnable = enable;
		if (!enable) {
			// Collapses any header left over from a pull.
			setHeaderHeight(0);
		}
	}

	public void setRefreshable(boolean enable) {
		setRefreshEnable(enable);
	}

	public void setLoadEnable(boolean enable) {
		this.loadEnable = enable;
		// Only the text row is hidden; the footer container stays in the list.
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Ends a refresh or a load started by this list.
	 */
	public void onLoadComplete() {
		refreshing = false;
		loading = false;
		// The owner must call this after each refresh or load; otherwise a flag stays set and no
		// new pull or load starts.
		setHeaderHeight(0);
		footerText.setText(getString("auto_list_load_more"));
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		// Skips a layout pass when the height is unchanged, as on each move above the start point.
		if (params.height != height) {
			params.height = height;
			headerText.setLayoutParams(params);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pulls are ignored while a refresh or load runs, or when no refresh listener is set; the
		// event still reaches the list below.
		if (refreshEnable && refreshListener != null && !refreshing && !loading) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
				// A pull starts only with the list at its very top, and it can start on a move
				// when a scroll reaches the top mid-gesture.
				if (downY < 0 && getFirstVisiblePosition() == 0
						&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0)) {
					downY = ev.getY();
				}
				if (downY >= 0 && action == MotionEvent.ACTION_MOVE) {
					// The header grows by half the finger's way down.
					int pull = Math.max(0, (int) ((ev.getY() - downY) / 2));
					// For example, with downY 100 and the finger at 340, pull is 120; a move above
					// the start gives 0.
					setHeaderHeight(pull);
					headerText.setText(getString(pull >= rowHeight ? "auto_list_release"
							: "auto_list_pull"));
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Only a lift with the header at least rowHeight tall refreshes; a cancel or a
				// short pull collapses the header.
				if (action == MotionEvent.ACTION_UP && downY >= 0
						&& headerText.getLayoutParams().height >= rowHeight) {
					refreshing = true;
					// The header stays at row height while the refresh runs.
					setHeaderHeight(rowHeight);
					headerText.setText(getString("auto_list_refreshing"));
					refreshListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				// Reset so that the next gesture measures from its own start.
				downY = -1;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startLoad() {
		if (loadEnable && loadListener != null && !loading && !refreshing) {
			loading = true;
			footerText.setText(getString("auto_list_loading"));
			loadListener.onLoad();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reaching the footer loads the next page.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer, so this fires when the footer row is in
			// view and scrolling has stopped.
			startLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		// A footer tap loads the same way, under the same checks.
		startLoad();
	}
}
