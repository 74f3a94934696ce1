/*
 * Empty-state view that inflates a layout filling its parent and, unless a config switch turns it
 * off, lets the user tap through to MMScreenSaverActivity.
 */
package com.lf.mm.view.tools;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lf.mm.activity.content.MMScreenSaverActivity;
import com.lf.mm.control.money.ConfigUtil;
import com.mobi.tool.ResourceUtil;

/**
 * 无数据页面
 */
public class NoDataView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout gotoScreenLayout;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null parent, so the layout's own root size is dropped; addView below
        // supplies fill-parent in both directions.
        View view = LayoutInflater.from(getContext()).inflate(
                ResourceUtil.getLayoutId(getContext(), "ssmm_include_mainactivity_nodata"),
                null);
        gotoScreenLayout = (RelativeLayout) view.findViewById(ResourceUtil.getViewId(
                getContext(), "ssmm_nodata_layout_goto_screen"));
        // 判断控制开关
        String switchFlag = ConfigUtil.getConfigValue(
                "screensaver_function_switch", getContext());
        // Any value other than null, "" or "0" (for example "1") hides the whole inflated content,
        // and the tap target gets no listener, so onClick never fires.
        if (switchFlag != null && !switchFlag.equals("") && !switchFlag.equals("0")) {
            view.setVisibility(View.GONE);
        } else {
            gotoScreenLayout.setOnClickListener(this);
        }
        addView(view, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
    @Override
    public void onClick(View v) {
        if (v == gotoScreenLayout) {
            Intent intent = new Intent(getContext(),
                    MMScreenSaverActivity.class);
            getContext().startActivity(intent);
        }
    }
}
