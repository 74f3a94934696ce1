/*
 * Runs the app's start-up work only in the main process, found by comparing the current process
 * name with the "main_application" string resource. In that process it starts the app initializer,
 * the third-party task SDK and the info center, and loads a saved plugin when one is present. It
 * starts the screensaver change manager unless the config turns it off. It then prepares the money
 * manager, calls openKeepAlive and broadcasts the launch action.
 */
package com.lf.mm.activity.content;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lf.controler.tools.AppInitializer;
import com.lf.dbutil.tool.app.AppDataHelper;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.tool.ThirdUTaskProvider;
import com.mobi.controler.tools.infor.InforCenter;
import com.mobi.screensaver.controler.content.PluginLoader;
import com.mobi.screensaver.controler.content.PluginPaths;
import com.mobi.screensaver.controler.tools.NDKApplication;
import com.mobi.screensaver.view.saver.core.ChangeManager;
import com.mobi.tool.ResourceUtil;

import java.io.File;

public class MMApplication extends NDKApplication
{
  public ChangeManager mChangemanager;
  
  public void afterKeepALive()
  {
    sendBroadcast(new Intent("com.lf.linghua.action_application_launch"));
  }
  
  public String getCurProcessName(Context context)
  {
    // Looks for this pid among the running app processes and returns null when none matches; in
    // that case onCreate skips all main-process setup.
    int pid = android.os.Process.myPid();
	ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
	for(ActivityManager.RunningAppProcessInfo appProcessInfo : activityManager.getRunningAppProcesses()){
		if(appProcessInfo.pid == pid) return appProcessInfo.processName;
	}
    return null;
  }
  
  public void init() {}
  
  public void onCreate()
  {
    String curProcess = getCurProcessName(this);
    String mainProcess = getResources().getString(ResourceUtil.getStringId(this, "main_application"));
    super.onCreate();
    Log.i("main", "application");
    if ((curProcess != null) && (curProcess.equals(mainProcess)))
    {
      new AppInitializer(this);
      ThirdUTaskProvider.initSdk(this);
      InforCenter.init(this);
      String lastPlugPath = PluginPaths.getLastPluginPath(this);
      File lastPlugFile = new File(lastPlugPath);
      // Plugins load only when the last plugin path exists and lists at least one entry.
      if ((lastPlugFile.exists()) && (lastPlugFile.list().length > 0)) {
    	  PluginLoader.load(this);
      }
      String screensaverSwitch = ConfigUtil.getConfig("screensaver_function_switch", this);
      // A missing, empty or "0" switch value starts the change manager; any other value leaves
      // mChangemanager null.
      if ((screensaverSwitch == null) || (screensaverSwitch.equals("")) || (screensaverSwitch.equals("0")))
      {
        mChangemanager = new ChangeManager();
        mChangemanager.start(this);
      }
      MoneyManager.getInstance(this);
      openKeepAlive();
      // The launch broadcast is sent after openKeepAlive.
      afterKeepALive();
      AppDataHelper.init(this);
    }
  }
}
