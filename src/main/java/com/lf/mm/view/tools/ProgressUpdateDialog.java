/*
 * Title-less download dialog showing a title, a message, update and cancel buttons and a progress
 * bar; subclasses supply startDownload. The constructor wires package listeners that share the
 * package-private fields. Update hides the buttons and starts the download, a bar tap restarts it,
 * and the back key during a download creates a notification. updateProgress then sends each value
 * to the bar mask or to that notification. The context must be an Activity, since the constructor
 * and show cast it.
 */
package com.lf.mm.view.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

/**
 * 下载进度条
 */
public abstract class ProgressUpdateDialog {

	private Dialog dialog;
	// dialog的所属上下文
	Context context;
	// 进度显示
	TextView processText;
	// 进度条蒙版
	private View maskView;
	// 进度条父容器
	View processLayout;

	// 通知管理器
	NotificationManager notificationManager = null;
	// 下载进度通知
	Notification notification;

	/**
	 * 开始下载在子类中实现
	 */
	public abstract void startDownload();

	/**
	 * 对话框
	 *
	 * @param context
	 * @param titleStr
	 * @param contentStr
	 */
	public ProgressUpdateDialog(Context context, String titleStr,
			String contentStr) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		// requestFeature has to run before addContentView below, because Android rejects it once
		// content exists.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// An empty ColorDrawable is transparent, so only the inflated layout is drawn.
		window.setBackgroundDrawable(new ColorDrawable());
		View view = LayoutInflater.from(this.context).inflate(
				ResourceUtil.getLayoutId(context, "ssmm_include_update"), null);
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		// The dialog is 90% of the display width, e.g. 720 px gives 648 px, and its height wraps
		// the content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				display.getWidth() * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = (TextView) view.findViewById(ResourceUtil.getViewId(
				this.context, "ssmm_update_text_title"));
		textView.setText(titleStr);
		textView = (TextView) view.findViewById(ResourceUtil.getViewId(this.context,
				"ssmm_update_text_message"));
		textView.setText(contentStr);
		processText = (TextView) view.findViewById(ResourceUtil.getViewId(this.context,
				"ssmm_update_text_process"));
		maskView = view.findViewById(ResourceUtil.getViewId(this.context,
				"ssmm_update_layout_mask"));
		processLayout = view.findViewById(ResourceUtil.getViewId(this.context,
				"ssmm_update_layout_process"));
		Button cancelButton = (Button) view.findViewById(ResourceUtil.getViewId(
				this.context, "ssmm_update_btn_cancel"));
		Button updateButton = (Button) view.findViewById(ResourceUtil.getViewId(
				this.context, "ssmm_update_btn_update"));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		updateButton.setOnClickListener(new UpdateClickListener(
				this, updateButton, cancelButton));
		processLayout.setOnClickListener(new ProcessClickListener(this));
		dialog.setOnKeyListener(new NotificationKeyListener(this));
		dialog.addContentView(view, layoutParams);
	}

	/**
	 * 更新进度条
	 * 
	 * @param progress
	 */
	public final void updateProgress(int progress) {
		// The notification branch needs both a notification built by the back key and a dialog
		// that is no longer showing. Then 100 or -1 removes notification 101, and any other value,
		// e.g. 42, shows "42%".
		if (notification != null && !dialog.isShowing()) {
			/**
			 * 通知栏
			 */
			if (-1 != progress && progress != 100) {
				notification.contentView.setTextViewText(ResourceUtil.getViewId(
						context, "nofification_text_download"), progress + "%");
				notificationManager.notify(101, notification);
			} else if (progress == 100 || progress == -1) {
				notificationManager.cancel(101);
			}
		} else {
			/**
			 * 滚动条
			 */
			int width = processLayout.getWidth();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) maskView
					.getLayoutParams();
			// The final texts "安装" and "重新下载" carry no "%", which is what the bar-tap and back-key
			// listeners test to tell a running download apart.
			if (progress == 100) {
				layoutParams.width = width;
				maskView.setVisibility(View.GONE);
				processText.setText("安装");
			} else if (progress == -1) {
				layoutParams.width = 0;
				maskView.setVisibility(View.GONE);
				processText.setText("重新下载");
			} else {
				// The mask grows in proportion: a 600 px bar at 42 gets 600*42/100 = 252 px.
				layoutParams.width = width * progress / 100;
				processText.setText(progress + "%");
			}
			maskView.setLayoutParams(layoutParams);
		}
	}

	public final void show() {
		// Nothing is shown while the Activity is finishing or when the dialog is already up.
		if (!((Activity) context).isFinishing() && dialog != null
				&& !dialog.isShowing()) {
			dialog.show();
		}
	}

	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

}
