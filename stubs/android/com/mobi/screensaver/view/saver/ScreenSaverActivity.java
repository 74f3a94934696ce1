// Stand-in for the lock-screen engine's screensaver screen (com.mobi.screensaver): the time and the pictures of ScreenSaverContent; a tap unlocks it.
package com.mobi.screensaver.view.saver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.screensaver.controler.content.ScreenSaverContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScreenSaverActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFF202020);
		TextView clock = new TextView(this);
		clock.setText(new SimpleDateFormat("HH:mm").format(new Date()));
		clock.setTextColor(Color.WHITE);
		clock.setTextSize(48);
		root.addView(clock);
		List urls = ScreenSaverContent.getPictures();
		for (int i = 0; i < urls.size(); i++) {
			final ImageView picture = new ImageView(this);
			picture.setAdjustViewBounds(true);
			root.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			String url = (String) urls.get(i);
			ImageLoader.getInstance(this).load(url, ScreenSaverContent.getPictureDir(this)).setKey(url)
					.start(new ImageCacheCallback() {
						public void onResult(Bitmap bitmap, Object key) {
							if (bitmap != null) {
								picture.setImageBitmap(bitmap);
							}
						}
					});
		}
		root.setOnClickListener(this);
		setContentView(root);
	}

	public void onClick(View view) {
		onUnlock();
	}

	/** The user unlocks the screen. */
	protected void onUnlock() {
		finish();
	}
}
