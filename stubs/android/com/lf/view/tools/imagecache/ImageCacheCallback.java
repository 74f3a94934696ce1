// Stand-in for the maker's image cache callback (com.lf.view.tools): answers a load with the bitmap (null on failure) and the request's tag.
package com.lf.view.tools.imagecache;

import android.graphics.Bitmap;

public interface ImageCacheCallback {

	void onResult(Bitmap bitmap, Object tag);
}
