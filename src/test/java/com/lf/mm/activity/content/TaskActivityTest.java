package com.lf.mm.activity.content;

import static com.lf.mm.control.TaskTests.step;
import static com.lf.mm.control.TaskTests.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lf.mm.R;
import com.lf.mm.Waits;
import com.lf.mm.activity.content.View.TaskItemView;
import com.lf.mm.activity.content.View.TaskTextView;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.server.ServerState;
import com.lf.mm.server.TaskRoutes;
import com.lfwx.tools.AppConnect;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The current task's screen, as the lock screen (the screensaver) or a task row opens it. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest extends TaskScreenTest {
	private ActivityController<TaskActivity> controller;

	private TaskActivity open(String taskId) {
		TaskManager.getInstance(app).setCurrentTask(listed(taskId));
		// the screensaver starts it with no "from": counted as "lock"
		controller = Robolectric.buildActivity(TaskActivity.class, new Intent(app, TaskActivity.class)).setup();
		return controller.get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theCardStartsItsStepAndTheCompletedTaskFliesIntoTheIncome() throws Exception {
		JSONObject share = step("1", "40", false, "", 1).put("entry", new JSONObject().put("extras",
				new JSONObject().put("platform", "qzone").put("url", "http://127.0.0.1/share").put("title", "赚钱").put("content", "一起来")));
		routes.addTask(TaskRoutes.SELF, task("sh", 0, false, share).put("type", 4));
		// 2.00 earned before, 1.50 of it cashed
		server.state().addIncome(user.id, ServerState.today(), server.state().typeName("10"), 2);
		user.cashed = 1.5;
		user.balance = 0.5;
		loadTasks();
		final TaskActivity activity = open("sh");
		assertTrue(activity.currentTaskView instanceof TaskTextView);
		View card = activity.currentTaskView.getView();
		assertEquals("立即分享", text(card, R.id.ssmm_task_text_bottom_install));

		// the card's button shares through the controller; the social stand-in says it went out
		card.findViewById(R.id.ssmm_task_layout_bottom).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return TaskManager.getInstance(app).getCompletedTask() != null;
			}
		});
		// the credit shows on the screen at once (TASK_ACTION)
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.completedTaskView != null;
			}
		});

		// back on the screen: the done task is shown and flies into the counter, which then shows
		// the balance (total less cashed)
		controller.pause().resume();
		assertTrue(activity.completedTaskView.getView().getParent() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.completedTaskView == null;
			}
		});
		assertNull(TaskManager.getInstance(app).getCompletedTask());
		assertEquals("¥ 1.00", activity.balanceText.getText().toString());

		// no task is left: "I know" closes the screen
		assertNull(TaskManager.getInstance(app).getCurrentTask());
		activity.findViewById(R.id.text_i_know).performClick();
		assertTrue(activity.isFinishing());

		// a new start: the server answers the shared task as done
		newStart();
		loadTasks();
		assertNull(listed("sh"));
	}

	@Test
	public void theDownloadShowsItsProgressAndThenWhatTheDownloadedAppNeeds() throws Exception {
		// the sign-in step is done, the trial app not yet downloaded
		routes.addTask(TaskRoutes.SELF, task("dl", 0, false, step("1", "20", true, "", 1),
				step("2", "10", false, "", 0).put("title", "Trial").put("packageName", "com.example.trial")));
		loadTasks();
		TaskActivity activity = open("dl");
		assertTrue(activity.currentTaskView instanceof TaskItemView);
		View card = activity.currentTaskView.getView();
		assertEquals("下载(0)", text(card, R.id.ssmm_task_text_bottom_install));

		card.findViewById(R.id.ssmm_task_layout_bottom).performClick();
		assertEquals("准备下载", text(card, R.id.ssmm_task_text_bottom_install));
		AppConnect.downloadPercent(40, "c", "Trial");
		Waits.settle();
		assertEquals("40%", text(card, R.id.ssmm_task_text_bottom_install));

		// downloaded and installed: the label is the downloaded step's, not the first step's
		ComponentName main = new ComponentName("com.example.trial", "com.example.trial.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		AppConnect.downloadFinish("c", "Trial");
		Waits.settle();
		assertEquals("打开", text(card, R.id.ssmm_task_text_bottom_install));
	}

	@Test
	public void aDomobTaskWaitsAndReloads() throws Exception {
		routes.addTask(TaskRoutes.SELF, task("dm", 0, false, step("1", "10", false, "", 0).put("offerId", "12")
				.put("packageName", "com.example.domob")).put("platform", "多盟"));
		loadTasks();
		TaskActivity activity = open("dm");
		View card = activity.currentTaskView.getView();
		card.findViewById(R.id.ssmm_task_layout_bottom).performClick();

		// back from the wall: a wait, then the screen shows what the wall has granted by now
		controller.pause().resume();
		assertTrue(activity.loadingDialog.isShowing());
		View shown = activity.currentTaskView.getView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(activity.loadingDialog.isShowing());
		assertNotSame(shown, activity.currentTaskView.getView());
	}

	@Test
	public void theDomobWallCardShowsAgainOnReturn() throws Exception {
		routes.addTask(TaskRoutes.SELF, task("dw", 0, false, step("1", "50", false, "", 1)).put("type", 5).put("platform", "多盟"));
		loadTasks();
		TaskActivity activity = open("dw");
		assertEquals("打开多盟", text(activity.currentTaskView.getView(), R.id.ssmm_task_text_bottom_install));

		// back from the wall
		controller.pause().resume();
		assertTrue(activity.currentTaskView instanceof TaskTextView);
	}

	@Test
	public void theCompletedCardNumbersItsStepGroupsFromOneAndShowsItsIcon() throws Exception {
		Task task = Task.fromJson(task("g", 0, true, step("1", "10", true, "", 0), step("2", "20", true, "", 1),
				step("3", "20", true, "", 1)).put("iconUrl", picture("g", 0xFF0000)));
		TaskItemView done = new TaskItemView(app, task);
		done.refresh();
		List<View> badges = new ArrayList<View>();
		collect(done.getView(), badges);
		assertEquals("1", ((TextView) badges.get(0)).getText().toString());
		assertEquals("2", ((TextView) badges.get(1)).getText().toString());
		waitForIcon(done.getView());

		// a share card, collapsed, shows its icon too
		TaskTextView shared = new TaskTextView(app, Task.fromJson(task("s", 0, true, step("1", "40", true, "", 1))
				.put("type", 4).put("iconUrl", picture("s", 0x00FF00))));
		shared.refresh();
		waitForIcon(shared.getView());
	}

	private static void waitForIcon(final View card) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.ImageView) card.findViewById(R.id.ssmm_task_image_icon)).getDrawable() != null;
			}
		});
	}

	@Test
	public void aSignRowAfterTheFirstOfItsRunReusesNoRowThatStartsARun() throws Exception {
		// two sign-in steps: the first starts the run with its index and title, the second has neither
		Task task = Task.fromJson(task("ss", 0, false, step("1", "20", false, "", 1), step("2", "20", false, "", 1))
				.put("type", 4));
		TaskTextView card = new TaskTextView(app, task);
		card.bind();
		android.widget.ListView list = (android.widget.ListView) card.getView().findViewById(R.id.ssmm_task_list);
		android.widget.ListAdapter adapter = list.getAdapter();
		View second = adapter.getView(1, null, list);
		View first = adapter.getView(0, second, list);
		assertEquals("1", text(first, R.id.ssmm_task_side_sign_text_index));
		assertEquals(second, adapter.getView(1, second, list));
	}

	/** The group badges of a card, in order. */
	private static void collect(View view, List<View> badges) {
		if (view.getId() == R.id.ssmm_task_side_text_index || view.getId() == R.id.ssmm_task_side_sign_text_index) {
			badges.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), badges);
			}
		}
	}
}
