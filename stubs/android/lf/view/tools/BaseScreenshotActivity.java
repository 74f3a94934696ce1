// Stand-in for the maker's screenshot screen (lf.view.tools): shows the given layout with the frame and the mask, and saves the composed picture to a PNG file.
package lf.view.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.mobi.tool.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaseScreenshotActivity extends Activity {

	private String layoutName;
	private String imageViewName;
	private String maskViewName;
	private Bitmap mask;
	private Bitmap frame;
	private View imageView;
	private View maskView;

	/** Called before super.onCreate; the names are resource names of a layout and two of its views. */
	protected void initView(String layout, String imageViewName, String maskViewName, Bitmap mask, Bitmap frame) {
		this.layoutName = layout;
		this.imageViewName = imageViewName;
		this.maskViewName = maskViewName;
		this.mask = mask;
		this.frame = frame;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, layoutName));
		imageView = findViewById(ResourceUtil.getViewId(this, imageViewName));
		maskView = findViewById(ResourceUtil.getViewId(this, maskViewName));
		show(imageView, frame);
		show(maskView, mask);
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		}
	}

	/**
	 * Draws the picture view, with the mask view over it where it sits on screen, into a new PNG
	 * file under the app's pictures directory. Null when the view is not laid out or the file
	 * cannot be written.
	 */
	public File saveImage() {
		if (imageView.getWidth() == 0 || imageView.getHeight() == 0) {
			return null;
		}
		Bitmap picture = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		imageView.draw(canvas);
		int[] imageAt = new int[2];
		int[] maskAt = new int[2];
		imageView.getLocationInWindow(imageAt);
		maskView.getLocationInWindow(maskAt);
		canvas.translate(maskAt[0] - imageAt[0], maskAt[1] - imageAt[1]);
		maskView.draw(canvas);

		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getFilesDir();
		}
		dir.mkdirs();
		File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file;
		} catch (IOException e) {
			return null;
		} finally {
			picture.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
