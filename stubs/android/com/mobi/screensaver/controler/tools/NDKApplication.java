// Stand-in for the lock-screen engine's Application (com.mobi.screensaver): openKeepAlive has no keep-alive service to start here.
package com.mobi.screensaver.controler.tools;

import android.app.Application;

public class NDKApplication extends Application {

	public void openKeepAlive() {
	}
}
