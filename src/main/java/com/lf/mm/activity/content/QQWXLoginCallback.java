package com.lf.mm.activity.content;

import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.view.tools.WaitDialog;

/**
 * The server's answer to a QQ or WeChat sign-in: UserManager has kept the user and sent the
 * broadcasts, so the sheet closes; a failure shows the server's message.
 */
final class QQWXLoginCallback implements RequestCallback {
	private QQWXLoginActivity activity;

	QQWXLoginCallback(QQWXLoginActivity activity) {
		this.activity = activity;
	}

	/** Sends the identity the platform gave to the server, behind the wait dialog. */
	static void login(QQWXLoginActivity activity, String platform, String openId, String name, String headUrl) {
		if (activity.isFinishing()) {
			return;
		}
		if (activity.progressDialog == null) {
			activity.progressDialog = new WaitDialog(activity, "正在登录", false, false);
		}
		activity.progressDialog.show();
		UserManager.getInstance(activity).loginByIdentity(platform, openId, name, headUrl, activity.loginCallback);
	}

	@Override
	public void onSuccess(Object result) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.finish();
	}

	@Override
	public void onError(int code, String message) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (!activity.isFinishing()) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
