package com.lf.mm.activity.login.editText;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

/**
 * Digits-only field: the number input type keeps out anything but digits, typed or pasted.
 */
public class NumberEditText extends BaseEditText {

	public NumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final TextWatcher createTextWatcher() {
		// Nothing to check per edit.
		return new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
			}
		};
	}

	@Override
	protected final void init() {
		super.init();
		setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}
}
