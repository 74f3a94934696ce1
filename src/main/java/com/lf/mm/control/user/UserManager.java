/*
 * Keeps the signed-in user in a private preferences file as the JSON text the server last
 * returned, with a parsed copy in memory. Each request method builds a JSON body and posts it
 * through ServerRequest. Except for requestVerifyCode, answers pass through UserAnswer, which
 * saves the reply, broadcasts, and then hands the saved user to the caller. A failed answer
 * reloads the user from preferences. One instance serves one application context; a different
 * context builds a fresh manager that reads the preferences again.
 */
package com.lf.mm.control.user;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;

import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.user.model.UserInfo;

/**
 * 登录的用户：保存在 SharedPreferences 里，跨启动保留；登录、绑定手机和师傅、修改资料都经服务器。
 * 用户变化后发 "com.lf.linghua.user.data.refresh"，登录后再发 "user_login_over"。
 */
public class UserManager {

	public static final String ACTION_USER_REFRESH = "com.lf.linghua.user.data.refresh";
	public static final String ACTION_LOGIN_OVER = "user_login_over";
	public static final String PLATFORM_QQ = "qq";
	public static final String PLATFORM_WEIXIN = "weixin";

	private static final String PREFS = "mm_user";
	private static final String KEY_USER = "user";

	/**
	 * The one shared manager; getInstance replaces it when a different application context comes
	 * in.
	 */
	private static UserManager instance;

	private final Context context;
	/**
	 * The signed-in user, or null when nothing is stored or the stored text fails to parse;
	 * getUser and getUserId hide the null.
	 */
	private UserInfo user;

	public static synchronized UserManager getInstance(Context context) {
		// Falls back to the given context when it has no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Compared by identity: a new application object drops the old manager and the user it
		// held in memory, and the new manager rereads the preferences.
		if (instance == null || instance.context != app) {
			instance = new UserManager(app);
		}
		return instance;
	}

	private UserManager(Context context) {
		this.context = context;
		load();
	}

