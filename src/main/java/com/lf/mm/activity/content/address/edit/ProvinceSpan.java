/*
 * Clickable span over the province in the breadcrumb; tapping it calls showProvinceList, and it
 * draws in color_goods_text_3 without underline. Taps reach it because the activity sets
 * LinkMovementMethod on selectedText.
 */
package com.lf.mm.activity.content.address.edit;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mobi.tool.ResourceUtil;

final class ProvinceSpan extends ClickableSpan {
	private AddressEditActivity activity;

	ProvinceSpan(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View widget) {
		activity.showProvinceList();
	}

	@Override
	public final void updateDrawState(TextPaint textPaint) {
		super.updateDrawState(textPaint);
		textPaint.setColor(activity.getResources().getColor(
				ResourceUtil.getColorId(activity, "color_goods_text_3")));
		textPaint.setUnderlineText(false);
	}
}
