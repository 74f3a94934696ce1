package com.lf.mm.activity.content.View;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain row holder. The constructor argument is not kept, and no field is set here.
 */
public final class ViewHolder {
	public ImageView arrowImage;
	public TextView badgeText;
	public ImageView iconImage;
	public TextView subtitleText;
	public TextView titleText;
	public TextView valueText;

	public ViewHolder(TaskItemView taskItemView) {

	}
}
