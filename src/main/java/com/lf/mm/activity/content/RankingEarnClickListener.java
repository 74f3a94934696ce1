/*
 * Opens the new task list screen from the ranking screen, with the kept activity as both the
 * intent's context and the starter.
 */
package com.lf.mm.activity.content;

import android.content.Intent;
import android.view.View;

/**
 * "去赚钱>": today's tasks.
 */
final class RankingEarnClickListener implements View.OnClickListener
{
	private RankingListActivity activity;

	RankingEarnClickListener(RankingListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(activity, NewTaskListActivity.class));
	}
}
