package com.lf.mm.activity.content;

import android.view.View;

import com.lf.mm.control.UpdateManager;
import com.lf.mm.control.money.ConfigUtil;

/**
 * The footer's full-version entry: asks the server for the product complete_version names and
 * offers its download.
 */
final class DownloadClickListener implements View.OnClickListener {
	private NewTaskListActivity activity;

	DownloadClickListener(NewTaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new UpdateManager(activity).check(true, true, ConfigUtil.getConfig("complete_version", activity));
	}
}
