package com.lf.mm.activity.login;

import android.content.Intent;
import android.widget.Toast;

import com.lf.mm.activity.content.MainActivity;
import com.lf.mm.control.callback.RequestCallback;

/**
 * The answer to the phone and password sign-in: the dialog closes; a signed-in user goes on to
 * MainActivity as after registering, a refusal shows the server's message.
 */
final class UserLoginCallback implements RequestCallback {
	private UserLogin activity;

	UserLoginCallback(UserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		activity.progressDialog.dismiss();
		if (!activity.isFinishing()) {
			Intent mainIntent = new Intent(activity, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(mainIntent);
			activity.finish();
		}
	}

	@Override
	public void onError(int code, String message) {
		activity.progressDialog.dismiss();
		activity.toaster.showToast(activity, message, Toast.LENGTH_SHORT);
	}
}
