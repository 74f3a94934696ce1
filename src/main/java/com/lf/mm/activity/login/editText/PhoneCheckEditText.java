/*
 * Phone-number field with two checks. validateText is an edit-time filter that accepts at most 11
 * digits; otherwise it shows a toast and restores lastValidText with the cursor at cursorPosition.
 * isValidPhone is the full check for an 11-digit number that starts with 1 followed by 3, 4, 5, 7
 * or 8. onFocusChange runs the full check when focus leaves and colors the text to match. The
 * watcher from createTextWatcher is a PhoneTextWatcher bound to this field.
 */
package com.lf.mm.activity.login.editText;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mobi.tool.ResourceUtil;

import java.util.regex.Pattern;

import lf.view.tools.ToastHelper;

public class PhoneCheckEditText extends BaseEditText {
	private String lastValidText = null;
	private ToastHelper toaster;
	/**
	 * validateText places the cursor here after restoring text; package access lets classes in the
	 * same package set it.
	 */
	int cursorPosition = 1;

	public PhoneCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final TextWatcher createTextWatcher() {
		return new PhoneTextWatcher(this);
	}

	protected void validateText(Editable s) {
		if (s == null || s.length() == 0) {
			lastValidText = null;
		} else if (s.length() > 11) {
			toaster.showToast(
					getContext(),
					getContext().getString(
							ResourceUtil.getStringId(getContext(),
									"login_input_length_err")),
					Toast.LENGTH_SHORT);
			if (lastValidText != null) {
				setText(lastValidText);
				setSelection(cursorPosition);
			} else {
				setText(null);
			}
		} else if (!Pattern.compile("^\\d{1,11}+$").matcher(s).find()) {
			if (s.length() == 0) {
			} else {
				toaster.showToast(
						getContext(),
						getContext().getString(
								ResourceUtil.getStringId(getContext(),
										"login_input_number_err")),
						Toast.LENGTH_SHORT);
				if (lastValidText != null) {
					setText(lastValidText);
					setSelection(cursorPosition);
				} else {
					setText(null);
				}
			}
		} else {
			// getText() holds the same content as s, which is now accepted.
			lastValidText = getText().toString();
		}
	}

	@Override
	protected final void init() {
		toaster = new ToastHelper();
		super.init();
		setHint(getContext().getString(
				ResourceUtil.getStringId(getContext(), "login_default_username")));
		// The phone keyboard can still produce symbols such as "+" or "-", which the digit check
		// in validateText rejects.
		setInputType(InputType.TYPE_CLASS_PHONE);
	}

	public boolean isValidPhone() {
		boolean isValid = true;
		// For example, "13912345678" passes. "12912345678" has 11 characters but a bad second
		// digit, so it gets the unlegall toast. "139" gets the length toast, and empty text gets
		// the empty toast.
		if (!Pattern.compile("^[1][34578][0-9]{9}$")
				.matcher(getEditableText().toString()).find()) {
			boolean isInput = getEditableText() != null
					&& getEditableText().toString().length() == 11;
			if (isInput) {
				toaster.showToast(
						getContext(),
						getResources().getString(
								ResourceUtil.getStringId(getContext(),
										"login_input_unlegall")),
						Toast.LENGTH_LONG);
			} else {
				if (getEditableText() != null
						&& getEditableText().toString().length() == 0) {
					toaster.showToast(
							getContext(),
							getResources().getString(
									ResourceUtil.getStringId(getContext(),
											"login_username_empty")),
							Toast.LENGTH_LONG);
				} else {
					toaster.showToast(
							getContext(),
							getResources().getString(
									ResourceUtil.getStringId(getContext(),
											"login_input_length_err")),
							Toast.LENGTH_LONG);
				}
			}
			isValid = false;
		}
		return isValid;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// While the field has focus, no check runs, so toasts and the error color appear only when
		// focus leaves.
		if (hasFocus || isValidPhone()) {
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId( getContext(), "color_text_5")));
		} else {
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId( getContext(), "ssmm_color_text_12")));
		}
	}

}
