package com.lf.mm.control.share;

import android.content.Context;

/**
 * The picture of a share: an image address or a drawable of the app.
 */
public class ShareImage {
	private Context context;
	private String url;
	private int resId;

	public ShareImage(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public ShareImage(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}
}
