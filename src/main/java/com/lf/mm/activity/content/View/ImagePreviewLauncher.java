package com.lf.mm.activity.content.View;

import android.content.Intent;

import com.lf.mm.control.TaskManager;
import com.lf.view.tools.activity.BaseImagePreActivity;

import lf.view.tools.PreviewCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens BaseImagePreActivity with the current task's image paths under the "imagepaths" extra.
 */
final class ImagePreviewLauncher implements PreviewCallback {
	private TaskItemView activity;

	ImagePreviewLauncher(TaskItemView activity) {
		this.activity = activity;
	}

	@Override
	public final void onPreview() {
		Intent intent = new Intent();
		intent.setClass(this.activity.context, BaseImagePreActivity.class);
		List imagePaths = TaskManager.getInstance(this.activity.context).getCurrentTask().getImagePaths();
		// The cast needs getImagePaths() to return an ArrayList; any other List type throws
		// ClassCastException here.
		intent.putExtra("imagepaths", (ArrayList) imagePaths);
		this.activity.context.startActivity(intent);
	}
}
