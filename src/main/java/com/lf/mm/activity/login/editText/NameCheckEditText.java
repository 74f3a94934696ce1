package com.lf.mm.activity.login.editText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mobi.tool.ResourceUtil;

import lf.view.tools.ToastHelper;

/**
 * Name field: an edit past 16 characters is rolled back, and an empty name is reported when focus
 * is lost.
 */
public class NameCheckEditText extends BaseEditText {
	private static final int MAX_LENGTH = 16;
	private String lastValidText = null;
	private ToastHelper toaster;
	int cursorPosition = 0;

	public NameCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final TextWatcher createTextWatcher() {
		return new NameTextWatcher(this);
	}

	@Override
	protected final void init() {
		toaster = new ToastHelper();
		super.init();
		setHint(getContext().getString(
				ResourceUtil.getStringId(getContext(), "login_default_name")));
	}

	/**
	 * A too long text goes back to the last valid one, or is cut to 16 characters when there is
	 * none yet (a long name set by the app).
	 */
	final void validateText(Editable s) {
		if (s.length() > MAX_LENGTH) {
			toaster.showToast(getContext(), getContext().getString(
					ResourceUtil.getStringId(getContext(), "login_name_length_unlegall")),
					Toast.LENGTH_SHORT);
			String text = lastValidText != null ? lastValidText : s.subSequence(0, MAX_LENGTH)
					.toString();
			setText(text);
			setSelection(Math.min(cursorPosition, text.length()));
			lastValidText = text;
		} else {
			lastValidText = s.toString();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus || getText().toString().trim().length() > 0) {
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "color_text_5")));
		} else {
			toaster.showToast(getContext(), getContext().getString(
					ResourceUtil.getStringId(getContext(), "login_name_empty")),
					Toast.LENGTH_LONG);
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "ssmm_color_text_12")));
		}
	}
}
