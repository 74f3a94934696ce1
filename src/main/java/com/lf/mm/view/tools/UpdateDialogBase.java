/*
 * Download prompt whose title, message and button label are fixed in code, while subclasses supply
 * startDownload. Four package listener classes receive this instance and work through its
 * package-private fields. Progress goes to the mask bar while the dialog is visible. It goes to an
 * ongoing notification under id 101 once showDownloadNotification has built one and the dialog is
 * gone. The context must be an Activity, since the constructor and show cast it.
 */
package com.lf.mm.view.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

/**
 * 更新对话框，含下载
 */
public abstract class UpdateDialogBase {

	private Dialog dialog;
	/**
	 * Must be an Activity; it is cast when sizing the dialog and in show.
	 */
	Context context;
	TextView processText;
	private View maskView;
	View processLayout;
	
	/**
	 * Starts null and is never fetched in this class, so package code must assign it before
	 * showDownloadNotification runs.
	 */
	NotificationManager notificationManager = null;
	Notification notification;
	
	/**
	 * 开始下载在子类中实现
	 */
	public abstract void startDownload();

	public UpdateDialogBase(Context context) {
		this.context = context;
		dialog = new Dialog(context);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		// Must come before addContentView at the end of the constructor, because Android rejects
		// feature requests once content exists.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable());
		View view = LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId(context, "ssmm_include_update"), null);
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		// 90% of the display width, e.g. 1080 px gives 972 px, with the height wrapping the
		// content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				display.getWidth() * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = (TextView) view.findViewById(ResourceUtil
				.getViewId(this.context,"ssmm_update_text_title"));
		// Unlike ProgressUpdateDialog, which takes its title and message as arguments, these texts
		// are fixed here.
		textView.setText("更多收益");
		textView = (TextView) view.findViewById(ResourceUtil
				.getViewId(this.context,"ssmm_update_text_message"));
		textView.setText("一大波钱在等着你，下载完整版立即开启更多任务!");
		processText = (TextView) view.findViewById(ResourceUtil
				.getViewId(this.context,"ssmm_update_text_process"));
		maskView = view.findViewById(ResourceUtil.getViewId(this.context,"ssmm_update_layout_mask"));
		processLayout = view.findViewById(ResourceUtil.getViewId(this.context,"ssmm_update_layout_process"));
		Button cancelButton = (Button) view.findViewById(ResourceUtil
				.getViewId(this.context,"ssmm_update_btn_cancel"));
		Button updateButton = (Button) view.findViewById(ResourceUtil
				.getViewId(this.context,"ssmm_update_btn_update"));
		updateButton.setText("下载");
		cancelButton.setOnClickListener(new UpdateDialogCancelListener(this));
		updateButton.setOnClickListener(new UpdateDialogDownloadListener(this,updateButton,cancelButton));
		processLayout.setOnClickListener(new UpdateDialogProcessListener(this));
		// Each listener holds this instance and reaches processLayout, processText, context and
		// the notification fields directly.
		dialog.setOnKeyListener(new UpdateDialogKeyListener(this));
		dialog.addContentView(view, layoutParams);
	}

	/**
	 * 在通知栏显示下载进度
	 */
	void showDownloadNotification() {
		// Posts an ongoing notification under id 101 that starts at "0%"; updateProgress later
		// rewrites its text or cancels it.
		notification = new Notification(ResourceUtil.getDrawableId(context, "icon"), "正在下载", System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentView = new RemoteViews(context.getPackageName(),
				ResourceUtil.getLayoutId(context, "layout_notification"));
		notification.contentView.setTextViewText(
				ResourceUtil.getViewId(context, "nofification_text_download"), "0%");
		// The tap intent carries an empty action.
		PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(""), 0);
		notification.contentIntent = activity;
		// A null notificationManager here throws a NullPointerException.
		notificationManager.notify(101, notification);
	}

	/**
	 * 更新进度条
	 *
	 * @param progress
	 */
	public final void updateProgress(int progress) {
		// With no notification, or while the dialog still shows, progress goes to the bar.
		// Otherwise 100 or -1 cancels notification 101 and, for example, 30 posts "30%".
		if (notification != null && !dialog.isShowing()) {
			/**
			 * 显示在通知栏
			 */
			if (-1 != progress && progress != 100) {
				notification.contentView.setTextViewText(
						ResourceUtil.getViewId(context, "nofification_text_download"),progress + "%");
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
			// 100 fills the bar and labels it "安装", and -1 empties it and labels it "重新下载". In
			// both cases the mask is hidden and the text has no "%".
			if (progress == 100) {
				layoutParams.width = width;
				maskView.setVisibility(View.GONE);
				processText.setText("安装");
			} else if (progress == -1) {
				layoutParams.width = 0;
				maskView.setVisibility(View.GONE);
				processText.setText("重新下载");
			} else {
				// A 480 px bar at 75 gives 480*75/100 = 360 px.
				layoutParams.width =  width * progress / 100;
				processText.setText(progress + "%");
			}
			maskView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 显示
	 */
	public final void show() {
		// Skips showing when the Activity is finishing or the dialog is already visible.
		if (!((Activity) context).isFinishing() && dialog != null
				&& !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 关闭
	 */
	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			// cancel rather than dismiss, so a cancel listener, if set, also runs; a hidden dialog
			// is left untouched.
			dialog.cancel();
		}
	}

}
