// Stand-in for the maker's image cache (com.lf.view.tools): fetches a URL over HTTP into a cache file, decodes it and answers on the main thread.
package com.lf.view.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * getInstance gives the loader; load/request give one request, which is an ImageLoader too, so
 * every call of the chain returns this type. start, into, listener, setListener, setCallback and
 * load(callback) all run the request.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private String url;
	private String path;
	private String key;
	private Object tag;
	private int width;
	private int height;

	private ImageLoader(String url, String path) {
		this.url = url;
		this.path = path;
	}

	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(null, null);
		}
		return instance;
	}

	/** path is the cache file itself, or a directory (an existing one, or ending in "/"). */
	public ImageLoader load(String url, String path) {
		return new ImageLoader(url, path);
	}

	public ImageLoader request(String url, String path) {
		return load(url, path);
	}

	public ImageLoader setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	/** In a cache directory the file is named from the key instead of the URL. */
	public ImageLoader setKey(String key) {
		this.key = key;
		return this;
	}

	public ImageLoader withKey(String key) {
		return setKey(key);
	}

	public ImageLoader setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public ImageLoader resize(int width, int height) {
		return setSize(width, height);
	}

	/** The callback owns the view, so there is nothing here to show a place holder in. */
	public ImageLoader placeHolder(int drawableId) {
		return this;
	}

	public void start(final ImageCacheCallback callback) {
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// the tag set on the request, else its key, tells the callback which picture it is
						callback.onResult(bitmap, tag != null ? tag : key);
					}
				});
			}
		}.start();
	}

	public void into(ImageCacheCallback callback) {
		start(callback);
	}

	public void listener(ImageCacheCallback callback) {
		start(callback);
	}

	public void setListener(ImageCacheCallback callback) {
		start(callback);
	}

	public void setCallback(ImageCacheCallback callback) {
		start(callback);
	}

	public void load(ImageCacheCallback callback) {
		start(callback);
	}

	/** The cached file is reused; otherwise it is downloaded first. Null when anything fails. */
	private Bitmap fetch() {
		try {
			File file = new File(path);
			if (path.endsWith("/") || file.isDirectory()) {
				file = new File(file, Integer.toHexString((key != null ? key : url).hashCode()));
			}
			if (!file.exists()) {
				download(file);
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null) {
				// not a picture: drop it so that the next request fetches it again
				file.delete();
			} else if (width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private void download(File file) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		dir.mkdirs();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		InputStream in = null;
		OutputStream out = null;
		// written aside and renamed, so a half-written file is never reused
		File temp = File.createTempFile("image", ".tmp", dir);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			in = connection.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			out = null;
			temp.renameTo(file);
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			temp.delete();
			connection.disconnect();
		}
	}
}
