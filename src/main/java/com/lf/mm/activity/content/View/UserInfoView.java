/*
 * Builds the account panel of the main screen. The constructor inflates its layout, resolves child
 * views by resource name, registers this object as the click listener for each of them, loads a
 * mask bitmap and applies a config switch. The panel stays unfilled until ensureLoaded or
 * refreshUserInfo reads the current UserInfo and fills in the name, binding status, invite codes,
 * brand row and avatar. onClick sends each registered view to its screen, and for the phone and
 * invitation rows it reads the visibility of marker images set during refresh to decide whether to
 * act.
 */
package com.lf.mm.activity.content.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.helpdeskdemo.ui.LoginActivity;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.mm.activity.content.BindInvitationCodeActivity;
import com.lf.mm.activity.content.BindPhoneActivity;
import com.lf.mm.activity.content.CheatsHelp;
import com.lf.mm.activity.content.InviteFriendActivity;
import com.lf.mm.activity.content.PerfectInfoActivity;
import com.lf.mm.activity.content.QQWXLoginActivity;
import com.lf.mm.activity.content.SettingsActivity;
import com.lf.mm.activity.content.exchange.ExchangeHistory;
import com.lf.mm.activity.content.settings.PhoneMatchHelper;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.view.tools.activity.WebActivity;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.BaseViewFinder;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

import lf.view.tools.ToastHelper;

public final class UserInfoView extends BaseViewFinder implements View.OnClickListener {
	private Context context;
	private TextView userNameText;
	private TextView phoneText;
	private TextView inviteCodeText;
	private TextView brandText;
	private View phoneLayout;
	private View exchangeLayout;
	private View invitationLayout;
	private View brandLayout;
	private View explainLayout;
	private View feedbackLayout;
	private ImageView settingsImage;
	private View inviteCodeLayout;
	private ImageView brandRedPoint;
	private View rootView;
	/**
	 * This becomes true once refreshUserInfo has run with a non-null UserInfo, and ensureLoaded
	 * checks it to skip repeat work.
	 */
	private boolean loaded;

	/**
	 * This is created only in ensureLoaded, so it stays null until that method has run at least
	 * once. The invitation click path depends on it.
	 */
	private ToastHelper toaster;
	/**
	 * Package-visible so AvatarLoadCallback can mask the downloaded avatar with this bitmap and
	 * set the result on headerImage.
	 */
	Bitmap maskBitmap;
	ImageView headerImage;

