// Stand-in for the maker's settings row (com.lf.view.tools): shows a title, a summary and a value, from android:title/android:summary or the setters.
package com.lf.view.tools.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseSettingLayout extends LinearLayout {

	private TextView titleText;
	private TextView summaryText;
	private TextView valueText;

	public BaseSettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		titleText = newText(context, pick(SettingLayoutStyle.titleStyle, SettingLayoutStyle.titleColor));
		summaryText = newText(context, pick(SettingLayoutStyle.summaryStyle, SettingLayoutStyle.summaryColor));
		texts.addView(titleText);
		texts.addView(summaryText);
		addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		valueText = newText(context, SettingLayoutStyle.valueColor);
		addView(valueText);
		int arrow = pick(SettingLayoutStyle.gotoDrawable, SettingLayoutStyle.arrowDrawable);
		if (arrow != 0) {
			ImageView arrowImage = new ImageView(context);
			arrowImage.setImageResource(arrow);
			addView(arrowImage);
		}
		// the ids must stay in ascending order: title before summary
		TypedArray array = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.title, android.R.attr.summary });
		setTitle(array.getString(0));
		setSummary(array.getString(1));
		array.recycle();
		setValue(null);
	}

	/** SettingsActivity and MobileMatch name the same style twice; the one that is set wins. */
	private static int pick(int first, int second) {
		return first != 0 ? first : second;
	}

	private static TextView newText(Context context, int style) {
		TextView text = new TextView(context);
		if (style != 0) {
			text.setTextAppearance(context, style);
		}
		return text;
	}

	private static void show(TextView view, String text) {
		view.setText(text);
		view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTitle(String title) {
		show(titleText, title);
	}

	public void setSummary(String summary) {
		show(summaryText, summary);
	}

	public void setValue(String value) {
		show(valueText, value);
	}
}
