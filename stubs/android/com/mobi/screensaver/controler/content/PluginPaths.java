// Stand-in for the lock-screen engine's plugin paths (com.mobi.screensaver): the plugin folder, which nothing fills here.
package com.mobi.screensaver.controler.content;

import android.content.Context;

import java.io.File;

public class PluginPaths {

	public static String getLastPluginPath(Context context) {
		return new File(context.getFilesDir(), "plugin").getPath();
	}
}
