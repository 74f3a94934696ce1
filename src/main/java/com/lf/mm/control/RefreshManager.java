/*
 * refresh fires the user-info and income-info requests together with one shared RefreshCallback,
 * which counts the two answers and broadcasts once after the second. Each refresh gets a new
 * callback, so overlapping refreshes are counted separately.
 */
package com.lf.mm.control;

import android.content.Context;
import android.content.Intent;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.user.UserManager;

/**
 * 重新从服务器取用户和钱：都取到后发 "com.lf.linghua.income.data.refresh"，取不到发 "...refresh.fail"。
 */
public class RefreshManager {

	public static final String ACTION_REFRESH = "com.lf.linghua.income.data.refresh";
	public static final String ACTION_REFRESH_FAIL = "com.lf.linghua.income.data.refresh.fail";

	private static RefreshManager instance;

	private final Context context;

	public static synchronized RefreshManager getInstance(Context context) {
		// Keyed on the application context; if a call brings a different one, the instance is
		// replaced.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new RefreshManager(app);
		}
		return instance;
	}

	private RefreshManager(Context context) {
		this.context = context;
	}

	public void refresh() {
		RefreshCallback callback = new RefreshCallback();
		UserManager.getInstance(context).requestUserInfo(callback);
		MoneyManager.getInstance(context).requestIncomeInfo(callback);
	}

	/** 两个回答都到了才发广播，有一个失败就是失败 */
	private class RefreshCallback implements RequestCallback {
		private int answers;
		private boolean failed;

		@Override
		public void onSuccess(Object result) {
			answer(false);
		}

		@Override
		public void onError(int code, String message) {
			answer(true);
		}

		private void answer(boolean fail) {
			failed |= fail;
			// Example: a success then an error give answers 1 then 2 with failed true, so
			// ACTION_REFRESH_FAIL is sent; a third answer would pass 2 and send nothing.
			if (++answers == 2) {
				context.sendBroadcast(new Intent(failed ? ACTION_REFRESH_FAIL : ACTION_REFRESH));
			}
		}
	}
}
