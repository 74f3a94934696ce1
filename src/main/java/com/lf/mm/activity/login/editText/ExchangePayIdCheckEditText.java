/*
 * Pay-ID field variant that shows validity through text color. validateText restores the normal
 * color before delegating, and isValidPayId switches to the error color when the base check fails
 * and back to normal otherwise. onFocusChange is emptied, so losing focus neither recolors the
 * text nor shows a toast.
 */
package com.lf.mm.activity.login.editText;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

import com.mobi.tool.ResourceUtil;

public class ExchangePayIdCheckEditText extends PayIdCheckEditText {
	public ExchangePayIdCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void validateText(Editable s) {
		setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId( getContext(), "color_text_5")));
		super.validateText(s);
	}

	@Override
	public final boolean isValidPayId() {
		boolean isValid = super.isValidPayId();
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
