// Stand-in for the maker's date wheel (com.lf.view.tools): picks a year, a month and a day, read and set as "y-M-d".
package com.lf.view.tools.wheel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class TimePickerView extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;

	public TimePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		yearPicker = addPicker(context, 1900, Calendar.getInstance().get(Calendar.YEAR));
		monthPicker = addPicker(context, 1, 12);
		dayPicker = addPicker(context, 1, 31);
	}

	private NumberPicker addPicker(Context context, int min, int max) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setOnValueChangedListener(this);
		addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/** month is 1 to 12; values out of range are clamped. */
	public void setDate(int year, int month, int day) {
		setValue(yearPicker, year);
		setValue(monthPicker, month);
		fitDays();
		setValue(dayPicker, day);
	}

	private static void setValue(NumberPicker picker, int value) {
		// NumberPicker would wrap a value out of range round instead
		picker.setValue(Math.max(picker.getMinValue(), Math.min(value, picker.getMaxValue())));
	}

	public String getDate() {
		return yearPicker.getValue() + "-" + monthPicker.getValue() + "-" + dayPicker.getValue();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
		if (picker != dayPicker) {
			fitDays();
		}
	}

	/** The day wheel ends on the last day of the chosen month. */
	private void fitDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
