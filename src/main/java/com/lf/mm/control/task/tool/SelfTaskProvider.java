/*
 * Inherits everything from PopularViewHolder, including platform type 1 and the same server
 * request.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

/**
 * 自家平台，用作应用自己生成的任务（如万普积分换来的任务）的提供商
 */
public final class SelfTaskProvider extends PopularViewHolder {

	public SelfTaskProvider(Context context) {
		super(context);
	}
}
