/*
 * Opens the third entry of the configured help list in WebActivity, titled 规则详情, with that entry's
 * URL passed as showUri. The context comes from the FriendListAdapter the listener was made with.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lf.mm.activity.content.help.HelpItem;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.view.tools.activity.WebActivity;

import java.util.List;

/**
 * The rule row: opens the income rules (help entry 2) in WebActivity.
 */
final class IncomeRuleClickListener implements View.OnClickListener {
	private FriendListAdapter adapter;

	IncomeRuleClickListener(FriendListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		List<HelpItem> helpList = ConfigUtil.getHelpList(adapter.context);
		// With fewer than three help entries there is no index 2, so the tap does nothing.
		if (helpList.size() < 3) {
			return;
		}
		Intent intent = new Intent(adapter.context, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", "规则详情");
		bundle.putString("showUri", helpList.get(2).getUrl());
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}
}
