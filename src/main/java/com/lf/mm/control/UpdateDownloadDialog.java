/*
 * Downloads an update package into a fixed file in the app cache on a background thread, then
 * hands it to the system installer. startDownload starts the worker and fetch streams the response
 * to disk. post carries each progress value to the main thread, where a value of 100 marks the
 * file downloaded and starts install. The volatile canceled flag is shared by both threads: cancel
 * stops the worker at its next read and turns queued progress posts into no-ops.
 */
package com.lf.mm.control;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lf.mm.view.tools.ProgressUpdateDialog;

/**
 * 更新对话框：把新版本的安装包下载到缓存里，进度显示在对话框（或通知）上，下完就安装。
 */
final class UpdateDownloadDialog extends ProgressUpdateDialog {
	private final Context appContext;
	private final String url;
	private final File apk;
	/**
	 * Bound to the main looper, so progress updates and install run on the UI thread whichever
	 * thread posts them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Thread download;
	private volatile boolean canceled;
	/**
	 * Written only on the main thread; once true, later startDownload calls reinstall the cached
	 * file instead of fetching again.
	 */
	private boolean downloaded;

	UpdateDownloadDialog(Context context, String title, String message, String url) {
		super(context, title, message);
		this.appContext = context;
		this.url = url;
		this.apk = new File(new File(context.getCacheDir(), "update"), "update.apk");
	}

	@Override
	public void startDownload() {
		if (downloaded) {
			install();
			return;
		}
		// A call while a download is still running is ignored, so two workers never write the same
		// file.
		if (download != null && download.isAlive()) {
			return;
		}
		// Reset so a dialog that was canceled earlier can download again.
		canceled = false;
		updateProgress(0);
		download = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = fetch();
				// Success posts 100, which triggers install; failure or cancel posts -1.
				post(ok ? 100 : -1);
			}
		});
		download.start();
	}

	void cancel() {
		canceled = true;
	}

	private boolean fetch() {
		HttpURLConnection conn = null;
		try {
			apk.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			// -1 when the server sends no length; progress then stays at 0 until the final 100.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			long done = 0;
			int shown = 0;
			int n;
			try {
				while ((n = in.read(buffer)) > 0) {
					if (canceled) {
						return false;
					}
					out.write(buffer, 0, n);
					done += n;
					int progress = length > 0 ? (int) (done * 100 / length) : 0;
					// Example: 3,000,000 of 6,000,000 bytes gives 50. 100 is held back here, so
					// only the post after a complete fetch starts install.
					if (progress != shown && progress < 100) {
						shown = progress;
						post(progress);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return !canceled;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void post(final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (canceled) {
					return;
				}
				updateProgress(progress);
				if (progress == 100) {
					downloaded = true;
					install();
				}
			}
		});
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}
}
