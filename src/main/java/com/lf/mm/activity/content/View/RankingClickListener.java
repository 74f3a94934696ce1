/*
 * Click handler for the ranking teaser that opens the ranking list in a new task. It passes a
 * show_type extra chosen from the rank index it was built with, then logs an analytics event whose
 * name comes from the open_ranklist string resource.
 */
package com.lf.mm.activity.content.View;

import android.content.Intent;
import android.view.View;

import com.lf.mm.activity.content.RankingListActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

final class RankingClickListener implements View.OnClickListener {
    private final int rankType;
    private TaskListPage owner;

    RankingClickListener(TaskListPage owner, int rankType) {
        this.owner = owner;
        this.rankType = rankType;
    }

    @Override
    public void onClick(View v) {
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity when owner.context is not an
        // Activity context.
        Intent intent = (new Intent(owner.context, RankingListActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int type;
        // Indexes 0, 1 and 2 pass through unchanged, and any other value, such as 5 or -1, falls
        // back to 0, so the ranking screen only receives 0, 1 or 2.
        if (rankType == 0) {
            type = 0;
        } else if (rankType == 1) {
            type = 1;
        } else if (rankType == 2) {
            type = 2;
        } else {
            type = 0;
        }
        intent.putExtra("show_type", type);
        owner.context.startActivity(intent);
        MobclickAgent.onEvent(owner.context, owner.context.getResources().getString(ResourceUtil.getStringId(owner.context, "open_ranklist")));
    }
}