	private void load() {
		String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
		// Cleared first, so missing or unparseable text leaves the manager signed out instead of
		// keeping the old user.
		user = null;
		if (json != null) {
			try {
				user = UserInfo.fromJson(new JSONObject(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 登录的用户；未登录时是一个各项为空的用户 */
	public UserInfo getUser() {
		// Parsing an empty object gives every text field as "" and sex as 0, so callers can read
		// fields without a null check; for example, getPhone() returns "".
		return user != null ? user : UserInfo.fromJson(new JSONObject());
	}

	public UserInfo getUserInfo() {
		return getUser();
	}

	/** 登录用户的 id，未登录时为 "" */
	public String getUserId() {
		return user == null ? "" : user.getUserId();
	}

	public void requestUserInfo(RequestCallback callback) {
		// Only the user id is sent; the reply replaces the stored user without counting as a
		// login.
		ServerRequest.post(context, "user/info", userParams(), new UserAnswer(callback, false));
	}

	/** 上传名字、性别、生日、头像（可为 null）和师傅的邀请码（可为空） */
	public void updateUserInfo(UserInfo info, Bitmap head, String inviterCode, RequestCallback callback) {
		JSONObject params = info.toJson();
		try {
			// Set after toJson, so the body carries the manager's current id whatever id the
			// passed info holds.
			params.put("userId", getUserId());
			params.put("inviterCode", inviterCode == null ? "" : inviterCode);
			if (head != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The head is sent as a PNG at quality 100, then Base64-encoded with NO_WRAP so
				// the string has no line breaks inside the JSON.
				head.compress(Bitmap.CompressFormat.PNG, 100, out);
				params.put("head", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ServerRequest.post(context, "user/update", params, new UserAnswer(callback, false));
	}

	/** QQ 或微信身份登录（platform 为 PLATFORM_QQ / PLATFORM_WEIXIN），新用户由服务器创建；已登录时把身份绑定到登录的用户 */
	public void loginByIdentity(String platform, String openId, String name, String headUrl, RequestCallback callback) {
		// The current id, "" when signed out, is what lets the server tell a bind from a fresh
		// sign-in.
		JSONObject params = userParams();
		try {
			params.put("platform", platform);
			params.put("openId", openId);
			params.put("name", name);
			params.put("headUrl", headUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With login set to true, the reply is stored, a refresh broadcast and a login-over
		// broadcast go out, and the income is fetched.
		ServerRequest.post(context, "user/login", params, new UserAnswer(callback, true));
	}

	/** 手机号和密码登录，手机号第一次登录时创建用户 */
	public void loginByPhone(String phone, String password, RequestCallback callback) {
		// No user id here: the phone and password alone pick the account.
		JSONObject params = new JSONObject();
		try {
			params.put("phone", phone);
			params.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ServerRequest.post(context, "user/loginPhone", params, new UserAnswer(callback, true));
	}

	/** 请服务器给手机发验证码 */
	public void requestVerifyCode(String phone, RequestCallback callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("phone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The caller's callback gets the raw answer, and no user is stored.
		ServerRequest.post(context, "user/sendCode", params, callback);
	}

	/** 用验证码给登录的用户绑定手机（password 可为 null）；未登录时即用这个手机登录 */
	public void bindPhone(String phone, String code, String password, RequestCallback callback) {
		JSONObject params = userParams();
		try {
			params.put("phone", phone);
			params.put("code", code);
			if (password != null) {
				params.put("password", password);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// user == null is read when the call is made, so binding while signed out is handled as a
		// sign-in, with its broadcasts and income fetch.
		ServerRequest.post(context, "user/bindPhone", params, new UserAnswer(callback, user == null));
	}

	/** 填师傅的邀请码拜师 */
	public void bindInviteCode(String inviteCode, RequestCallback callback) {
		JSONObject params = userParams();
		try {
			params.put("inviteCode", inviteCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ServerRequest.post(context, "user/bindInviteCode", params, new UserAnswer(callback, false));
	}

	private JSONObject userParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/** 保存服务器给的用户，变化了就发刷新广播 */
	private void keep(JSONObject json, boolean login) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String text = json.toString();
		// The stored text is compared before it is overwritten; on the first save, null never
		// equals the text, so changed is true.
		boolean changed = !text.equals(prefs.getString(KEY_USER, null));
		// commit writes synchronously, so the preferences hold the new user before any broadcast
		// goes out.
		prefs.edit().putString(KEY_USER, text).commit();
		// Rebuilt from the same JSON, so the in-memory user matches the stored text.
		user = UserInfo.fromJson(json);
		// A login broadcasts the refresh even when the text is unchanged, as when the same user
		// signs in again.
		if (changed || login) {
			context.sendBroadcast(new Intent(ACTION_USER_REFRESH));
		}
		if (login) {
			// 新登录的用户的钱：回答后 MoneyManager 发 ACTION_INCOME_CHANGED，首页随之刷新
			MoneyManager.getInstance(context).requestIncomeInfo(null);
			// Sent after the refresh broadcast and after the income request is posted.
			context.sendBroadcast(new Intent(ACTION_LOGIN_OVER));
		}
	}

	/** 服务器回答一个用户时：保存后交给调用者 */
	private class UserAnswer implements RequestCallback {
		private final RequestCallback callback;
		private final boolean login;

		UserAnswer(RequestCallback callback, boolean login) {
			this.callback = callback;
			this.login = login;
		}

		@Override
		public void onSuccess(Object result) {
			// Anything but a JSON object, null included, takes the error path, which also reloads
			// the stored user.
			if (!(result instanceof JSONObject)) {
				onError(ServerRequest.CODE_FAIL, "用户数据不对");
				return;
			}
			keep((JSONObject) result, login);
			if (callback != null) {
				// The caller gets the user just saved by keep, not the raw reply.
				callback.onSuccess(user);
			}
		}

		@Override
		public void onError(int code, String message) {
			// 丢掉调用者在请求前改的资料
			load();
			// A null callback is allowed on both paths.
			if (callback != null) {
				callback.onError(code, message);
			}
		}
	}
}
