/*
 * Retry handler for the invite screen's failure view: removes that view from the content layout,
 * then restarts the whole invite data load.
 */
package com.lf.mm.activity.content;

import com.lf.mm.view.tools.DataRefreshListener;

final class RefreshRetryListener implements DataRefreshListener
{
  private InviteFriendActivity activity;
  
  RefreshRetryListener(InviteFriendActivity inviteActivity)
  {
	  activity = inviteActivity;
  }
  
  @Override
  public final void refreshDatas()
  {
	  activity.contentLayout.removeView(activity.failView);
	  activity.loadInviteInfo();
  }
}
