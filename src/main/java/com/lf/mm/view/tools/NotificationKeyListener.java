/*
 * Back-key listener for ProgressUpdateDialog. While a download is in progress, it builds an
 * ongoing notification and stores it, together with the NotificationManager, in the dialog's
 * shared fields, so later progress is shown in the status bar.
 */
package com.lf.mm.view.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import com.mobi.tool.ResourceUtil;

final class NotificationKeyListener implements DialogInterface.OnKeyListener {
    private ProgressUpdateDialog dialog;

    NotificationKeyListener(ProgressUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // A notification is built only while the text shows a percentage, so
        // updateProgress reports there once the dialog is gone. Each press replaces the previous
        // one under id 101.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.dialog.processText.getText() != null && this.dialog.processText.getText().toString()
                .contains("%")) {
            this.dialog.notificationManager = (NotificationManager) this.dialog.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Built with the "icon" drawable and the ticker "正在下载"; FLAG_ONGOING_EVENT stops the
            // user from clearing it while the download runs.
            this.dialog.notification = new Notification(ResourceUtil.getDrawableId(this.dialog.context, "icon"), "正在下载", System.currentTimeMillis());
            this.dialog.notification.flags = Notification.FLAG_ONGOING_EVENT;
            this.dialog.notification.contentView = new RemoteViews(this.dialog.context.getPackageName(),
                    ResourceUtil.getLayoutId(this.dialog.context, "layout_notification"));
            this.dialog.notification.contentView
                    .setTextViewText(ResourceUtil.getViewId(this.dialog.context, "nofification_text_download"), "0%");
            // The content intent wraps an Intent with an empty action, and the text starts at "0%"
            // until the next updateProgress call replaces it.
            this.dialog.notification.contentIntent = PendingIntent
                    .getActivity(this.dialog.context, 0, new Intent(""), 0);
            this.dialog.notificationManager.notify(101, this.dialog.notification);
        }
        // Returning false leaves the back key to the dialog's default handling, which cancels it
        // because ProgressUpdateDialog made it cancelable.
        return false;
    }
}
