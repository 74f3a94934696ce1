package com.lf.mm.activity.content;

import com.lf.mm.control.callback.RequestCallback;

/**
 * The user is fetched again so that the share text and the share board read the newest user id and
 * invite code from UserManager; the page shows nothing of it, and a failure keeps the user kept.
 */
final class UserInfoCallback implements RequestCallback
{
	private InviteFriendActivity activity;

	UserInfoCallback(InviteFriendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result)
	{
	}

	@Override
	public void onError(int code, String message)
	{
	}
}
