/*
 * Full-screen pager over the current task's image URLs. It first creates one ImageView per URL,
 * then starts a load per URL into the task's cache path with a PreviewLoadCallback. The pager
 * starts at the index from the intent and a text shows "i/n". onDestroy recycles whatever bitmaps
 * were added to the bitmaps list, which is package-visible.
 */
package com.lf.mm.activity.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.activity.content.adapter.ImagePagerAdapter;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskImagePreActivity extends QuickActivity implements
		OnPageChangeListener, OnClickListener {

	private Task task;
	private int currentIndex;

	private ViewPager viewPager;
	private TextView pageIndicator;
	private ImageView previewImage;
	ArrayList imageViews = new ArrayList();
	ArrayList bitmaps = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil.getLayoutId(this, "activity_picture_preview"));

		// Starting page, 0 when the extra is missing.
		currentIndex = getIntent().getIntExtra("task_big_image_index", 0);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;


		pageIndicator = (TextView) findViewById(ResourceUtil.getViewId(this,
				"picture_preview_currentpage"));
		viewPager = (ViewPager) findViewById(ResourceUtil.getViewId(this,
				"picture_preview_viewpager"));
		viewPager.setOnPageChangeListener(this);
		setupPager();
	}

	private void setupPager() {
		// Needs TaskManager to have a current task, because its image URLs are read right away.
		task = TaskManager.getInstance(this).getCurrentTask();
		List imageUrlList = task.getImageUrls();

		for (Iterator iterator = imageUrlList.iterator(); iterator.hasNext();) {
			String imageUrl = (String) iterator.next();
			ImageView imageView = new ImageView(this);
			// Each view's tag is its URL, the same string passed to withKey below.
			imageView.setTag(imageUrl);
			imageViews.add(imageView);
		}

		for (Iterator iterator = imageUrlList.iterator(); iterator.hasNext();) {
			String imageUrl = (String) iterator.next();
			// A trailing slash is added when missing, e.g. ".../task" becomes ".../task/".
			String path = new CacheDirProvider(this).getPath(task);
			if (!path.endsWith("/")) {
				path += "/";
			}
			ImageLoader.getInstance(this).load(imageUrl, path).withKey(imageUrl)
					.into(new PreviewLoadCallback(this));
		}

		viewPager.setAdapter(new ImagePagerAdapter(imageViews));
		// ViewPager clamps the index, so index 5 with three images opens the last page.
		viewPager.setCurrentItem(currentIndex);
		// onPageSelected does not fire for the page the pager opens on, so its "i/n" is set here.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	protected void onDestroy() {
		for (Iterator iterator = imageViews.iterator(); iterator.hasNext();) {
			Object imageView = iterator.next();
		}

		// Skips bitmaps that are already recycled, so a repeated entry is recycled only once.
		for (Iterator iterator1 = bitmaps.iterator(); iterator1.hasNext();) {
			Bitmap bitmap = (Bitmap) iterator1.next();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		previewImage = null;
		pageIndicator = null;
		viewPager = null;
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// Reads the pager's current item rather than the argument; the second of four pages shows
		// "2/4".
		pageIndicator.setText((viewPager.getCurrentItem() + 1) + "/" + viewPager.getAdapter().getCount());
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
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

	@Override
	public void onClick(View view) {
		if (view == null) {
			finish();
		}
	}
}
