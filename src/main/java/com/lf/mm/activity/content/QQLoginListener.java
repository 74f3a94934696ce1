/*
 * Bridges the QQ login helper to the app's own sign-in: a QQ success passes the openId, nickname
 * and head URL to QQWXLoginCallback.login with the QQ platform.
 */
package com.lf.mm.activity.content;

import android.widget.Toast;

import com.lf.mm.control.user.UserManager;
import com.mobi.tool.login.qq.LoginHelper;

/**
 * QQ's answer: the identity goes on to the server.
 */
final class QQLoginListener implements LoginHelper.LoginListener {
	private QQWXLoginActivity activity;

	QQLoginListener(QQWXLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginSuccess(String openId, String nickName, String headUrl) {
		QQWXLoginCallback.login(activity, UserManager.PLATFORM_QQ, openId, nickName, headUrl);
	}

	@Override
	public void onLoginFail(String message) {
		// The helper's own failure message is not shown; a fixed toast is used instead.
		Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
	}
}
