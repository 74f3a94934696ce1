package com.lf.mm.activity.content;

import android.view.View;
import android.widget.AdapterView;

import com.lf.mm.view.tools.AutoListView;

/**
 * The friend list's listener: a friend row opens nothing; reaching the list's end loads the next
 * page of 10.
 */
final class FirstTabItemClickListener implements AdapterView.OnItemClickListener, AutoListView.OnLoadListener
{
	private InviteFriendActivity activity;

	FirstTabItemClickListener(InviteFriendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onLoad()
	{
		activity.loadFriendList();
	}
}
