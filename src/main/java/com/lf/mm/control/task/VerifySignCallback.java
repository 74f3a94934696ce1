/*
 * Handles the server's answer to a sign reward request for one sub-task: both outcomes are logged
 * as umeng events under names read from string resources, and the user or the sign task's listener
 * is told only while that listener is set.
 */
package com.lf.mm.control.task;

import android.content.Context;
import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.task.model.SubTask;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 签到检查通过后服务器记入收益的结果：成功告诉签到任务的监听，失败提示原因
 */
final class VerifySignCallback implements RequestCallback {
	private final SignTask owner;
	private final SubTask task;

	VerifySignCallback(SignTask owner, SubTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public final void onError(int status, String reason) {
		Context c = owner.context;
		// The event value joins the parent name, "_fail_" and the reason, so the parent task must
		// be set.
		MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")),
				task.getParent().getName() + "_fail_" + reason);
		if (owner.listener != null) {
			Toast.makeText(c, reason, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onSuccess(Object unused) {
		Context c = owner.context;
		MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign_info")), "success");
		MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "platform_sign")), task.getParent().getName());
		// For parent "Demo" and sub-task "Sign" the value is "Demo_Sign".
		MobclickAgent.onEvent(c, c.getString(ResourceUtil.getStringId(c, "sign_name")),
				task.getParent().getName() + "_" + task.getName());
		if (owner.listener != null) {
			owner.listener.onTaskComplete(task);
		}
	}
}
