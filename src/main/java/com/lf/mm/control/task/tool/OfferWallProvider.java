/*
 * Loads its tasks from the server list exactly like PopularViewHolder, but keys both the request
 * and its platform setting by type 3.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

/**
 * 积分墙的入口任务（服务器给）
 */
public final class OfferWallProvider extends PopularViewHolder {
	public static final int PLATFORM_OFFER_WALL = 3;

	public OfferWallProvider(Context context) {
		super(context);
	}

	@Override
	public int getPlatformType() {
		return PLATFORM_OFFER_WALL;
	}
}
