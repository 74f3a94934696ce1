/*
 * Sets up platforms and tasks on the server through TaskRoutes and loads them with the TaskManager
 * singleton. It then checks which tasks are listed, which becomes the first task and which go to
 * the income list, along with TaskPlatformManager's completed count and the count broadcasts.
 * load() adds the Recorder before polling hasLoadedBefore; the Recorder keeps the error count and
 * the last list it was given. ids() sorts the task ids, so list order never decides a comparison.
 * The second test stops the server before loading.
 */
package com.lf.mm.control;

import static com.lf.mm.control.TaskTests.day;
import static com.lf.mm.control.TaskTests.step;
import static com.lf.mm.control.TaskTests.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.xkeuops.diy.AppSummaryObject;
import com.android.xkeuops.diy.AppSummaryObjectList;
import com.android.xkeuops.diy.DiyOfferWallManager;
import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.tool.TaskPlatformManager;
import com.lf.mm.server.TaskRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** The task list: the controller loads it through the engine and its providers from the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest extends ServerRun {
	/**
	 * Action of the count broadcasts; countBroadcasts collects their num extras in send order,
	 * with -1 where the extra is absent.
	 */
	private static final String COUNT_ACTION = "om.lf.linghua.tasknumchange";
	private TaskRoutes routes;
	private final Recorder recorder = new Recorder();

	static class Recorder implements TaskListener {
		int errors;
		List lastList;

		public void onLoadStart() {
		}

		public void onLoadError() {
			errors++;
		}

		public void onTaskListChanged(List tasks) {
			lastList = tasks;
		}
	}

	@Before
	public void setUp() {
		routes = TaskRoutes.of(server);
	}

	/**
	 * The listener is added before the wait. hasLoadedBefore turns true after a failed load too,
	 * as the second test relies on.
	 */
	private TaskManager load() throws Exception {
		final TaskManager manager = TaskManager.getInstance(app);
		manager.addListener(recorder);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return manager.hasLoadedBefore();
			}
		});
		return manager;
	}

	private static List<String> ids(List tasks) {
		List<String> ids = new ArrayList<String>();
		for (Object t : tasks) {
			ids.add(((Task) t).getId());
		}
		Collections.sort(ids);
		return ids;
	}

	private List<Integer> countBroadcasts() {
		List<Integer> counts = new ArrayList<Integer>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (COUNT_ACTION.equals(i.getAction())) {
				counts.add(i.getIntExtra("num", -1));
			}
		}
		return counts;
	}

	@Test
	public void mergesTheProvidersAndLeavesOutDoneAndWaitingTasks() throws Exception {
		// Four platforms are ordered 1 to 4; the fourth has its flag set to false, and its task x1
		// is not listed.
		routes.addPlatform(TaskRoutes.SELF, "自家", true, 1, "", "");
		routes.addPlatform(TaskRoutes.RECOMMEND, "自家", true, 2, "", "");
		routes.addPlatform(TaskRoutes.OFFER_WALL, "多盟", true, 3, "", "");
		routes.addPlatform(TaskRoutes.APP_WALL, "万普", false, 4, "", "");
		routes.addTask(TaskRoutes.SELF, task("a1", 0, false, step("1", "10", false, "", 0)));
		routes.addTask(TaskRoutes.SELF, task("b1", 0, true, step("1", "10", false, "", 0)));
		// tried two days ago; the sign-in opens after 3 days (left out) or after 1 day (listed)
		routes.addTask(TaskRoutes.SELF, task("c1", 0, false, step("1", "10", true, day(2), 0), step("2", "20", false, "", 3)));
		routes.addTask(TaskRoutes.SELF, task("c2", 0, false, step("1", "10", true, day(2), 0), step("2", "20", false, "", 1)));
		// tried today, sign-in tomorrow
		routes.addTask(TaskRoutes.SELF, task("d1", 0, false, step("1", "10", true, day(0), 0), step("2", "20", false, "", 1)));
		routes.addTask(TaskRoutes.RECOMMEND, task("r1", 100, false, step("1", "10", false, "", 0)));
		routes.addTask(TaskRoutes.RECOMMEND, task("r2", 0, false, step("1", "10", false, "", 0)));
		routes.addTask(TaskRoutes.RECOMMEND, task("e1", 0, false, step("1", "10", true, day(0), 0)));
		routes.addTask(TaskRoutes.OFFER_WALL, task("w1", 0, false, step("1", "50", false, "", 0)));
		routes.addTask(TaskRoutes.APP_WALL, task("x1", 0, false, step("1", "50", false, "", 0)));
		// the wall SDK has an offer, but its provider stops at its hidden settings and counts as failed
		AppSummaryObjectList offers = new AppSummaryObjectList();
		offers.add(new AppSummaryObject(1, "p.one", "One", 100));
		DiyOfferWallManager.setOffers(offers);

		TaskManager manager = load();

		assertEquals(0, recorder.errors);
		assertEquals(ids(manager.getTaskList()), ids(recorder.lastList));
		// Of ten tasks, four are listed. b1 is finished, c1's sign-in opens a day later, and d1
		// was tried today and goes to the income list. r1, with priority 100, becomes the first
		// task, e1 was finished today, and x1 belongs to the fourth platform.
		assertEquals(Arrays.asList("a1", "c2", "r2", "w1"), ids(manager.getTaskList()));
		assertEquals("r1", manager.getFirstTask().getId());
		assertEquals(Arrays.asList("d1"), ids(manager.getIncomeTasks()));
		TaskPlatformManager engine = TaskPlatformManager.getInstance(app);
		// d1 (own) and e1 (recommended): today's finished steps of every provider count
		assertEquals(2, engine.getCompletedCount());
		List<Integer> counts = countBroadcasts();
		// The last count broadcast carries 4, the size of the list.
		assertEquals(Integer.valueOf(4), counts.get(counts.size() - 1));

		// nothing changed: no broadcast
		manager.refreshIncome();
		assertEquals(counts.size(), countBroadcasts().size());

		// a1's step is done today: it leaves the list, the count goes up and the new size goes out
		Task a1 = null;
		for (Task t : manager.getTaskList()) {
			if (t.getId().equals("a1")) {
				a1 = t;
			}
		}
		// The SubTask is changed in place on the manager's own object. refreshIncome re-evaluates
		// what it already holds: the count moves from 2 to 3, the list size 3 is broadcast, and
		// the income list stays d1.
		SubTask done = a1.getSubTasks().get(0);
		done.setCompleted(true);
		done.setClaimTime(new Date());
		manager.refreshIncome();
		assertEquals(Arrays.asList("c2", "r2", "w1"), ids(manager.getTaskList()));
		assertEquals(3, engine.getCompletedCount());
		counts = countBroadcasts();
		assertEquals(Integer.valueOf(3), counts.get(counts.size() - 1));
		assertEquals(Arrays.asList("d1"), ids(manager.getIncomeTasks()));
	}

	@Test
	public void aFailedLoadEndsInLoadErrorAndNoList() throws Exception {
		// This load runs with the server down: there is one load error, the manager is ready, and
		// both the list and the main task are null rather than empty.
		stopServer();

		TaskManager manager = load();

		assertEquals(1, recorder.errors);
		assertTrue(manager.isReady());
		assertNull(manager.getTaskList());
		assertNull(manager.getMainTask());
	}
}
