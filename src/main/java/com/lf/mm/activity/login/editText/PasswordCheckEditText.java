/*
 * Password field that limits input to letters and digits, at most 20 characters, through
 * PasswordTextWatcher. The watcher reads and writes the lastValidText, selectionPosition and
 * toaster fields shared here. Visibility is switched by changing the input type while keeping the
 * cursor, and isPasswordVisible derives the state from that input type. When focus leaves, the
 * text is checked for 6 to 20 letters or digits; a failure shows a toast naming the case and sets
 * the error color.
 */
package com.lf.mm.activity.login.editText;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mobi.tool.ResourceUtil;

import java.util.regex.Pattern;

import lf.view.tools.ToastHelper;

public class PasswordCheckEditText extends BaseEditText {
	/**
	 * The watcher restores this text when an edit is rejected; null means there is nothing to
	 * restore.
	 */
	String lastValidText = null;
	int selectionPosition = 1;
	ToastHelper toaster;

	public PasswordCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attribute is read without a namespace, so it must be unprefixed in the layout XML.
		// Because this runs after init, it overrides the default hint set there.
		String hintText = attrs.getAttributeValue(null, "hintText");
		if (hintText != null) {
			setHint(hintText);
		}
	}

	@Override
	protected final TextWatcher createTextWatcher() {
		return new PasswordTextWatcher(this);
	}

	public final void setPasswordVisible(boolean isVisible) {
		if (isVisible) {
			// Changing the input type can move the cursor, so its position is saved and put back.
			int selectionPosition = getSelectionStart();
			setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			setSelection(selectionPosition);
		} else {
			int selectionPosition = getSelectionStart();
			setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			setSelection(selectionPosition);
		}
	}

	@Override
	protected final void init() {
		// Created before super.init so it exists before the watcher is installed.
		toaster = new ToastHelper();
		super.init();
		setHint(getContext().getString(
				ResourceUtil.getStringId(getContext(),
						"login_default_register_password")));
		setPasswordVisible(false);
	}

	public final boolean isPasswordVisible() {
		// Only an exact match with the visible-password combination counts as visible; any other
		// input type reads as hidden.
		return getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		boolean isFocusChangeValid = true;
		// The pattern needs one letter or digit followed by 5 to 19 more, so 6 to 20 in total. For
		// example, "abc123" passes and "abc12" fails.
		if (hasFocus
				|| Pattern.compile("^[A-Za-z0-9]+[A-Za-z0-9]{5,19}$").matcher(
						getEditableText().toString()).find()) {
			isFocusChangeValid = true;
		} else {
			// With find, this matches any text of six or more characters, so such text must have
			// failed on a character, e.g. "abc-def". Shorter non-empty text gets the length
			// message, and empty text gets the empty message.
			if (Pattern.compile(".{6,20}$").matcher(
					getEditableText().toString()).find()) {
				toaster.showToast(getContext(), getResources().getString(
						ResourceUtil.getStringId(getContext(),
								"login_password_unlegall")),
						Toast.LENGTH_LONG);
			} else if (getEditableText() != null
					&& getEditableText().toString().length() != 0) {
				toaster.showToast(getContext(), getResources()
						.getString(
								ResourceUtil.getStringId(getContext(),
										"login_password_length_unlegall")),
						Toast.LENGTH_LONG);
			} else {
				toaster.showToast(getContext(), getResources().getString(
						ResourceUtil.getStringId(getContext(),
								"login_password_empty")).toString(),
						Toast.LENGTH_LONG);
			}
			isFocusChangeValid = false;
		}
		if (!isFocusChangeValid) {
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "color_text_6")));
		} else {
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "color_text_5")));
		}
	}

}
