/*
 * Loads its tasks from the server list exactly like PopularViewHolder, but keys both the request
 * and its platform setting by type 5.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

/**
 * 推荐任务：服务器推荐的任务（优先级 100 的放在列表之外）
 */
public final class RecommendTaskProvider extends PopularViewHolder {
	public static final int PLATFORM_RECOMMEND = 5;

	public RecommendTaskProvider(Context context) {
		super(context);
	}

	@Override
	public int getPlatformType() {
		return PLATFORM_RECOMMEND;
	}
}
