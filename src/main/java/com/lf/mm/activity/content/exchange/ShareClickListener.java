/*
 * On click, builds a referral link from the configured share URL plus the current user's id. It
 * sets that link as the share URL, appends it to the fixed message text, and then has ShareManager
 * share from the success activity.
 */
package com.lf.mm.activity.content.exchange;

import android.view.View;

import com.lf.mm.control.share.ShareManager;
import com.lf.mm.control.user.UserManager;
import com.mobi.tool.ResourceUtil;

final class ShareClickListener implements View.OnClickListener {
	
	private ExchangeSuccessActivity activity;

	ShareClickListener(ExchangeSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String url = activity.getResources().getString(ResourceUtil.getStringId(activity, "ssmm_share_url"));
		// The user id is appended directly; for example, an id of 42 makes the link end in 42.
		url = url + UserManager.getInstance(activity).getUser().getUserId();
		ShareManager.getInstance(activity).setUrl(url);
		ShareManager.getInstance(activity).setTitle("用零花，赢话费");
		ShareManager.getInstance(activity).setContent("今天白赚了10元话费，都是这货的功劳，大家速来尝试！"+url);
		ShareManager.getInstance(activity).share(activity);
	}
}
