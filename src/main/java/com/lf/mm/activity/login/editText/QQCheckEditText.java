/*
 * Field for a numeric value of 4 to 12 digits. isValidQq checks the whole text, sets the normal or
 * error color itself, and shows a toast saying whether the text is malformed or empty.
 * resetTextColor restores the normal color. onFocusChange is empty, so losing focus triggers no
 * validation and callers must invoke isValidQq.
 */
package com.lf.mm.activity.login.editText;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mobi.tool.ResourceUtil;

import java.util.regex.Pattern;

import lf.view.tools.ToastHelper;

public class QQCheckEditText extends BaseEditText {
	private ToastHelper toaster;

	public QQCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final TextWatcher createTextWatcher() {
		return new QQTextWatcher(this);
	}

	 int cursorPosition = 1;

	@Override
	protected final void init() {
		// The field has no initializer, so this value survives the superclass constructor's call
		// to init.
		toaster = new ToastHelper();
		super.init();
		setHint(getContext().getString(
				ResourceUtil.getStringId(getContext(), "login_default_qq")));
	}

	public final void resetTextColor() {
		setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "color_text_5")));
	}

	public final boolean isValidQq() {
		boolean isValid = true;
		// For example, "1234" and "123456789012" pass, while "123", "1234567890123" and "12a4"
		// fail.
		if (Pattern.compile("^\\d{4,12}$").matcher(getEditableText().toString())
				.find()) {
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "color_text_5")));
		} else {
			boolean isInput = false;
			if (getEditableText() != null
					&& getEditableText().toString().length() > 0) {
				isInput = true;
			}
			if (isInput) {
				toaster.showToast(getContext(), getResources().getString(
						ResourceUtil.getStringId(getContext(), "login_input_qq_unlegall")),
						Toast.LENGTH_LONG);
			} else {
				// Empty text shows the login_payid_empty message.
				toaster.showToast(getContext(), getResources().getString(
						ResourceUtil.getStringId(getContext(), "login_payid_empty")), Toast.LENGTH_LONG);
			}
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "ssmm_color_text_12")));
			isValid = false;
		}
		return isValid;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

}
