package com.lf.mm.activity.login.editText;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of a QQCheckEditText clears the error colour of the last check.
 */
final class QQTextWatcher implements TextWatcher {
	private QQCheckEditText editText;

	QQTextWatcher(QQCheckEditText editText) {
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
		editText.resetTextColor();
	}
}
