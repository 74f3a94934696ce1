package com.lf.mm.activity.content;

import android.os.Handler;
import android.os.Message;

/**
 * Asks for the three ranking lists again (the fail view's retry sends HANDLE_REQUEST_DATA).
 */
final class RankingHandler extends Handler
{
	private RankingListActivity activity;

	RankingHandler(RankingListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == RankingListActivity.HANDLE_REQUEST_DATA || msg.what == RankingListActivity.HANDLE_LISTVIEW_REQUEST_DATA)
		{
			activity.progressDialog.show();
			activity.rankingDataManager.requestData();
		}
	}
}
