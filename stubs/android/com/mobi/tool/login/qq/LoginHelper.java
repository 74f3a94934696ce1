// Stand-in for the maker's QQ sign-in helper (com.mobi.tool.login.qq): answers with the QQ identity a run sets, and fails when none is set.
package com.mobi.tool.login.qq;

import android.app.Activity;
import android.content.Context;

public class LoginHelper {

	public interface LoginListener {
		void onLoginSuccess(String openId, String nickName, String headUrl);

		void onLoginFail(String message);
	}

	private static LoginHelper instance;
	private static String openId, nickName, headUrl;

	public static LoginHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LoginHelper();
		}
		return instance;
	}

	/** Sets the identity the next sign-ins answer with; a null openId makes them fail. */
	public static void setIdentity(String id, String name, String head) {
		openId = id;
		nickName = name;
		headUrl = head;
	}

	public void login(LoginListener listener, Activity activity) {
		if (openId == null) {
			listener.onLoginFail("no QQ identity");
		} else {
			listener.onLoginSuccess(openId, nickName, headUrl);
		}
	}
}
