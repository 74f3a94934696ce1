/*
 * Placeholder shown when the user has no invited friends. It inflates a layout and fills in the
 * per-invite reward and the sales-cut percentage read from MoneyManager. It keeps the configured
 * web pages, so a tap on the "how to get" row opens the first one in WebActivity and records a
 * click event through ConfigUtil. Both constructors run the same init.
 */
package com.lf.mm.view.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lf.mm.activity.content.bean.WebPageInfo;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.view.tools.activity.WebActivity;
import com.mobi.tool.ResourceUtil;

import java.util.List;

/**
 * 没有好友邀请，自定义view
 */
public class NoFriendView extends LinearLayout implements View.OnClickListener {
    private TextView inviteRewardText;
    private TextView cutOfSalesText;
    private RelativeLayout howToGetLayout;
    /**
     * Raw list from ConfigUtil.getWebPages; onClick casts its first entry to WebPageInfo.
     */
    private List contentList;
    public NoFriendView(Context context) {
        super(context);
        init(context);
    }
    public NoFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(
                ResourceUtil.getLayoutId(getContext(), "ssmm_include_no_friend"), null);
        inviteRewardText = (TextView) view.findViewById(ResourceUtil
                .getViewId(getContext(), "text_invite_one_reward"));
        cutOfSalesText = (TextView) view.findViewById(ResourceUtil
                .getViewId(getContext(), "text_cut_of_sales"));
        howToGetLayout = (RelativeLayout) view.findViewById(ResourceUtil
                .getViewId(getContext(), "layout_how_get_student"));
        howToGetLayout.setOnClickListener(this);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        double reward = MoneyManager.getInstance(getContext()).getInviteReward();
        double cut = MoneyManager.getInstance(getContext()).getSalesCut();
        // The cut is a fraction; scaling by 100 and then casting truncates, so 0.155 becomes 15.5
        // and shows as 15%.
        cut = cut * 100;
        int percent = (int) cut;
        // With a zero reward neither text is set, so both keep the layout's own text even if the
        // cut is nonzero; a reward of 5 shows as "5.0元" because a double is concatenated.
        if (reward != 0) {
            inviteRewardText.setText(reward + "元");
            cutOfSalesText.setText(percent + "%");
        }
        contentList = ConfigUtil.getWebPages(context);
    }
    @Override
    public void onClick(View v) {
        if (v == howToGetLayout) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Precondition: contentList holds at least one WebPageInfo. Its title and URL travel
            // as the "title" and "showUri" extras.
            bundle.putString("title", ((WebPageInfo) contentList.get(0)).getTitle());
            bundle.putString("showUri", ((WebPageInfo) contentList.get(0)).getUrl());
            intent.putExtras(bundle);
            intent.setClass(getContext(), WebActivity.class);
            getContext().startActivity(intent);
            // The event is logged after startActivity, using the localized text of the
            // click_how_invite_friends string resource as its name.
            ConfigUtil
                    .onEvent(
                            getContext(),
                            getContext()
                                    .getString(
                                            ResourceUtil
                                                    .getStringId(getContext(),
                                                            "click_how_invite_friends")));
        }
    }
}
