/*
 * Gallery that moves one item per fling by turning the fling into a left or right key press. It
 * also tracks touch movement, and each finger lift starts a GalleryTouchUpThread given this
 * gallery.
 */
package com.lf.mm.view.tools;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 自定义Gallery，实现一页一页的翻页效果
 */
public class OnePageGallery extends Gallery {
	private int page;
	private int downX;
	private boolean moved = false;
	int index;

	Handler handler = new GalleryHandler(this);

	public final int getPage() {
		return page;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public OnePageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCallbackDuringFling(false);
		setOnItemSelectedListener(new GalleryItemSelectedListener(this));
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 按滑动方向模拟左右方向键，一次只翻一页
		int act = e2.getX() > e1.getX() ? 21 : 22;
		// A rightward swipe gives 21, KEYCODE_DPAD_LEFT, which moves to the previous item. The key
		// result replaces super.onFling, so fling velocity never scrolls several items.
		return onKeyDown(act, null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			moved = false;
			downX = (int) ev.getX();
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// moved turns true once the finger drifts more than 10 pixels from downX; a down at
			// 100 followed by a move to 111 sets it, while 110 does not.
			if (Math.abs((int) ev.getX() - downX) > 10) {
				moved = true;
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			GalleryTouchUpThread thread = new GalleryTouchUpThread(this);
			thread.start();
		}
		return super.onTouchEvent(ev);
	}

}
