/*
 * Loads its tasks from the server list exactly like PopularViewHolder, but keys both the request
 * and its platform setting by type 4.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

/**
 * 应用墙的入口任务（服务器给）
 */
public final class AppWallProvider extends PopularViewHolder {
	public static final int PLATFORM_APP_WALL = 4;

	public AppWallProvider(Context context) {
		super(context);
	}

	@Override
	public int getPlatformType() {
		return PLATFORM_APP_WALL;
	}
}
