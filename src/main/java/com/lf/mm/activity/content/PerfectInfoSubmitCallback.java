/*
 * Handles the server's answer to the profile submit from PerfectInfoActivity, working through that
 * activity's isActive, progressDialog and toastHelper fields.
 */
package com.lf.mm.activity.content;

import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;

/**
 * The answer to the submitted profile: closes the screen, or shows the server's message.
 */
final class PerfectInfoSubmitCallback implements RequestCallback {
	private PerfectInfoActivity activity;

	PerfectInfoSubmitCallback(PerfectInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		// A destroyed screen is left alone; otherwise the dialog closes, and the screen finishes
		// only on success, keeping the form for another try on error.
		if (activity.isActive) {
			activity.progressDialog.dismiss();
			activity.toastHelper.showToast(activity, "资料已保存", Toast.LENGTH_SHORT);
			activity.finish();
		}
	}

	@Override
	public void onError(int code, String message) {
		if (activity.isActive) {
			activity.progressDialog.dismiss();
			activity.toastHelper.showToast(activity, message, Toast.LENGTH_SHORT);
		}
	}
}
