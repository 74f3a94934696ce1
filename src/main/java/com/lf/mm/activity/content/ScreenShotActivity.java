/*
 * Screenshot screen built on the base screenshot activity. It decodes a mask bitmap and a frame
 * bitmap from drawable resources, then passes them to initView with the layout and view names.
 * After that it attaches a save listener to the bottom button.
 */
package com.lf.mm.activity.content;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

import lf.view.tools.BaseScreenshotActivity;

public class ScreenShotActivity extends BaseScreenshotActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		InputStream inputStream=getResources().openRawResource(ResourceUtil.getDrawableId(this, "ssmm_image_screenshot_mask"));
		InputStream frameInputStream=getResources().openRawResource(ResourceUtil.getDrawableId(this, "ssmm_image_screenshot_frame"));
		// initView receives everything before super.onCreate runs, and the save button is looked
		// up only after super.onCreate.
		initView("ssmm_activity_screenshot","will_be_screenshot_image","maskview",BitmapFactory.decodeStream(inputStream),BitmapFactory.decodeStream(frameInputStream));
		// decodeStream has already read both streams, so closing them here loses nothing; a close
		// failure is only logged.
		try {
			inputStream.close();
			frameInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		View saveView=findViewById(ResourceUtil.getViewId(this, "bottom_bt_save"));
		saveView.setOnClickListener(new SaveClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
