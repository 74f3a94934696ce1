/*
 * On success, opens the DOW offer wall and sets up its one-time helpers. It shows the wall and
 * sends two analytics events, then creates the shared monitor thread and the package-install
 * receiver only if they do not exist yet. Nothing happens unless the wall's context is an
 * Activity, and errors are ignored.
 */
package com.lf.mm.control.task;

import android.app.Activity;
import android.content.IntentFilter;

import cn.dow.android.DOW;

import com.lf.mm.control.callback.RequestCallback;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

final class WallOpenCallback implements RequestCallback {
    private TaskDuoMengWall wall;

    WallOpenCallback(TaskDuoMengWall wall) {
        this.wall = wall;
    }

    @Override
    public final void onSuccess(Object data) {
        if (this.wall.context instanceof Activity) {
            DOW.getInstance(this.wall.context).show(this.wall.context);
            MobclickAgent.onEvent(this.wall.context, this.wall.context.getString(ResourceUtil.getStringId(this.wall.context, "open_wall")));
            MobclickAgent.onEvent(this.wall.context, this.wall.context.getString(ResourceUtil.getStringId(this.wall.context, "open_integral_wall")), "多墙");
            // The thread and receiver are static fields of TaskDuoMengWall, so later successes
            // reuse them rather than starting duplicates.
            if (TaskDuoMengWall.monitorThread == null) {
                TaskDuoMengWall.monitorThread = new WallMonitorThread(this.wall, this.wall.context);
                TaskDuoMengWall.monitorThread.start();
            }
            if (TaskDuoMengWall.packageReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addDataScheme("package");
                TaskDuoMengWall.packageReceiver = new TaskDuoMengWall.InnerPkgReceiver(this.wall);
                // The receiver is registered on the application context for PACKAGE_ADDED with the
                // package scheme, so it outlives the Activity that opened the wall.
                this.wall.context.getApplicationContext().registerReceiver(TaskDuoMengWall.packageReceiver, filter);
            }
        }
    }

    @Override
    public final void onError(int code, String message) {
    }
}
