/*
 * Handles the result of consuming points on the TaskDuoMengWall wall. When args[0] is 1, it takes
 * the last package recorded by the wall's package receiver and looks up its label and version
 * among installed non-system apps. It then saves the label, sends analytics events and grants a
 * sign task for the whole-point difference. Without a recorded package it uses a generated package
 * name with a fixed fallback name and version. Any other result, and errors, are ignored.
 */
package com.lf.mm.control.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import cn.dow.android.listener.DataListener;

import com.lf.mm.control.money.ConfigUtil;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

final class SignTaskResultListener implements DataListener {
    private final Context context;
    private final double diff;
    private PointsConsumeListener parent;

    SignTaskResultListener(PointsConsumeListener parent, Context context, double diff) {
        this.parent = parent;
        this.context = context;
        this.diff = diff;
    }

    @Override
    public final void onResponse(Object... args) {
        String pkgName;
        String name = null;
        String version = null;
        switch (((Integer) args[0]).intValue()) {
            case 1:
                if (TaskDuoMengWall.packageReceiver != null && TaskDuoMengWall.packageReceiver.packages.size() > 0) {
                    // The last entry of the receiver's list is used; the list is read, not removed
                    // from.
                    pkgName = (String) TaskDuoMengWall.packageReceiver.packages.get(TaskDuoMengWall.packageReceiver.packages.size() - 1);
                    // A null or empty installed list falls back to the fixed name and version 1.0.
                    List<PackageInfo> packages = this.context.getPackageManager().getInstalledPackages(0);
                    if (packages == null || packages.size() == 0) {
                        name = "补收益";
                        version = "1.0";
                    } else {
                        boolean found = false;
                        int num = packages.size();
                        for (int i = 0; i < num; i++) {
                            PackageInfo pkg = packages.get(i);
                            // Only non-system apps match, so a package name belonging to a system
                            // app is handled as not found.
                            if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && pkg.packageName.equals(pkgName)) {
                                found = true;
                                name = pkg.applicationInfo.loadLabel(this.context.getPackageManager()).toString();
                                version = pkg.versionName;
                                break;
                            }
                        }
                        if (!found) {
                            name = "补收益";
                            version = "1.0";
                        }
                    }
                    // The name is saved under the key from the jh_name string resource; the
                    // analytics events are sent only on this branch, where a package was recorded.
                    ConfigUtil.saveValue(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "jh_name")), name);
                    MobclickAgent.onEvent(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "jh")), pkgName);
                    MobclickAgent.onEvent(this.context, this.context.getString(ResourceUtil.getStringId(this.context, "platform_jh")), "友盟");
                } else {
                    // Appending the current time in milliseconds keeps each fallback package name
                    // distinct between calls.
                    pkgName = "com.example.duomeng.sign_" + System.currentTimeMillis();
                    name = "补收益";
                    version = "1.0";
                }
                // diff is truncated again, matching the whole points consumed by
                // PointsConsumeListener.
                TaskDuoMengWall.grantSignTask(this.parent.wall, this.context, pkgName, name, version, (int) this.diff);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(String message) {

    }
}
