/*
 * Pay-ID field that accepts either an 11-digit number starting with 1 or an email-like address.
 * isValidPayId tests both patterns, shows a toast saying whether the text is malformed or empty,
 * and returns the result. onFocusChange runs that check when focus leaves and picks the normal or
 * error text color. validateText does nothing here and is left for subclasses to override.
 */
package com.lf.mm.activity.login.editText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mobi.tool.ResourceUtil;

import java.util.regex.Pattern;

import lf.view.tools.ToastHelper;

public class PayIdCheckEditText extends BaseEditText {
	public PayIdCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private ToastHelper toaster;
	int cursorPosition = 1;

	@Override
	protected final TextWatcher createTextWatcher() {
		return new PayIdTextWatcher(this);
	}

	public void validateText(Editable s) {

	}

	@Override
	protected final void init() {
		// The field has no initializer, so this value survives the superclass constructor's call
		// to init.
		toaster = new ToastHelper();
		super.init();
		setHint(getContext().getString(
				ResourceUtil.getStringId(getContext(), "login_default_payid")));
	}

	public boolean isValidPayId() {
		boolean isValid = true;
		if (!Pattern.compile("^[1][0-9][0-9]{9}$")
				.matcher(getEditableText().toString()).find()
				&&!Pattern.compile("^[a-z0-9A-Z]([_\\-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
				.matcher(getEditableText().toString()).find()) {
			boolean isInput = false;
			if (getEditableText() != null
					&& getEditableText().toString().length() > 0) {
				isInput = true;
			}

			if (isInput) {
				toaster.showToast(getContext(), getResources().
						getString(ResourceUtil.getStringId(getContext(),"login_input_payid_unlegall")),
						Toast.LENGTH_LONG);
			} else {
				toaster.showToast(getContext(), getResources().
						getString(ResourceUtil.getStringId(getContext(),"login_payid_empty")),
						Toast.LENGTH_LONG);
			}
			isValid = false;
		}
		return isValid;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// While the field has focus, no check runs, so toasts appear only when focus leaves.
		if (hasFocus || isValidPayId()) {
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId( getContext(), "color_text_5")));
		} else {
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId( getContext(), "ssmm_color_text_12")));
		}
	}

}
