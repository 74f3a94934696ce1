/*
 * Fetches one page of the current user's friend list from the server and hands the caller a
 * FriendPage parsed from the JSON object reply. The singleton keeps the application context and is
 * rebuilt when a call arrives with a different one.
 */
package com.lf.mm.control.user;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.user.bean.FriendPage;

/**
 * 徒弟列表：一页一页地从服务器取。
 */
public class FriendManager {

	private static FriendManager instance;

	private final Context context;

	public static synchronized FriendManager getInstance(Context context) {
		// Uses the given context when it has no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Compared by identity, so a different application context creates a new instance.
		if (instance == null || instance.context != app) {
			instance = new FriendManager(app);
		}
		return instance;
	}

	private FriendManager(Context context) {
		this.context = context;
	}

	/** 第 page 页（从 0 起）的 size 个徒弟，回答一个 FriendPage */
	public void requestFriends(int page, int size, final RequestCallback callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", UserManager.getInstance(context).getUserId());
			params.put("page", page);
			params.put("size", size);
		} catch (JSONException e) {
			// On a JSON error the request still goes out with whatever parameters were already
			// set.
			e.printStackTrace();
		}
		ServerRequest.post(context, "user/friends", params, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				if (!(result instanceof JSONObject)) {
					// Calls this wrapper's own onError, so a reply of the wrong type reaches the
					// caller as CODE_FAIL; a null callback is skipped on both paths.
					onError(ServerRequest.CODE_FAIL, "徒弟数据不对");
				} else if (callback != null) {
					callback.onSuccess(FriendPage.fromJson((JSONObject) result));
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}
		});
	}
}
