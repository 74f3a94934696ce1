package com.lf.mm.activity.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 从系统相册选择一张图片，选中后把图片交给监听
 */
public class PhotoPicker {

	/** 选图结果 */
	public interface OnPhotoPickListener {
		void onPhotoPicked(Bitmap bitmap);
	}

	/** The listener of the running pick, answered by PhotoPickActivity. */
	private static OnPhotoPickListener pendingListener;

	private Context context;

	private PhotoPicker(Context context) {
		this.context = context;
	}

	public static PhotoPicker getInstance(Context context) {
		return new PhotoPicker(context);
	}

	public void pickPhoto(OnPhotoPickListener listener) {
		pendingListener = listener;
		Intent intent = new Intent(context, PhotoPickActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Hands the picked bitmap to the waiting listener; a cancelled pick gives no answer.
	 */
	static void deliver(Bitmap bitmap) {
		OnPhotoPickListener listener = pendingListener;
		pendingListener = null;
		if (listener != null && bitmap != null) {
			listener.onPhotoPicked(bitmap);
		}
	}
}
