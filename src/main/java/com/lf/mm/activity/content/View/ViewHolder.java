/*
 * Public slots for one row's image and text views. The constructor sets none of them, so each
 * field stays null until it is assigned.
 */
package com.lf.mm.activity.content.View;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public ImageView arrowImage;
	public TextView incomeText;
	public ImageView iconImage;
	public TextView titleText;
	public TextView indexText;
	public TextView valueText;

	public ViewHolder(TaskItemView taskItemView) {

	}
}
