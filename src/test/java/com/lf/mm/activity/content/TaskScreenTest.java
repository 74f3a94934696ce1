/*
 * Base class for task screen tests. Before each test, after the parent class has signed a user in,
 * it registers a SELF and a RECOMMEND platform on the test server's task routes. Its helpers wait
 * for TaskManager's first load, find a loaded task by id, serve a PNG and return its URL, attach
 * picture URLs to task JSON, and look up views by resource name.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.view.View;

import com.lf.mm.Waits;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.server.TaskRoutes;
import com.mobi.tool.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** The task screens' tests: the task area of the stand-in, signed in. */
public abstract class TaskScreenTest extends SignedInUserTest {
	protected TaskRoutes routes;

	@Before
	public void freshTasks() throws Exception {
		// JUnit runs the superclass @Before first, so the routes are added while the user is
		// already signed in and before any test loads tasks.
		routes = TaskRoutes.of(server);
		routes.addPlatform(TaskRoutes.SELF, "自家", true, 1, "", "");
		routes.addPlatform(TaskRoutes.RECOMMEND, "自家", true, 2, "", "");
	}

	/** The controller's first whole load. */
	protected TaskManager loadTasks() throws Exception {
		final TaskManager manager = TaskManager.getInstance(app);
		// This only waits for a load that something else has started; it returns as soon as any
		// first load has finished.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return manager.hasLoadedBefore();
			}
		});
		return manager;
	}

	protected Task listed(String id) {
		// A linear scan of the loaded list; it returns null when the id is absent, which tests use
		// to check that a task is gone.
		for (Task task : TaskManager.getInstance(app).getTaskList()) {
			if (task.getId().equals(id)) {
				return task;
			}
		}
		return null;
	}

	/** A picture served by the stand-in. */
	protected String picture(String name, int rgb) throws Exception {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().setColor(new Color(rgb));
		image.getGraphics().fillRect(0, 0, 32, 32);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		// The picture is served under pictures/name.png, and its URL is returned for use in task
		// JSON.
		server.serveFile("pictures/" + name + ".png", out.toByteArray());
		return server.url("pictures/" + name + ".png");
	}

	protected static JSONObject withPictures(JSONObject task, String... urls) throws Exception {
		JSONArray array = new JSONArray();
		for (String url : urls) {
			array.put(url);
		}
		// Both keys share the same JSONArray, so both lists always hold the same URLs in the same
		// order.
		return task.put("imageUrls", array).put("goods", array);
	}

	protected static View view(Activity activity, String name) {
		// The id is resolved from its name at run time through ResourceUtil, for views the tests
		// name by string.
		return activity.findViewById(ResourceUtil.getViewId(activity, name));
	}

	protected static View view(View root, String name) {
		return root.findViewById(ResourceUtil.getViewId(root.getContext(), name));
	}
}
