/*
 * Adds tasks to the server's task routes, loads them through loadTasks and then opens
 * NewHandTaskActivity by its own intent, since no screen starts it. Each row's state is read from
 * the views it contains and joined into a string such as "open lock lock". The task-refresh
 * broadcast rebuilds the rows, and the main looper must idle before they are read. The tests cover
 * unlocking after the first task is recorded done, a screen opened before the tasks load, and the
 * network dialog when there is no active network.
 */
package com.lf.mm.activity.content;

import static com.lf.mm.control.TaskTests.step;
import static com.lf.mm.control.TaskTests.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lf.mm.R;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.record.TaskRecordProvider;
import com.lf.mm.control.record.model.TaskRecord;
import com.lf.mm.server.TaskRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The new-hand tasks; no screen starts them, so they open by their intent. */
@RunWith(RobolectricTestRunner.class)
public class NewHandTaskActivityTest extends TaskScreenTest {

	/**
	 * setup() runs create, start and resume, so the rows are built by the time this returns.
	 */
	private NewHandTaskActivity open() {
		return Robolectric.buildActivity(NewHandTaskActivity.class, new Intent(app, NewHandTaskActivity.class)).setup().get();
	}

	/** Per row: "open", "lock" or "done", by the views the row has. */
	private static String state(View row) {
		// Open rows also carry task_number_text, as the first row shows below, so the content view
		// is checked first; a row with only the number is done and a row with neither is locked.
		if (row.findViewById(R.id.item_text_task_content) != null) {
			return "open";
		}
		return row.findViewById(R.id.task_number_text) != null ? "done" : "lock";
	}

	private static String states(NewHandTaskActivity activity) {
		StringBuilder states = new StringBuilder();
		LinearLayout rows = activity.taskListLayout;
		for (int i = 0; i < rows.getChildCount(); i++) {
			// A space goes before every state except the first: three rows give "open lock lock".
			states.append(i == 0 ? "" : " ").append(state(rows.getChildAt(i)));
		}
		return states.toString();
	}

	@Test
	public void theFirstTaskIsOpenAndTheOthersOpenOnceItIsDone() throws Exception {
		// Three tasks of one step each; only the first starts open.
		for (String id : new String[] { "n1", "n2", "n3" }) {
			routes.addTask(TaskRoutes.SELF, task(id, 0, false, step("1", "10", false, "", 0)));
		}
		loadTasks();
		NewHandTaskActivity activity = open();
		assertEquals("open lock lock", states(activity));
		View first = activity.taskListLayout.getChildAt(0);
		assertEquals("1", ((TextView) first.findViewById(R.id.task_number_text)).getText().toString());

		// the first is recorded done on the device: the refresh broadcast rebuilds the rows
		TaskRecordProvider.getInstance(app).saveTaskRecord(new TaskRecord("n1", ""));
		// The record marks n1 as done on the device alone; the screen learns of it through this
		// broadcast.
		app.sendBroadcast(new Intent("com.lf.linghua.task.finished.refresh"));
		// The broadcast is handled on the main looper, so it must idle before the rows are read.
		shadowOf(activity.getMainLooper()).idle();
		// Once the first task is done, both later rows unlock together.
		assertEquals("done open open", states(activity));

		// an open task is shown on the task screen
		activity.taskListLayout.getChildAt(2).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TaskActivity.class.getName(), started.getComponent().getClassName());
		// The third row makes the third task of the manager's list the current task, so rows
		// follow the list's order.
		assertEquals(TaskManager.getInstance(app).getTaskList().get(2).getId(), TaskManager.getInstance(app).getCurrentTask().getId());
	}

	@Test
	public void openedBeforeTheTasksLoadItShowsThemOnTheRefreshBroadcast() throws Exception {
		routes.addTask(TaskRoutes.SELF, task("n1", 0, false, step("1", "10", false, "", 0)));
		NewHandTaskActivity activity = open();
		// Opened before loadTasks, the screen has no task manager and shows no rows until the
		// broadcast.
		assertNull(activity.taskManager);
		loadTasks();
		app.sendBroadcast(new Intent("com.lf.linghua.task.finished.refresh"));
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("open", states(activity));
	}

	@Test
	public void withNoNetworkItShowsTheNetworkDialog() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what makes the screen treat the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		NewHandTaskActivity activity = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络设置", shadowOf(dialog).getTitle().toString());
		// The dialog shows instead of the list: no rows are built and no task manager is set.
		assertEquals(0, activity.taskListLayout.getChildCount());
		assertNull(activity.taskManager);

		// "settings" opens the system's network settings
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
