/*
 * Tests a task's pictures in two places: the task screen's goods gallery, which opens a preview
 * whose pager indicator tracks the page, and the screensaver, which shows the first listed task's
 * pictures and opens that task when unlocked. Each test registers a task with pictures served by
 * the test server, waits for TaskManager's first load, and then builds the activities with
 * Robolectric. Picture loading is asynchronous, so waitForPictures polls until every ImageView
 * child has a drawable.
 */
package com.lf.mm.activity.content;

import static com.lf.mm.control.TaskTests.step;
import static com.lf.mm.control.TaskTests.task;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.R;
import com.lf.mm.Waits;
import com.lf.mm.control.TaskManager;
import com.lf.mm.server.TaskRoutes;
import com.lf.mm.view.tools.NoDataView;
import com.lf.view.tools.activity.BaseImagePreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** A task's pictures: the preview pager, and the screensaver that shows the first task's. */
@RunWith(RobolectricTestRunner.class)
public class TaskPicturesTest extends TaskScreenTest {

	/**
	 * Only direct children are checked, and views that are not ImageViews are ignored; a parent
	 * with no ImageView passes at once.
	 */
	private static void waitForPictures(final ViewGroup parent) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < parent.getChildCount(); i++) {
					if (parent.getChildAt(i) instanceof ImageView && ((ImageView) parent.getChildAt(i)).getDrawable() == null) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Test
	public void theCurrentTasksPicturesInAPagerWithItsIndicator() throws Exception {
		String one = picture("a1-1", 0xFF0000);
		String two = picture("a1-2", 0x00FF00);
		// withPictures puts the same two URLs under both imageUrls and goods, so the gallery and
		// the preview read the same list.
		routes.addTask(TaskRoutes.SELF, withPictures(task("a1", 0, false, step("1", "10", false, "", 0)), one, two));
		loadTasks();
		// The current task must be set before TaskActivity is built, because the screen shows the
		// current task.
		TaskManager.getInstance(app).setCurrentTask(listed("a1"));

		// a tap on the task card's goods gallery previews them
		TaskActivity card = Robolectric.buildActivity(TaskActivity.class, new Intent(app, TaskActivity.class)).setup().get();
		ViewGroup gallery = (ViewGroup) ((ViewGroup) card.findViewById(R.id.layout_small_gallery)).getChildAt(0);
		ViewGroup firstRow = (ViewGroup) gallery.getChildAt(0);
		// The first gallery row holds a single item, and tapping it passes both URLs, in order, to
		// the preview.
		assertEquals(1, firstRow.getChildCount());
		firstRow.getChildAt(0).performClick();
		Intent preview = shadowOf(card).getNextStartedActivity();
		assertEquals(BaseImagePreActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(Arrays.asList(one, two), preview.getSerializableExtra("imagepaths"));

		TaskImagePreActivity activity = Robolectric.buildActivity(TaskImagePreActivity.class,
				new Intent(app, TaskImagePreActivity.class).putExtra("task_big_image_index", 0)).setup().get();
		TextView indicator = (TextView) activity.findViewById(R.id.picture_preview_currentpage);
		assertEquals("1/2", indicator.getText().toString());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.picture_preview_viewpager);
		waitForPictures(pager);
		// Once both pager pages have drawables, the activity holds one bitmap per picture.
		assertEquals(2, activity.bitmaps.size());
		// Moving the pager updates the indicator to the 1-based page over the total, here "2/2".
		pager.setCurrentItem(1);
		assertEquals("2/2", indicator.getText().toString());
	}

	@Test
	public void theScreensaverShowsTheFirstTasksPicturesAndUnlocksToIt() throws Exception {
		routes.addTask(TaskRoutes.RECOMMEND, withPictures(task("r1", 100, false, step("1", "10", false, "", 0)),
				picture("r1-1", 0x0000FF)));
		loadTasks();
		// what the home tab's screensaver icon does before it opens the screensaver
		TaskManager.getInstance(app).prepareScreenSaver();
		TaskManager.getInstance(app).preloadScreenSaver();

		// reached here through NoDataView's entry
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// NoDataView is built with null attributes inside a bare Activity only to reach its entry
		// button.
		NoDataView noData = new NoDataView(host, null);
		noData.findViewById(R.id.ssmm_nodata_layout_goto_screen).performClick();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(MMScreenSaverActivity.class.getName(), started.getComponent().getClassName());
		MMScreenSaverActivity screen = Robolectric.buildActivity(MMScreenSaverActivity.class, started).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The screensaver's content root holds two children, and its pictures load asynchronously,
		// so it is polled.
		assertEquals(2, root.getChildCount());
		waitForPictures(root);

		// unlocking opens the task it shows, as from the lock screen
		root.performClick();
		Intent task = shadowOf(screen).getNextStartedActivity();
		assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
		// No "from" extra is set, the same as an entry from the lock screen.
		assertEquals(null, task.getStringExtra("from"));
		// Unlocking also makes the shown task, r1, the controller's current task.
		assertEquals("r1", TaskManager.getInstance(app).getCurrentTask().getId());
	}
}
