package com.lf.mm.activity.login.editText;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks each edit of a PhoneCheckEditText. The rollback that validateText makes is not checked
 * again and keeps the cursor of the edit it undoes.
 */
final class PhoneTextWatcher implements TextWatcher {
	private PhoneCheckEditText editText;
	private boolean validating = false;

	PhoneTextWatcher(PhoneCheckEditText editText) {
		this.editText = editText;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (!validating) {
			editText.cursorPosition = Math.max(0, editText.getSelectionStart());
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (!validating) {
			validating = true;
			editText.validateText(s);
			validating = false;
		}
	}
}
