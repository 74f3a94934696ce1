/*
 * Checks how ThirdUTaskProvider turns the stubbed offer wall's list into tasks. Each test puts
 * offers into the wall and registers a SummaryDataListener that wraps the provider and a shared
 * Answer. It then loads the list, waits on the Answer, and reads provider.getTasks(). The first
 * test also sets up a platform on the test server and loads it before the offers arrive, so the
 * tasks can carry the platform name and fail tips checked below.
 */
package com.lf.mm.control.task.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.xkeuops.diy.AppExtraTaskObject;
import com.android.xkeuops.diy.AppExtraTaskObjectList;
import com.android.xkeuops.diy.AppSummaryObject;
import com.android.xkeuops.diy.AppSummaryObjectList;
import com.android.xkeuops.diy.DiyOfferWallManager;
import com.lf.mm.ServerRun;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.server.TaskRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The com.android.xkeuops wall answers its offer list: one task per offer, with its main and extra steps. */
@RunWith(RobolectricTestRunner.class)
public class ThirdUTaskBuildTest extends ServerRun {
	private ThirdUTaskProvider provider;
	/**
	 * The listener reports into this Answer, and the tests read answer.code after await: 200 for a
	 * loaded list, -9 for a failed one.
	 */
	private final Answer answer = new Answer();

	@Before
	public void setUp() {
		provider = new ThirdUTaskProvider(app);
	}

	/**
	 * Extra steps are attached only when some are passed, so an offer built without them, such as
	 * p.four, keeps a null extra-step list. Points are in cents of reward: 150 becomes 1.5.
	 */
	private static AppSummaryObject offer(int id, String pkg, int points, int taskStatus, int downloadStatus,
			AppExtraTaskObject... extras) {
		AppSummaryObject o = new AppSummaryObject(id, pkg, "app " + id, points);
		o.setAdTaskStatus(taskStatus);
		o.setAdDownloadStatus(downloadStatus);
		o.setTaskSteps("注册并登录");
		if (extras.length > 0) {
			AppExtraTaskObjectList list = new AppExtraTaskObjectList();
			for (AppExtraTaskObject e : extras) {
				list.add(e);
			}
			o.setExtraTaskList(list);
		}
		return o;
	}

	/** The wall's SDK loads the offers a run gives it and answers the provider's listener. */
	private void wallAnswers(AppSummaryObjectList offers) throws Exception {
		// The stub reads the static offer list at load time, so it must be set before
		// loadOfferWallAdList; null makes the stub call onLoadAppSumDataFailed.
		DiyOfferWallManager.setOffers(offers);
		DiyOfferWallManager wall = DiyOfferWallManager.getInstance(app);
		wall.registerAppSummaryDataInterface(new SummaryDataListener(provider, answer));
		wall.loadOfferWallAdList(1, true);
		// The stub posts its answer as a Runnable on the main looper, so the tasks are read only
		// after the listener has reported.
		answer.await();
	}

	@Test
	public void buildsOneTaskPerOfferWithItsSteps() throws Exception {
		TaskRoutes routes = TaskRoutes.of(server);
		// The platform name "三有" becomes Task.getPlatform(), and the two strings become the fail
		// tips of main steps and extra steps, as asserted below.
		routes.addPlatform(TaskRoutes.THIRD_U, "三有", true, 0, "下载试玩", "每天打开");
		// the signed-out user ("") has claimed p.two's main step
		routes.addRecord("", "p.two", "10", "1", "2024-05-06 10:20:30");
		Answer platforms = new Answer();
		// Platforms are loaded and awaited before any offers are answered.
		PlatformConfigManager.getInstance(app).loadPlatforms(platforms);
		platforms.await();
		// Task status 1 with download status 1 leaves the main step open with status -3. The extra
		// with status 1 is open and the one with status 3 counts as completed.
		AppSummaryObject one = offer(1, "p.one", 150, 1, 1, new AppExtraTaskObject(1, 50, " 第二天打开 "),
				new AppExtraTaskObject(3, 30, "第三天打开"));
		AppSummaryObjectList offers = new AppSummaryObjectList();
		offers.add(one);
		// p.two is closed (task status 3) but has a claim record, so it is kept and its main step
		// shows as completed.
		offers.add(offer(2, "p.two", 200, 3, 0, new AppExtraTaskObject(2, 40, "签到")));
		// closed with extra steps and never claimed: left out
		offers.add(offer(3, "p.three", 100, 3, 0, new AppExtraTaskObject(3, 20, "签到")));
		// main step done, no points given: the code credits 10
		offers.add(offer(4, "p.four", 0, 4, 2));

		wallAnswers(offers);

		assertEquals(200, answer.code);
		List tasks = provider.getTasks();
		// Three tasks, not four, because p.three is dropped.
		assertEquals(3, tasks.size());

		Task t1 = (Task) tasks.get(0);
		assertEquals("third_u_p.one", t1.getId());
		assertEquals("app 1", t1.getTitle());
		assertEquals("三有", t1.getPlatform());
		assertSame(provider, t1.getProvider());
		// The reward sums the main and all extra points: (150 + 50 + 30) / 100 = 2.3.
		assertEquals(2.3, t1.getReward(), 1e-9);
		List<SubTask> steps = t1.getSubTasks();
		assertEquals(3, steps.size());
		SubTask main = steps.get(0);
		assertEquals("1", main.getId());
		assertEquals("10", main.getType());
		assertEquals("1.5", main.getReward());
		assertEquals(-3, main.getStatus());
		assertEquals("下载试玩", main.getFailTip());
		assertFalse(main.isCompleted());
		assertSame(one, main.getExtraData());
		// Extra steps get ids "10", "11" and so on in list order, each with type "20".
		assertEquals("10", steps.get(1).getId());
		assertEquals("20", steps.get(1).getType());
		assertEquals("0.5", steps.get(1).getReward());
		assertEquals("每天打开", steps.get(1).getFailTip());
		assertFalse(steps.get(1).isCompleted());
		assertEquals("11", steps.get(2).getId());
		assertEquals("0.3", steps.get(2).getReward());
		assertTrue(steps.get(2).isCompleted());

		Task t2 = (Task) tasks.get(1);
		assertEquals("third_u_p.two", t2.getId());
		SubTask claimed = t2.getSubTasks().get(0);
		assertTrue(claimed.isCompleted());
		assertEquals(-3, claimed.getStatus());
		// The record's "2024-05-06 10:20:30" becomes the date "2024/05/06".
		assertEquals("2024/05/06", claimed.getFinishDate());
		assertTrue(t2.getSubTasks().get(1).isCompleted());

		Task t4 = (Task) tasks.get(2);
		assertEquals("third_u_p.four", t4.getId());
		// The task reward comes from the offer's 0 points, while its finished main step is
		// credited 10 points, shown as "0.1".
		assertEquals(0.0, t4.getReward(), 1e-9);
		assertEquals("0.1", t4.getSubTasks().get(0).getReward());
		assertTrue(t4.getSubTasks().get(0).isCompleted());
		assertEquals(-3, t4.getSubTasks().get(0).getStatus());
		// An offer with no extra list yields only its main step.
		assertEquals(1, t4.getSubTasks().size());
	}

	@Test
	public void aFailedOfferLoadAnswersMinusNineWithNoTasks() throws Exception {
		// A null list makes the load fail, which the listener reports as -9 and leaves the
		// provider with no tasks.
		wallAnswers(null);

		assertEquals(-9, answer.code);
		assertTrue(provider.getTasks().isEmpty());
	}
}
