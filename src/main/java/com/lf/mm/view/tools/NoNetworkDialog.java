/*
 * Wraps an AlertDialog with two buttons that both go to one click handler. The handler gives the
 * negative button to onLeftClick and any other button to onRightClick.
 */
package com.lf.mm.view.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 没有网络时的提示对话框：标题、内容和左右两个按钮，按钮的动作由子类实现
 */
public abstract class NoNetworkDialog implements DialogInterface.OnClickListener {
	private Context context;
	private AlertDialog dialog;

	public NoNetworkDialog(Context context, String title, String message,
			String leftText, String rightText) {
		this.context = context;
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message).setNegativeButton(leftText, this)
				.setPositiveButton(rightText, this).create();
	}

	/** 左边按钮 */
	protected abstract void onLeftClick();

	/** 右边按钮 */
	protected abstract void onRightClick();

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// The dialog closes itself on either button.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			onLeftClick();
		} else {
			onRightClick();
		}
	}

	public final void showDialog() {
		// A finishing activity cannot show a dialog, so the call returns without showing it.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// A second call while the dialog is open does nothing.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
