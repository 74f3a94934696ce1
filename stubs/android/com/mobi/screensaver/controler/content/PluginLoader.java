// Stand-in for the lock-screen engine's plugin loader (com.mobi.screensaver): there are no plugins to load here.
package com.mobi.screensaver.controler.content;

import android.content.Context;

public class PluginLoader {

	public static void load(Context context) {
	}
}
