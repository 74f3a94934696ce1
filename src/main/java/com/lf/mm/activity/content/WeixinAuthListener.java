/*
 * Handles WeChat sign-in through Umeng's social service: when authorization completes, it asks the
 * same service for the WeChat user's profile and passes its openid, nickname and head picture URL
 * to QQWXLoginCallback.login. A missing bundle, an error or an unusable profile ends in a short
 * failure toast instead.
 */
package com.lf.mm.activity.content;

import android.os.Bundle;
import android.widget.Toast;

import com.lf.mm.control.user.UserManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * WeChat's authorization: once granted, the WeChat user's openid, nickname and head picture are
 * read and go on to the server.
 */
final class WeixinAuthListener implements SocializeListeners.UMAuthListener {
	private QQWXLoginActivity activity;
	private UMSocialService service;

	WeixinAuthListener(QQWXLoginActivity activity, UMSocialService service) {
		this.activity = activity;
		this.service = service;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		// A null bundle is treated as no grant, so no profile is requested.
		if (value == null) {
			fail();
			return;
		}
		service.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// Only status 200 with an openid counts; a missing nickname or head picture URL is
				// sent as an empty string, so login never gets null for either.
				if (status != 200 || info == null || info.get("openid") == null) {
					fail();
					return;
				}
				QQWXLoginCallback.login(activity, UserManager.PLATFORM_WEIXIN, String.valueOf(info.get("openid")),
						info.get("nickname") == null ? "" : String.valueOf(info.get("nickname")),
						info.get("headimgurl") == null ? "" : String.valueOf(info.get("headimgurl")));
			}
		});
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		fail();
	}

	private void fail() {
		Toast.makeText(activity, "微信登录失败", Toast.LENGTH_SHORT).show();
	}
}
