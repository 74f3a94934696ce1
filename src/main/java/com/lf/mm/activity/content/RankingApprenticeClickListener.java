/*
 * Opens the invite-friend screen from the ranking screen; the kept activity serves both as the
 * intent's context and as the starter.
 */
package com.lf.mm.activity.content;

import android.content.Intent;
import android.view.View;

/**
 * "去收徒>": the invite page.
 */
final class RankingApprenticeClickListener implements View.OnClickListener
{
	private RankingListActivity activity;

	RankingApprenticeClickListener(RankingListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.startActivity(new Intent(activity, InviteFriendActivity.class));
	}
}
