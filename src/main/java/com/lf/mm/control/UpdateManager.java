/*
 * Asks the server for the latest version of a product and, when it is newer than the installed
 * version code, shows an UpdateDownloadDialog for it. An optional wait dialog covers the request,
 * and an optional toast reports no update or an error. After release, late answers still close the
 * wait dialog but show nothing else, and any running download is canceled.
 */
package com.lf.mm.control;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.view.tools.WaitDialog;

/**
 * 检查更新：问服务器这个产品的最新版本，比装着的新就弹出下载对话框，下载到缓存里再安装。
 */
public class UpdateManager {
	private final Context context;
	private WaitDialog waitDialog;
	private UpdateDownloadDialog updateDialog;
	private boolean released;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate(boolean showResult, boolean showWaiting, String product) {
		check(showResult, showWaiting, product);
	}

	/**
	 * showResult：已是最新或查不到时也告诉用户；showWaiting：查的时候显示等待框。product 为配置里的产品版本。
	 */
	public void check(final boolean showResult, boolean showWaiting, String product) {
		// Captured before the request so the answer is compared with the version that was sent; 0
		// if the package is not found, so any positive server version counts as newer.
		final int versionCode = installedVersion();
		JSONObject params = new JSONObject();
		try {
			params.put("product", product);
			params.put("versionCode", versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (showWaiting) {
			if (waitDialog == null) {
				waitDialog = new WaitDialog(context, "正在检查更新...", true, false);
			}
			waitDialog.show();
		}
		ServerRequest.post(context, "config/version", params, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				dismissWaiting();
				if (released) {
					return;
				}
				JSONObject version = result instanceof JSONObject ? (JSONObject) result : null;
				if (version != null && version.optInt("versionCode") > versionCode) {
					// Only one update dialog is kept; a repeated check dismisses and replaces the
					// earlier one.
					if (updateDialog != null) {
						updateDialog.dismiss();
					}
					updateDialog = new UpdateDownloadDialog(context, "发现新版本 " + version.optString("versionName"),
							version.optString("message"), version.optString("url"));
					updateDialog.show();
				} else if (showResult) {
					Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(int code, String message) {
				dismissWaiting();
				if (!released && showResult) {
					Toast.makeText(context, "检查更新失败:" + message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private int installedVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void dismissWaiting() {
		// Skipped when the context is an Activity that is already finishing.
		if (waitDialog != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			waitDialog.dismiss();
		}
	}

	/** 关掉对话框，停下下载；之后的回答不再显示 */
	public void release() {
		released = true;
		dismissWaiting();
		if (updateDialog != null) {
			// Cancel comes before dismiss, so the worker stops and no queued progress post can
			// install after the dialog is gone.
			updateDialog.cancel();
			updateDialog.dismiss();
		}
	}
}
