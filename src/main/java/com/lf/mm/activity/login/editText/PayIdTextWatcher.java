/*
 * Forwards each afterTextChanged to the field's validateText; the other two callbacks do nothing.
 * Unlike the name and phone watchers it keeps no cursor and no flag, so text the hook sets comes
 * back through validateText.
 */
package com.lf.mm.activity.login.editText;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes each edit of a PayIdCheckEditText to its validateText hook.
 */
final class PayIdTextWatcher implements TextWatcher {
	private PayIdCheckEditText editText;

	PayIdTextWatcher(PayIdCheckEditText editText) {
		this.editText = editText;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		editText.validateText(s);
	}
}
