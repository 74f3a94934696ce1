/*
 * Shows the no_task_text string, looked up by name, centered in grey at 16sp as the empty-state
 * view.
 */
package com.lf.mm.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

/**
 * 没有任务时显示的页面
 */
public class NoTaskView extends LinearLayout {

	public NoTaskView(Context context) {
		super(context);
		init();
	}

	public NoTaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		TextView textView = new TextView(getContext());
		// Set by resource id, so the text follows the app's current resources.
		textView.setText(ResourceUtil.getStringId(getContext(), "no_task_text"));
		textView.setTextColor(0xFF999999);
		textView.setTextSize(16);
		addView(textView);
	}
}
