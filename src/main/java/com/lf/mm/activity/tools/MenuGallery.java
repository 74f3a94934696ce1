/*
 * A Gallery whose item clicks are also reported, by position, to one optional OnMenuListener set
 * through setOnMenuListener.
 */
package com.lf.mm.activity.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

/**
 * 菜单Gallery，点击某一项时通知菜单监听
 */
public class MenuGallery extends Gallery {

	/** 菜单项被点击 */
	public interface OnMenuListener {
		void onMenuClick(int position);
	}

	private OnMenuListener menuListener;

	public MenuGallery(Context context) {
		super(context);
	}

	public MenuGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuListener(OnMenuListener listener) {
		this.menuListener = listener;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// The listener hears the click before the Gallery's own handling, so it runs even with no
		// OnItemClickListener set; the super call's result is still returned.
		if (menuListener != null) {
			menuListener.onMenuClick(position);
		}
		return super.performItemClick(view, position, id);
	}
}
