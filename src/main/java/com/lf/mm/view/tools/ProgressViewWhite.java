/*
 * Indeterminate white spinner: two images from an inflated layout rotate with the "roate_positive"
 * and "roate_negative" animations started in the constructor, and the layout fills this view.
 */
package com.lf.mm.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobi.tool.ResourceUtil;

/**
 * 白色进度条控件
 */
public class ProgressViewWhite extends RelativeLayout {

    public ProgressViewWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null parent, so the layout's root size is dropped and addView below sets
        // fill-parent instead.
        View view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "layout_progress_bar_2"), null);
        ImageView positiveBar = (ImageView) view.findViewById(ResourceUtil.getViewId(getContext(), "progress_bar_positive"));
        ImageView negativeBar = (ImageView) view.findViewById(ResourceUtil.getViewId(getContext(), "progress_bar_negative"));
        // The animations start at construction, so the spinner turns as soon as it is drawn.
        positiveBar.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceUtil.getAnimId(getContext(), "roate_positive")));
        negativeBar.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceUtil.getAnimId(getContext(), "roate_negative")));
        addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
}
