/*
 * Shows a centered grey retry message, looked up by name, and makes the whole view a click target
 * that calls refreshDatas on its listener.
 */
package com.lf.mm.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

/**
 * 加载失败页面，点击后重新加载
 */
public class RequestFailView extends LinearLayout implements View.OnClickListener {
	private DataRefreshListener refreshListener;

	public RequestFailView(Context context) {
		super(context);
		init();
	}

	public RequestFailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		TextView textView = new TextView(getContext());
		textView.setText(ResourceUtil.getStringId(getContext(), "request_fail_retry"));
		textView.setTextColor(0xFF999999);
		textView.setTextSize(16);
		addView(textView);
		// The listener is on the layout itself, so a tap anywhere in it retries.
		setOnClickListener(this);
	}

	public void setRefreshListener(DataRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Same as setRefreshListener.
	 */
	public void setRetryListener(DataRefreshListener listener) {
		setRefreshListener(listener);
	}

	@Override
	public void onClick(View v) {
		// Taps before a listener is set do nothing.
		if (refreshListener != null) {
			refreshListener.refreshDatas();
		}
	}
}
