/*
 * Opens the image preview screen for the task that TaskManager currently holds, passing that
 * task's image paths under the extra "imagepaths".
 */
package com.lf.mm.activity.content.View;

import android.content.Intent;

import com.lf.mm.control.TaskManager;
import com.lf.view.tools.activity.BaseImagePreActivity;

import lf.view.tools.PreviewCallback;

import java.util.ArrayList;
import java.util.List;

final class ImagePreviewLauncher implements PreviewCallback {
	private TaskItemView owner;

	ImagePreviewLauncher(TaskItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onPreview() {
		Intent intent = new Intent();
		intent.setClass(this.owner.context, BaseImagePreActivity.class);
		List imagePaths = TaskManager.getInstance(this.owner.context).getCurrentTask().getImagePaths();
		// The list must really be an ArrayList for this cast to succeed, otherwise a
		// ClassCastException is thrown here.
		intent.putExtra("imagepaths", (ArrayList) imagePaths);
		this.owner.context.startActivity(intent);
	}
}
