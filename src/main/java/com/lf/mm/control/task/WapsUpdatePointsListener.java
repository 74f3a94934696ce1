/*
 * Turns a points update from the wall into a money exchange for one package, ignoring the reported
 * total. It looks up the package among installed non-system apps for its label and version. When
 * no title was supplied, it saves config values and sends an analytics event. It then makes sure
 * the wall has a SubTask, building a one-subtask parent Task if needed, and exchanges the fixed
 * amount divided by 100 on platform "waps". WapsCallback reports the result.
 */
package com.lf.mm.control.task;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.tool.SelfTaskProvider;
import com.lfwx.tools.UpdatePointsListener;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

final class WapsUpdatePointsListener implements UpdatePointsListener {
    private final int amount;
    private final String appTitle;
    private final String packageName;
    TaskWapsWall wall;

    WapsUpdatePointsListener(TaskWapsWall wall, String packageName, String appTitle, int amount) {
        this.wall = wall;
        this.packageName = packageName;
        this.appTitle = appTitle;
        this.amount = amount;
    }

    @Override
    public final void getUpdatePoints(String currency, int pointsTotal) {
        String name = null;
        String version = null;
        // The pattern keeps up to two decimals and drops trailing zeros: 150 becomes "1.5", 1234
        // becomes "12.34" and 200 becomes "2".
        DecimalFormat amountFormat = new DecimalFormat("###.##");
        List<PackageInfo> packages = this.wall.context.getPackageManager().getInstalledPackages(0);
        // nothing is granted when the installed package list cannot be read
        if (packages != null && packages.size() != 0) {
            boolean found = false;
            int num = packages.size();
            for (int i = 0; i < num; i++) {
                PackageInfo pkg = packages.get(i);
                // Only a non-system app with exactly this package name matches, and the first
                // match supplies the label and version.
                if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && pkg.packageName.equals(this.packageName)) {
                    found = true;
                    name = pkg.applicationInfo.loadLabel(this.wall.context.getPackageManager()).toString();
                    version = pkg.versionName;
                    break;
                }
            }
            // A package that is not installed, or is a system app, gets a single-space name and
            // version 1.0.
            if (!found) {
                name = " ";
                version = "1.0";
            }
            // A supplied title replaces the looked-up name and skips both the config saves and the
            // analytics event.
            if (this.appTitle != null) {
                name = this.appTitle;
            } else {
                ConfigUtil.saveValue(this.wall.context, this.wall.context.getString(ResourceUtil.getStringId(this.wall.context, "jh_name")), name);
                ConfigUtil.saveValue(this.wall.context, this.wall.context.getString(ResourceUtil.getStringId(this.wall.context, "jh")), this.packageName);
                MobclickAgent.onEvent(this.wall.context, this.wall.context.getString(ResourceUtil.getStringId(this.wall.context, "platform_jh")), "万墙");
            }
            // The created task is kept on the wall and reused by later updates, which only
            // overwrite its version, name and package name.
            if (this.wall.task == null) {
                Task parent = new Task();
                parent.setAvailable(true);
                parent.setId("1");
                parent.setPackageName(this.packageName);
                parent.setSource("自家");
                parent.setProvider(new SelfTaskProvider(this.wall.context));
                parent.setType(5);
                this.wall.task = new SubTask();
                this.wall.task.setId("1");
                this.wall.task.setAvailable(true);
                this.wall.task.setTask(parent);
                List<SubTask> subList = new ArrayList();
                subList.add(this.wall.task);
                parent.setSubTasks(subList);
            }
            this.wall.task.setVersion(version);
            this.wall.task.setName(name);
            this.wall.task.setPackageName(this.packageName);
            // Example: an amount of 250 is sent as "2.5".
            MoneyManager.getInstance(this.wall.context).exchange(this.wall.task, amountFormat.format(((double) this.amount) / 100.0d), false, "waps", new WapsCallback(this));
        }
    }

    @Override
    public final void getUpdatePointsFailed(String error) {
        // A failed query posts WapsFailedRunnable only when the wall has a listener.
        if (this.wall.listener != null) {
            this.wall.handler.post(new WapsFailedRunnable(this));
        }
    }
}
