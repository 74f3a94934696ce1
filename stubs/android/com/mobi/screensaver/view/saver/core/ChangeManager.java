// Stand-in for the lock-screen engine's screen watcher (com.mobi.screensaver): start has no engine to run here.
package com.mobi.screensaver.view.saver.core;

import android.content.Context;

public class ChangeManager {

	public void start(Context context) {
	}
}
