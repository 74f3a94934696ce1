/*
 * Shows a full-screen share board over an Activity. A tap on one of the four platform buttons
 * posts a share through the umeng social service with a fresh ShareResultListener. The invite-code
 * row copies the current user's invite code to the clipboard, and a tap on the body view dismisses
 * the popup. ShareResultListener reads the package-visible hostActivity and shareListener fields
 * and uses toSharePlatform to report each result to the listener set by setShareListener, then
 * dismisses this popup.
 */
package com.lf.mm.activity.content.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.mm.control.share.ShareListener;
import com.lf.mm.control.share.ShareManager;
import com.lf.mm.control.share.SharePlatform;
import com.mobi.tool.ResourceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import lf.view.tools.ToastHelper;

public final class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	private ToastHelper toaster;
	private View wechatButton;
	private View wechatCircleButton;
	private View qqButton;
	private View qzoneButton;
	Activity hostActivity;
	private View bodyView;
	private View inviteCodeLayout;
	private TextView inviteCodeText;
	/**
	 * Optional. It is set through setShareListener and read by ShareResultListener, which skips
	 * the callback while it is null.
	 */
	ShareListener shareListener;

	private UMSocialService socialService;

	public SharePopupWindow(Activity hostActivity) {
		super(hostActivity);
		this.hostActivity = hostActivity;
		this.socialService = ShareManager.getInstance(this.hostActivity).getSocialService();

		LayoutInflater inflater = LayoutInflater.from(hostActivity);
		View view = inflater.inflate(ResourceUtil.getLayoutId(this.hostActivity, "ssmm_view_share_custom_board"), null);

		wechatButton = view.findViewById(ResourceUtil.getId(this.hostActivity, "wechat"));
		wechatButton.setOnClickListener(this);

		wechatCircleButton = view.findViewById(ResourceUtil.getId(this.hostActivity, "wechat_circle"));
		wechatCircleButton.setOnClickListener(this);

		qqButton = view.findViewById(ResourceUtil.getId(this.hostActivity, "qq"));
		qqButton.setOnClickListener(this);

		qzoneButton = view.findViewById(ResourceUtil.getId(this.hostActivity, "qzone"));
		qzoneButton.setOnClickListener(this);

		bodyView = view.findViewById(ResourceUtil.getId(this.hostActivity, "body"));
		bodyView.setOnClickListener(this);

		this.inviteCodeLayout = view.findViewById(ResourceUtil.getId(this.hostActivity, "custome_layout_invite_code"));
		this.inviteCodeText = (TextView) view.findViewById(ResourceUtil.getId(this.hostActivity, "custome_text_invite_code"));
		this.inviteCodeLayout.setOnClickListener(this);

		// The invite code is read once, at construction, so later changes to the user are not
		// shown while this popup lives.
		UserInfo userInfo = UserManager.getInstance(this.hostActivity).getUserInfo();
		String inviteCode = userInfo.getInviteCode();
		this.inviteCodeText.setText(inviteCode);

		this.toaster = new ToastHelper();

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable and touchable so the popup takes input while shown, sized to match its parent
		// in both directions.
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}

	// Maps the umeng share target onto the app's own platform enum
	static SharePlatform toSharePlatform(SharePopupWindow popup, SHARE_MEDIA share_media) {
		// Only the seven listed targets map to a platform. Any other SHARE_MEDIA value, or null,
		// returns null, which ShareResultListener passes on to the listener unchanged.
		SharePlatform platform = null;
		if (SHARE_MEDIA.WEIXIN == share_media) {
			platform = SharePlatform.WEIXIN;
		} else if (SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
			platform = SharePlatform.WEIXIN_FRIEND;
		} else if (SHARE_MEDIA.QQ == share_media) {
			platform = SharePlatform.QQ;
		} else if (SHARE_MEDIA.QZONE == share_media) {
			platform = SharePlatform.QQ_ZONE;
		} else if (SHARE_MEDIA.SINA == share_media) {
			platform = SharePlatform.SINA;
		} else if (SHARE_MEDIA.TENCENT == share_media) {
			platform = SharePlatform.TENCENT;
		} else if (SHARE_MEDIA.SMS == share_media) {
			platform = SharePlatform.SMS;
		}
		return platform;
	}

	private void share(SHARE_MEDIA share_media) {
		// Each tap builds its own ShareResultListener, so the duplicate-callback timer starts
		// fresh for every share.
		this.socialService.postShare(this.hostActivity, share_media, new ShareResultListener(this));
	}

	public final void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	public final void onClick(View v) {
		if (v == this.wechatButton) {
			share(SHARE_MEDIA.WEIXIN);
		} else if (v == this.wechatCircleButton) {
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
		} else if (v == this.qqButton) {
			share(SHARE_MEDIA.QQ);
		} else if (v == this.qzoneButton) {
			share(SHARE_MEDIA.QZONE);
		} else if (v == this.inviteCodeLayout) {

			// A null or empty code only shows a "not obtained" toast, and nothing is copied.
			if (inviteCodeText.getText() == null || inviteCodeText.getText().toString().equals("")) {
				toaster.show(hostActivity, "收徒码未获取到", Toast.LENGTH_SHORT);
			} else {
				// This is android.text.ClipboardManager, whose setText replaces the clipboard
				// content with plain text.
				ClipboardManager clipboard = (ClipboardManager) (hostActivity.getSystemService(Context.CLIPBOARD_SERVICE));

				clipboard.setText(this.inviteCodeText.getText());

				toaster.show(hostActivity, "复制成功", Toast.LENGTH_SHORT);
			}
		} else if (v == this.bodyView) {
			// Dismissing here ends the popup without posting any share or calling the listener.
			this.dismiss();
		}
	}

}
