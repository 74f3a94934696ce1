package com.lf.mm.activity.content;

import android.os.Handler;

/**
 * The page's main-thread handler; no message is sent to it.
 */
final class InviteHandler extends Handler
{
	private InviteFriendActivity activity;

	InviteHandler(InviteFriendActivity activity)
	{
		this.activity = activity;
	}
}
