package com.lf.mm.util.cache;

import android.content.Context;

import com.lf.mm.control.task.model.Task;

import java.io.File;

/**
 * Folders under the app's cache dir, one for each kind of image, made when first asked for.
 */
public class CacheDirProvider {

	private final File root;

	public CacheDirProvider(Context context) {
		this.root = context.getCacheDir();
	}

	private String dir(String name) {
		File dir = new File(this.root, name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** A file path under folder, its parent folders made. */
	private String path(String folder, String name) {
		File file = new File(dir(folder), name);
		file.getParentFile().mkdirs();
		return file.getAbsolutePath();
	}

	// head icons
	public String getHeadCacheDir() {
		return dir("head");
	}

	public String getHeadIconPath() {
		return getHeadCacheDir();
	}

	public String getIconDir() {
		return getHeadCacheDir();
	}

	// images
	public String getImageCacheDir() {
		return dir("image");
	}

	public String getImageDir() {
		return getImageCacheDir();
	}

	public String getCacheDir() {
		return getImageCacheDir();
	}

	// one folder for each task: its icon and pictures
	public String getTaskIconDir(Task task) {
		return dir("task" + File.separator + task.getId());
	}

	public String getTaskIconPath(Task task) {
		return getTaskIconDir(task);
	}

	public String getCacheDir(Task task) {
		return getTaskIconDir(task);
	}

	public String getPath(Task task) {
		return getTaskIconDir(task);
	}

	// goods pictures, by element id
	public String getImagePath(String id) {
		return path("goods", id);
	}

	// a cache path for each key
	public String getCachePath(String key) {
		return path("cache", key);
	}
}
