/*
 * Clickable span over the city in the area-step breadcrumb; tapping it calls showCityList to
 * return to the city list, and it draws in color_goods_text_3 with no underline.
 */
package com.lf.mm.activity.content.address.edit;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mobi.tool.ResourceUtil;

final class CitySpan extends ClickableSpan {
	private AddressEditActivity activity;

	CitySpan(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View widget) {
		activity.showCityList();
	}

	@Override
	public final void updateDrawState(TextPaint textPaint) {
		super.updateDrawState(textPaint);
		textPaint.setColor(activity.getResources().getColor(
				ResourceUtil.getColorId(activity, "color_goods_text_3")));
		textPaint.setUnderlineText(false);
	}
}
