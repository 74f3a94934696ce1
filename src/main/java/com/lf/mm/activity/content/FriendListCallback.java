/*
 * Handles the result of one friend-page request for the invite screen, and touches the activity's
 * list, count and views only while the activity is still alive. A success appends the page's
 * records to the shared friend list and may add a placeholder rule row. It turns off further
 * loading when a page comes back short, and a zero total shows the no-friend view instead. An
 * error dismisses the loading dialog and shows a toast with the message.
 */
package com.lf.mm.activity.content;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.user.bean.FriendPage;
import com.lf.mm.control.user.bean.FriendRecord;
import com.lf.mm.view.tools.NoFriendView;
import com.mobi.tool.ResourceUtil;

import java.util.List;

final class FriendListCallback implements RequestCallback
{
  private InviteFriendActivity activity;
  
  FriendListCallback(InviteFriendActivity inviteActivity)
  {
	  activity = inviteActivity;
  }
  
  @Override
  public final void onError(int code, String message)
  {
    if (activity.isAlive)
    {
    	activity.loadingDialog.dismiss();
      // The failure view replaces the list only when nothing has loaded yet; a failed later page
      // keeps the rows already shown.
      if (activity.friendList.size() == 0)
    	  activity.showloadFail();
      activity.toastHelper.showToast(activity.context, message, Toast.LENGTH_SHORT);
    }
  }
  
  @Override
  public final void onSuccess(Object result)
  {
    FriendPage friendPage = (FriendPage)result;
    if (activity.isAlive)
    {
      if (friendPage.getTotal() != 0)
      {
    	  activity.studentNumText.setText(String.valueOf(friendPage.getTotal()) + "人");
    	  activity.listView.setVisibility(View.VISIBLE);
        for (FriendRecord record : friendPage.getFriends())
        {
          activity.friendList.add(record);
        }
        // A list of 1 to 3 rows fits without paging, so a row with id "id_income_rule" is appended
        // for the adapter to render as the rule entry; a longer list shows the detail layout
        // instead.
        if((activity.friendList.size()>0)&&(activity.friendList.size()<4)){
			// 如果不够一页时添加收益详情说明
			FriendRecord friendRecord = new FriendRecord();
			friendRecord.setId("id_income_rule");
			activity.friendList.add(friendRecord);
		}else{
			activity.findViewById(ResourceUtil.getViewId(activity.context, "layout_get_friend_detail")).setVisibility(View.VISIBLE);
		}
        // Pages are requested with size 10, so a shorter page means no more friends follow; for
        // example, a page of 7 records stops load-more.
        if (friendPage.getFriends().size() < 10) {
        	activity.listView.setLoadEnable(false);
        }
        activity.friendAdapter.notifyDataSetChanged();
        activity.listView.onLoadComplete();
      }
      else
      {
    	activity.findViewById(ResourceUtil.getViewId(activity.context, "layout_get_friend_detail")).setVisibility(View.GONE);
    	activity.listView.setLoadEnable(false);
        // The no-friend view is added only when no earlier page loaded anything.
        if (activity.friendList.size() == 0)
        {
          NoFriendView noFriendView = new NoFriendView(activity);
          activity.contentLayout.addView(noFriendView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
          activity.findViewById(ResourceUtil.getViewId(activity.context, "layout_my_sudent")).setVisibility(View.GONE);
        }
      }
      activity.loadingDialog.dismiss();
    }
  }
}
