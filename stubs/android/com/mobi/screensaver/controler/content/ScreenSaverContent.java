// Stand-in for the lock-screen engine's content (com.mobi.screensaver): the pictures the screensaver shows, fetched ahead into a folder beside the plugins.
package com.mobi.screensaver.controler.content;

import android.content.Context;
import android.graphics.Bitmap;

import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.lf.view.tools.imagecache.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenSaverContent {

	private static final List pictures = new ArrayList();

	/** The pictures (URLs) the screensaver shows from now on. */
	public static synchronized void setPictures(List urls) {
		pictures.clear();
		pictures.addAll(urls);
	}

	public static synchronized List getPictures() {
		return new ArrayList(pictures);
	}

	/** The folder the pictures are kept in, each under its URL as key. */
	public static String getPictureDir(Context context) {
		return new File(PluginPaths.getLastPluginPath(context), "pictures").getPath() + "/";
	}

	/** Fetches every picture into the folder, so the screensaver shows them without waiting. */
	public static void preload(Context context) {
		List urls = getPictures();
		for (int i = 0; i < urls.size(); i++) {
			String url = (String) urls.get(i);
			ImageLoader.getInstance(context).load(url, getPictureDir(context)).setKey(url).start(new ImageCacheCallback() {
				public void onResult(Bitmap bitmap, Object key) {
				}
			});
		}
	}
}
