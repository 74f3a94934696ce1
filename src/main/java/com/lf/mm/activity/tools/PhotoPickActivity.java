/*
 * Runs one system gallery pick per launch: onCreate starts the picker, and onActivityResult
 * decodes the chosen image at reduced size and hands it, or null, to PhotoPicker.deliver before
 * finishing, so the listener waiting in PhotoPicker is cleared.
 */
package com.lf.mm.activity.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 打开系统相册，把选中的图片交给PhotoPicker后关闭
 */
public class PhotoPickActivity extends Activity {
	private static final int REQUEST_PICK = 1;
	/** Longest side of the decoded picture, in pixels. */
	private static final int MAX_SIZE = 512;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after recreation the picker launched earlier is still pending,
		// and starting another would open it twice.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			try {
				startActivityForResult(intent, REQUEST_PICK);
			} catch (ActivityNotFoundException e) {
				// With no app to handle the pick, the pending listener is cleared at once and
				// nothing is answered.
				PhotoPicker.deliver(null);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			bitmap = decode(data.getData());
		}
		PhotoPicker.deliver(bitmap);
		finish();
	}

	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size into outWidth and outHeight; the stream is
			// reopened because the first one was consumed.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Halves the size until the picture fits MAX_SIZE, so a camera photo is not loaded whole.
			options.inSampleSize = 1;
			// Example for a 3000x2000 photo: 3000/1, /2, /4 stay above 512, /8 gives 375, so
			// inSampleSize ends at 8.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
