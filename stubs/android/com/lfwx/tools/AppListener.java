// Stand-in for the Waps-like offer SDK com.lfwx.tools: the download events of the wall's apps, for subclasses to take.
package com.lfwx.tools;

public class AppListener {

	public void onDownloadStart(String code, String name) {
	}

	public void onDownloadFinish(String code, String name) {
	}

	public void onDownloadBreak(int progress, String code, String name) {
	}

	public void onGetDownloadPercent(int percent, String code, String name) {
	}
}
