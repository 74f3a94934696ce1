package com.lf.mm.activity.content.address.edit;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mobi.tool.ResourceUtil;

/**
 * The clickable province part of the selection line. A tap returns to the province list.
 */
final class ProvinceSpan extends ClickableSpan {
	private AddressEditActivity activity;

	ProvinceSpan(AddressEditActivity paramAddressEditActivity) {
		activity = paramAddressEditActivity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.showProvinceList();
	}

	@Override
	public final void updateDrawState(TextPaint paramTextPaint) {
		super.updateDrawState(paramTextPaint);
		// A themed color and no underline, so the span does not look like a default link.
		paramTextPaint.setColor(activity.getResources().getColor(
				ResourceUtil.getColorId(activity, "color_goods_text_3")));
		paramTextPaint.setUnderlineText(false);
	}
}