	public UserInfoView(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ssmm_include_mainactivity_userinfo"), null);
		// Hands the inflated root to the base finder. Every findView lookup below comes after this
		// call.
		this.initViews(rootView, context);

		// 初始化控件
		this.phoneLayout = this.findView("layout_body_phone");
		this.exchangeLayout = this.findView("layout_body_exchange");
		this.invitationLayout = this.findView("layout_body_invitation");
		this.brandLayout = this.findView("layout_body_brand");
		this.explainLayout = this.findView("layout_body_explain");
		this.feedbackLayout = this.findView("layout_body_feedback");

		userNameText = (TextView) this.findView("text_user_name");
		this.phoneText = (TextView) this.findView("layout_body_phone_text");
		this.inviteCodeText = (TextView) this.findView("text_invite_code");
		this.brandText = (TextView) this.findView("text_body_brand");

		this.inviteCodeLayout = rootView.findViewById(ResourceUtil.getId(context, "layout_top_code"));

		this.headerImage = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "image_user_header"));
		this.brandRedPoint = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "image_brand_red_point"));
		this.settingsImage = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "ssmm_userinfo_image_settings"));

		// 注册监听
		this.settingsImage.setOnClickListener(this);
		this.phoneLayout.setOnClickListener(this);
		this.exchangeLayout.setOnClickListener(this);
		this.invitationLayout.setOnClickListener(this);
		this.brandLayout.setOnClickListener(this);
		this.explainLayout.setOnClickListener(this);
		this.feedbackLayout.setOnClickListener(this);
		this.headerImage.setOnClickListener(this);
		this.userNameText.setOnClickListener(this);
		this.inviteCodeLayout.setOnClickListener(this);

		// try-with-resources closes the raw stream, and the IOException caught can only come from
		// that close. A bitmap that fails to decode instead leaves maskBitmap null.
		try (InputStream maskStream = this.context.getResources().openRawResource(ResourceUtil.getRawId(context, "ssmm_image_screenshot_mask"))) {
			maskBitmap = BitmapFactory.decodeStream(maskStream);
		} catch (IOException e) {
			e.printStackTrace();
		}

		{ // 配置
			String value = ConfigUtil.getConfigValue("screensaver_function_switch", context);
			// Any non-empty value other than "0" hides both the brand row and the settings icon.
			// "1" hides them, while null, "" or "0" keeps them.
			if (value != null && !value.equals("") && !value.equals("0")) {
				brandLayout.setVisibility(View.GONE);
				settingsImage.setVisibility(View.GONE);
			}
		}

		loaded = false;
	}

	// 确保 该界面已经 加载了必要的信息
	public final void ensureLoaded() {
		// While loaded is false, every call builds a new ToastHelper and retries the refresh. With
		// no UserInfo available the flag stays false, so the next call tries again.
		if (!loaded) {
			toaster = new ToastHelper();

			this.refreshUserInfo();
		}
	}

	public final void refreshUserInfo() {

		// The user is read again on every call. A null result leaves all views as they were and
		// loaded unchanged.
		UserInfo userInfo = UserManager.getInstance(context).getUserInfo();

		if (userInfo != null) {
			// 用户名
			String userName = userInfo.getUserName();
			if (userName != null && !userName.equals("")) {
				userNameText.setText(userName);
			}

			// 手机和QQ 信息
			String phone = userInfo.getPhone();
			String qq = userInfo.getQq();
			String wx = userInfo.getWeixin();

			// A value counts as present only when it is non-null and non-empty, and the four
			// branches below cover every combination of phoneGot and qqOrWxGot.
			boolean phoneGot = (phone != null && !phone.equals(""));

			boolean qqOrWxGot = ((qq != null && !qq.equals("")) || (wx != null && !wx.equals("")));

			if (phoneGot && qqOrWxGot) {
				phoneText.setText(phone);
				// The marker image is made INVISIBLE only in this fully bound case, and onClick
				// checks for INVISIBLE to ignore taps on the phone row.
				this.findView("layout_body_phone_image").setVisibility(View.INVISIBLE);
			} else if (phoneGot && !qqOrWxGot) {
				// Phone bound but no QQ or WeChat: the row shows a prompt with a visible marker,
				// and a tap opens QQWXLoginActivity.
				phoneText.setText("绑定QQ或微信");
				this.findView("layout_body_phone_image").setVisibility(View.VISIBLE);
			} else if (!phoneGot && qqOrWxGot) {

				String content = "绑定手机号奖¥2";
				SpannableStringBuilder sb = new SpannableStringBuilder(content);

				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED); // 字体颜色
				// Colours only the amount. In this string 奖 sits at index 5 and 2 at index 7, so
				// the span runs from 6 to 8 and covers the two characters ¥2. EXCLUSIVE_EXCLUSIVE
				// keeps later appended text uncoloured.
				sb.setSpan(fcs, content.indexOf("奖") + 1, content.indexOf("2") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// setText(null) empties the view before the append, so the styled builder replaces
				// the previous text instead of extending it.
				phoneText.setText(null);
				phoneText.append(sb);

				this.findView("layout_body_phone_image").setVisibility(View.VISIBLE);
			} else if (!qqOrWxGot && !phoneGot) {

				String content = "新用户奖¥2";
				SpannableStringBuilder sb = new SpannableStringBuilder(content);

				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED); // 字体颜色
				// The same span rule on a shorter string: 奖 at 3 and 2 at 5 give the range 4 to 6,
				// which again covers ¥2.
				sb.setSpan(fcs, content.indexOf("奖") + 1, content.indexOf("2") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				phoneText.setText(null);
				phoneText.append(sb);

				this.findView("layout_body_phone_image").setVisibility(View.VISIBLE);
			}

			// 收徒码
			String inviteCode = userInfo.getInviteCode();
			// An empty invite code keeps whatever text the view already shows.
			if (inviteCode != null && !inviteCode.equals("")) {
				inviteCodeText.setText(inviteCode);
			}

			// Set before the friend code and avatar steps, so loaded is already true even if one
			// of those later steps throws.
			loaded = true;

			String friendInviteCode = userInfo.getFriendInviteCode();
			if (friendInviteCode != null && !friendInviteCode.equals("")) {
				TextView friendInviteCodeText = (TextView) this.findView("text_friend_invite_code");
				friendInviteCodeText.setText(friendInviteCode);
				// Hiding this marker records that a friend code is bound. A tap on the invitation
				// row checks it and then does nothing.
				this.findView("iamge_friend_invite_code").setVisibility(View.INVISIBLE);
			} else {
				String content = "拜师奖¥2";
				SpannableStringBuilder sb = new SpannableStringBuilder(content);

				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED); // 字体颜色
				// In this string 奖 sits at index 2 and 2 at index 4, so the range 3 to 5 colours
				// ¥2.
				sb.setSpan(fcs, content.indexOf("奖") + 1, content.indexOf("2") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				((TextView) this.findView("text_friend_invite_code")).setText(null);
				((TextView) this.findView("text_friend_invite_code")).append(sb);
			}

			// 头像
			CacheDirProvider cacheProvider = new CacheDirProvider(context);
			// The loaded bitmap is delivered to AvatarLoadCallback, which masks it before showing
			// it in headerImage.
			ImageLoader.getInstance(context).load(userInfo.getHeadUrl(), cacheProvider.getImageDir()).setCallback(new AvatarLoadCallback(this));

			// Shows the device brand in upper case; for example, a brand value "abc" yields "ABC
			// 适配".
			brandText.setText(Build.BRAND.toUpperCase() + " 适配");

			SharedPreferences preferences = context.getSharedPreferences("spf_linghua_info", Context.MODE_PRIVATE);
			// The red point appears until the brand row has been tapped once, because that tap
			// stores true under this key. The point is set visible only here, and the click hides
			// it.
			boolean brandOpened = preferences.getBoolean("spf_linghua_is_open_brand", false);
			if (!brandOpened) {
				brandRedPoint.setVisibility(View.VISIBLE);
			}
		}
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	public final View getRootView() {
		return rootView;
	}

	@Override
	public final void onClick(View v) {
		if (v == phoneLayout) {
			// The marker is INVISIBLE only when both a phone and a QQ or WeChat account are bound,
			// so taps from a fully bound user end here.
			if (findView("layout_body_phone_image").getVisibility() == View.INVISIBLE) {
				return;
			}

			// The user is read again rather than trusting the shown text, so the target screen
			// follows the current binding state.
			UserInfo userInfo = UserManager.getInstance(context).getUserInfo();
			if (userInfo == null) {
				return;
			}

			String phone = userInfo.getPhone();
			String qq = userInfo.getQq();
			String wx = userInfo.getWeixin();
			boolean phoneGot = (phone != null && !phone.equals(""));
			boolean qqOrWxGot = ((qq != null && !qq.equals("")) || (wx != null && !wx.equals("")));

			if (phoneGot && qqOrWxGot) {
				// 什么都不干
			} else if (phoneGot && !qqOrWxGot) {
				// 跳到QQWX绑定界面
				Intent intent = new Intent(context, QQWXLoginActivity.class);
				context.startActivity(intent);
			} else if (!phoneGot && qqOrWxGot) {
				Intent intent = new Intent(context, BindPhoneActivity.class);
				context.startActivity(intent);
			} else if (!qqOrWxGot && !phoneGot) {

				Intent intent = new Intent(context, QQWXLoginActivity.class);
				// Neither is bound, so the login screen opens with the extra jump set to
				// "BindPhoneActivity". This is the only phone case that passes an extra.
				intent.putExtra("jump", "BindPhoneActivity");
				context.startActivity(intent);
			}
		} else if (v == exchangeLayout) {
			Intent intent = new Intent(context, ExchangeHistory.class);
			context.startActivity(intent);
		} else if (v == invitationLayout) {
			UserInfo userInfo = UserManager.getInstance(context).getUserInfo();
			// Without a phone number the user gets the unlogin toast. That toast uses toaster, so
			// ensureLoaded must have run first.
			if (userInfo == null || userInfo.getPhone() == null || userInfo.getPhone().equals("")) {
				toaster.show(context, context.getString(ResourceUtil.getStringId(context, "ssmm_userinfo_unlogin")), Toast.LENGTH_SHORT);
			} else if (findView("iamge_friend_invite_code").getVisibility() == View.INVISIBLE) {
			} else {
				// This is reached only while the friend-code marker is still visible, meaning no
				// friend invite code was shown at the last refresh.
				Intent intent = new Intent(context, BindInvitationCodeActivity.class);
				context.startActivity(intent);
			}
		} else if (v == brandLayout) {
			// Hides the red point and stores the opened flag with a synchronous commit, so
			// refreshUserInfo will not show the point again.
			brandRedPoint.setVisibility(View.GONE);

			SharedPreferences preferences = context.getSharedPreferences("spf_linghua_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("spf_linghua_is_open_brand", true);
			edit.commit();

			MobclickAgent.onEvent(context, "homepage_mobilematch_click");
			int version = Build.VERSION.SDK_INT;

			// On API 18 (JELLY_BEAN_MR2) and later, the system notification-listener settings open
			// along with a long toast telling the user to tick the app and press back. Older
			// versions get a web page from PhoneMatchHelper instead.
			if (version >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
				context.startActivity(intent);
				String appName = context.getResources().getString(ResourceUtil.getStringId(context, "app_name"));
				Toast.makeText(context, "勾选" + appName + "后按返回键即可。", Toast.LENGTH_LONG).show();
			} else {
				PhoneMatchHelper helper = new PhoneMatchHelper(context);
				String url = helper.getUrl();

				Intent intent = new Intent(this.context, WebActivity.class);
				intent.putExtra("showUri", url);
				context.startActivity(intent);
			}

			// This is a second analytics event, separate from the one at the top of this branch,
			// and both fire on every tap.
			MobclickAgent.onEvent(context, context.getResources().getString(ResourceUtil.getStringId(context, "click_phone_match_count")), "userinfo");
		} else if (v == explainLayout) {
			Intent intent = new Intent(context, CheatsHelp.class);
			context.startActivity(intent);
		} else if (v == feedbackLayout) {
			Intent intent = new Intent(context, LoginActivity.class);

			UserInfo userInfo = UserManager.getInstance(context).getUserInfo();

			// String.valueOf writes a null value as "null", so these extras are never null.
			String messageFrom = String.valueOf(userInfo.getUserId());
			// The user id is sent twice, as message_from and as userNickname, and the invite code
			// goes out as trueName.
			String userId = String.valueOf(userInfo.getUserId());
			String trueName = String.valueOf(userInfo.getInviteCode());
			String phone = String.valueOf(userInfo.getPhone());

			PackageManager manager;
			// Stays empty if the package lookup fails, so the description then ends without a
			// version.
			String version = "";
			try {
				manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				version = info.versionName;

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// For example, a create time T, brand value "abc" and version name V give "T  机型:ABC
			// 版本: V".
			String description = userInfo.getCreateTime() + "  机型:" + Build.BRAND.toUpperCase() + " 版本: " + version;

			intent.putExtra("title", "问题反馈");
			intent.putExtra("message_from", messageFrom);
			intent.putExtra("password", "PASSWORD_PLACEHOLDER");
			// The userId extra carries the customer-service account read from string resources,
			// not the app user's id.
			intent.putExtra("userId", context.getResources().getString(ResourceUtil.getStringId(context, "ease_customer_account")));
			intent.putExtra("message_to", "fankui");
			intent.putExtra("userNickname", userId);
			intent.putExtra("trueName", trueName);
			intent.putExtra("phone", phone);
			Log.i("ccc", "createTime  " + description);
			intent.putExtra("description", description);
			context.startActivity(intent);
		} else if (v == settingsImage) {
			Intent intent = new Intent(context, SettingsActivity.class);
			context.startActivity(intent);
		} else if (v == userNameText || v == headerImage) {
			Intent intent = new Intent(context, PerfectInfoActivity.class);
			// The extra key is spelled fromMySlef, and any reader must use the same spelling.
			intent.putExtra("fromMySlef", true);
			context.startActivity(intent);
		} else if (v == inviteCodeLayout) {
			Intent intent = new Intent(context, InviteFriendActivity.class);
			context.startActivity(intent);
		}
	}
}
