package com.lf.mm.activity.content;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: the server stand-in with a little seed data (MainRun), the app created and
 * MainActivity launched as the launcher does it; prints what each tab shows and writes a picture
 * of each under target/. Run by `mvn -q test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

	@Test
	public void start() throws Exception {
		MainRun run = new MainRun().launch();
		try {
			MainActivity activity = run.activity;
			// the heads come from the stand-in on a loader thread
			Thread.sleep(1500);
			shadowOf(Looper.getMainLooper()).idle();
			String[] names = { "home", "wallet", "me" };
			View[] pages = { activity.taskPage.getView(), activity.walletPage.getRootView(), activity.userPage.getRootView() };
			File dir = new File(System.getProperty("user.dir"), "target");
			dir.mkdirs();
			for (int i = 0; i < names.length; i++) {
				activity.viewPager.setCurrentItem(i, false);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				List<String> texts = new ArrayList<String>();
				MainRun.texts(pages[i], texts);
				System.out.println("== " + names[i] + " tab: " + texts);

				View decor = activity.getWindow().getDecorView();
				Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
				decor.draw(new Canvas(bitmap));
				File file = new File(dir, "start-" + names[i] + ".png");
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				System.out.println("   picture: " + file.getPath());
			}
		} finally {
			run.stop();
		}
	}
}
