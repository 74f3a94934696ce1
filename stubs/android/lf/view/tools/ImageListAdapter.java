// Stand-in for the maker's image list adapter (lf.view.tools): an ArrayAdapter that keeps one bitmap per item key and has the subclass load a missing one.
package lf.view.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ImageListAdapter extends ArrayAdapter<Object> {

	/** A key mapped to null was asked for and has no bitmap (yet). */
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	/** A null list counts as empty. */
	public ImageListAdapter(Context context, int resource, List objects) {
		super(context, resource, objects == null ? new ArrayList<Object>() : objects);
	}

	protected abstract String getImageKey(Object item);

	/** Starts loading the item's picture; the result comes back through setImage or putBitmap. */
	protected abstract void loadImage(Object item, String key);

	/** Shows the item's bitmap, or the default image while its picture is asked for (once a key). */
	protected void bindImage(ImageView view, Drawable defaultImage, Object item) {
		String key = getImageKey(item);
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageDrawable(defaultImage);
		if (!bitmaps.containsKey(key)) {
			bitmaps.put(key, null);
			loadImage(item, key);
		}
	}

	public void setImage(Object item, Bitmap bitmap) {
		bitmaps.put(getImageKey(item), bitmap);
		notifyDataSetChanged();
	}

	public void putBitmap(Object item, Bitmap bitmap) {
		setImage(item, bitmap);
	}

	/** Frees the bitmaps; the list must not draw them afterwards. */
	public void release() {
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
}
