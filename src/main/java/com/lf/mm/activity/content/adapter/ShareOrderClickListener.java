package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.view.View;

import com.lf.mm.control.share.ShareManager;
import com.lf.mm.control.user.UserManager;
import com.mobi.tool.ResourceUtil;

/**
 * "Share the order" of a successful exchange row: opens the share board with the user's link.
 * One instance serves every row, so the text names no single order.
 */
final class ShareOrderClickListener implements View.OnClickListener {
	private ExchangeHistoryAdapter adapter;
	/** The share view of the row that created this listener. */
	private View firstShareView;

	ShareOrderClickListener(ExchangeHistoryAdapter adapter, View firstShareView) {
		this.adapter = adapter;
		this.firstShareView = firstShareView;
	}

	@Override
	public void onClick(View v) {
		Context context = adapter.getContext();
		String url = context.getString(ResourceUtil.getStringId(context, "ssmm_share_url"))
				+ UserManager.getInstance(context).getUser().getUserId();
		ShareManager share = ShareManager.getInstance(context);
		share.setUrl(url);
		share.setTitle("兑换成功晒单");
		share.setContent("我的兑换已经到账了，大家速来尝试！" + url);
		share.share(context);
	}
}
