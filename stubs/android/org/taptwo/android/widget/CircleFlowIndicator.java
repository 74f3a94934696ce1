// Stand-in for the android-viewflow page indicator: an empty view, since the banner it serves has no pages to count.
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {

	public CircleFlowIndicator(Context context) {
		super(context);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
