/*
 * Phone field variant that shows validity through text color. validateText restores the normal
 * color before the base length and digit checks. isValidPhone keeps the base toasts and adds the
 * error color on failure. onFocusChange is emptied, so losing focus triggers no validation.
 */
package com.lf.mm.activity.login.editText;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

import com.mobi.tool.ResourceUtil;

public class ExchangePhoneCheckEditText extends PhoneCheckEditText {
	public ExchangePhoneCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void validateText(Editable editable) {
		// Any error color left by an earlier isValidPhone call is cleared before the base checks
		// run.
		setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId( getContext(), "color_text_5")));
		
		super.validateText(editable);
	}
	
	@Override
	public final boolean isValidPhone() {
		boolean isValid = super.isValidPhone();
		if(!isValid){
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId( getContext(), "ssmm_color_text_12")));
		}else{
			setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId( getContext(), "color_text_5")));
		}
		return isValid;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
}
