/*
 * Saves the shown picture through the activity's saveImage and reports the outcome in a toast: the
 * saved path in a long one, or a short failure message when saveImage returns null.
 */
package com.lf.mm.activity.content;

import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Saves the shown picture to a file and tells where.
 */
final class SaveClickListener implements View.OnClickListener {
	private ScreenShotActivity activity;

	SaveClickListener(ScreenShotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		File file = activity.saveImage();
		if (file != null) {
			Toast.makeText(activity, "已保存到" + file.getPath(), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
