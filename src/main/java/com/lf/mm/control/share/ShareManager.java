/*
 * Keeps one process-wide set of share content and hands it to the umeng social service. With no
 * platform, share opens a SharePopupWindow over the activity; with one, it posts directly and
 * turns the umeng result code into a success or failure call on the ShareListener. Both paths
 * first push the current content into the service, so setters must run before share, and because
 * the state is shared, the last setter wins for every caller.
 */
package com.lf.mm.control.share;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.lf.mm.activity.content.View.SharePopupWindow;
import com.lf.mm.control.money.ConfigUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Holds what is to be shared (link, picture, titles, text) and shares it through the umeng social
 * service; the result goes to the ShareListener.
 */
public class ShareManager {
	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static ShareManager instance;

	/**
	 * One umeng service for the descriptor "com.umeng.share", created with the manager;
	 * getSocialService and getController both return it.
	 */
	private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String url;
	private ShareImage image;
	private String title;
	private String friendsTitle;
	private String content;
	private ShareListener listener;

	private ShareManager() {
	}

	/**
	 * The first call creates the instance; later calls return the same one whatever context they
	 * pass.
	 */
	public static synchronized ShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	/** WeChat sharing needs the WeChat client. */
	public static boolean isWeixinAvailable(Context context) {
		return ConfigUtil.isAppInstalled(context, "com.tencent.mm");
	}

	/** Shows the share board over the activity, the content already given to the service. */
	public static void showShareWindow(Activity activity, SharePopupWindow window) {
		// Content reaches the service before the board appears, so the board shares the current
		// text.
		getInstance(activity).prepare();
		// Anchored to the bottom of the decor view with no offset.
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public UMSocialService getSocialService() {
		return socialService;
	}

	public UMSocialService getController() {
		return socialService;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Alias of setUrl; each setShare* method below forwards to its plain setter in the same way.
	 */
	public void setShareUrl(String url) {
		setUrl(url);
	}

	public void setImage(ShareImage image) {
		this.image = image;
	}

	public void setShareImage(ShareImage image) {
		setImage(image);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareTitle(String title) {
		setTitle(title);
	}

	/** The title on WeChat moments. */
	public void setFriendsTitle(String title) {
		this.friendsTitle = title;
	}

	/**
	 * Alias of setFriendsTitle.
	 */
	public void setCircleTitle(String title) {
		setFriendsTitle(title);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setShareContent(String content) {
		setContent(content);
	}

	public void setShareListener(ShareListener listener) {
		this.listener = listener;
	}

	/** Opens the share board (needs an activity). */
	public void share(Context context) {
		share(context, null);
	}

	/** Shares on one platform, or opens the share board when it is null. */
	public void share(Context context, final SharePlatform platform) {
		// Runs before both paths, so the board and a direct post both see the latest content.
		prepare();
		if (platform == null) {
			// Without an activity there is no window to anchor the board, so the call returns
			// having only updated the service content.
			if (context instanceof Activity) {
				SharePopupWindow window = new SharePopupWindow((Activity) context);
				window.setShareListener(listener);
				showShareWindow((Activity) context, window);
			}
			return;
		}
		// Captured now, so a listener set after this call does not receive this post's result.
		final ShareListener target = listener;
		socialService.postShare(context, toMedia(platform), new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity) {
				// With no listener the result is dropped.
				if (target == null) {
					return;
				}
				// Code 200 counts as success; any other code reports failure with the platform
				// that was asked for.
				if (eCode == 200) {
					target.onShareSuccess(platform);
				} else {
					target.onShareFail(platform);
				}
			}
		});
	}

	private void prepare() {
		socialService.setShareContent(content);
	}

	/**
	 * WEIXIN_FRIEND maps to the WeChat moments media and QQ_ZONE to QZONE; SMS, and any constant
	 * without its own case, falls to SMS.
	 */
	private static SHARE_MEDIA toMedia(SharePlatform platform) {
		switch (platform) {
		case WEIXIN:
			return SHARE_MEDIA.WEIXIN;
		case WEIXIN_FRIEND:
			return SHARE_MEDIA.WEIXIN_CIRCLE;
		case QQ:
			return SHARE_MEDIA.QQ;
		case QQ_ZONE:
			return SHARE_MEDIA.QZONE;
		case SINA:
			return SHARE_MEDIA.SINA;
		case TENCENT:
			return SHARE_MEDIA.TENCENT;
		default:
			return SHARE_MEDIA.SMS;
		}
	}
}
