/*
 * Verification-code input that takes BaseEditText's styling, sets its own hint and installs a
 * VerificateCodeTextWatcher bound to itself; focus changes are ignored.
 */
package com.lf.mm.activity.login.editText;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.mobi.tool.ResourceUtil;

public class VerificateCodeEditText extends BaseEditText {
	public VerificateCodeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final TextWatcher createTextWatcher() {
		return new VerificateCodeTextWatcher(this);
	}

	@Override
	protected final void init() {
		super.init();
		// The hint is set after super.init, so it is applied on top of the base styling.
		setHint(getContext().getString(
				ResourceUtil.getStringId(getContext(), "login_input_code")));
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
}
