// Stand-in for the umeng social SDK's service: answers a share with the result code a run sets (200 by default) and a WeChat sign-in with the identity a run sets, on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private static int shareResult = 200;
	private static Bundle weixinIdentity;

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;

	/** The code every later share answers with; 200 is success. */
	public static void setShareResult(int code) {
		shareResult = code;
	}

	/** The identity (e.g. openid, nickname, headimgurl) later WeChat sign-ins answer with; null makes them fail. */
	public static void setWeixinIdentity(Bundle identity) {
		weixinIdentity = identity;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		final int code = shareResult;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(platform, code, new SocializeEntity());
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		final Bundle identity = weixinIdentity == null ? null : new Bundle(weixinIdentity);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (identity == null) {
					listener.onError(new SocializeException("no identity set"), platform);
				} else {
					listener.onComplete(identity, platform);
				}
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		final Bundle identity = weixinIdentity;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (identity == null) {
					listener.onComplete(-1, null);
					return;
				}
				Map<String, Object> info = new HashMap<String, Object>();
				for (String key : identity.keySet()) {
					info.put(key, identity.get(key));
				}
				listener.onComplete(200, info);
			}
		});
	}
}
