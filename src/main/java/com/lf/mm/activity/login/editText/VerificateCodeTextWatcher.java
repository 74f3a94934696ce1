package com.lf.mm.activity.login.editText;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A verification code is checked by the server only, so an edit needs no check here.
 */
final class VerificateCodeTextWatcher implements TextWatcher {

	VerificateCodeTextWatcher(VerificateCodeEditText editText) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
