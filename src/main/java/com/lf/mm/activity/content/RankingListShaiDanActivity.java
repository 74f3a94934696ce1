/*
 * Shows one image and a reward line, both taken from the launching intent's extras. A wait dialog
 * is shown before the image loader starts fetching into the app cache directory, and the dialog is
 * handed to the load callback along with the target view.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.mm.view.tools.WaitDialog;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

public class RankingListShaiDanActivity extends Activity {
	/**
	 * Intent extra key for the image address that is passed to the loader.
	 */
	public static final String URL = "image_url";
	/**
	 * Intent extra key for the reward amount, inserted as-is into the info text.
	 */
	public static final String VALUE = "awared";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "ssmm_activity_rankinglist_shaidan"));
		Intent intent=getIntent();
		String url=intent.getStringExtra(URL);
		String value=intent.getStringExtra(VALUE);
		// The screen closes when either extra is absent.
		if(url==null||value==null)
		{
			finish();
			return;
		}
		// The dialog is shown before the load starts, so it is already visible while the fetch
		// runs.
		final WaitDialog dialog=new WaitDialog(this,"数据加载中...", true, true);
		dialog.show();
		ImageView imageView=(ImageView)findViewById(ResourceUtil.getViewId(getApplicationContext(), "image_detail"));
		TextView info=(TextView)findViewById(ResourceUtil.getViewId(getApplicationContext(), "info"));
		ImageLoader.getInstance(getApplicationContext())
		.load(url, new CacheDirProvider(getApplicationContext()).getCacheDir())
		.into(new ImageLoadCallback(this,imageView, dialog));
		// The text is set right away and does not wait for the image; value "5" gives
		// "兑换成功晒单后奖￥5元".
		info.setText("兑换成功晒单后奖￥"+value+"元");
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
