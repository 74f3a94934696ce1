/*
 * Modal wait dialog with no title bar that shows a message from an inflated layout. The caller
 * chooses whether it can be cancelled and whether the back key also finishes the owning Activity.
 */
package com.lf.mm.view.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

/**
 * 等待效果对话框
 */
public final class WaitDialog {

	private Dialog dialog;
	private TextView titleText;

	public WaitDialog(Context context, String title, boolean cancelable,boolean backKeyEnabled) {
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"layout_wait_dialog"), null);
		// If inflation yields null, titleText stays null and setTitleText would throw.
		if (view != null) {
			titleText = (TextView) view.findViewById(ResourceUtil.getViewId(context,"wait_dialog_text_title"));
			titleText.setText(title);
		}
		dialog = new Dialog(context);
		dialog.setCancelable(cancelable);
		Window window = dialog.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable());
		dialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// With backKeyEnabled, the first back press finishes the owning Activity, so the context
		// must then be an Activity.
		if (backKeyEnabled) {
			dialog.setOnKeyListener(new BackKeyListener(this,context));
		}
	}

	/**
	 * 显示
	 */
	public final void show() {
		// Guards against showing twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 设置标题文字
	 */
	public final void setTitleText(String title) {
		titleText.setText(title);
	}
	/**
	 * 关闭
	 */
	public final void dismiss() {
		// cancel, not dismiss, so a cancel listener would also run; a hidden dialog is left alone.
		if (dialog.isShowing()) {
			dialog.cancel();
		}
	}

	public final boolean isShowing() {
		return dialog.isShowing();
	}

}
