package com.lf.mm.activity.content;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lf.mm.view.tools.NoNetworkDialog;

/**
 * The no-network dialog of the new-hand tasks: the left button opens the network settings, the
 * right one tries the list again.
 */
final class ContentOptionsDialog extends NoNetworkDialog {
	private NewHandTaskActivity activity;

	ContentOptionsDialog(NewHandTaskActivity activity, Context context, String title, String message,
			String settingsText, String refreshText) {
		super(context, title, message, settingsText, refreshText);
		this.activity = activity;
	}

	@Override
	protected void onLeftClick() {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	@Override
	protected void onRightClick() {
		activity.loadTasks();
	}
}
