/*
 * Runs single sub-tasks through the TaskManager controller and checks what its listener hears,
 * what the server credits and the user's balance. run() sets the current sub-task and starts it,
 * which opens an app, a page or a share. A later startSubTask call plays the return to the screen,
 * which triggers the check. setUp clears the static state of the wall helpers, the singletons and
 * BaseTask's checking flag, signs in, and waits for the controller's first load before setting the
 * Recorder. The tests cover launcher sign-ins, a trial followed by a sign-in, shares, reading a
 * web page, three points walls, an extra-task wall and a broken download.
 */
package com.lf.mm.control.task;

import static com.lf.mm.control.TaskTests.day;
import static com.lf.mm.control.TaskTests.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

import com.android.xkeuops.OWManager;
import com.android.xkeuops.diy.AppExtraTaskObject;
import com.android.xkeuops.diy.AppExtraTaskObjectList;
import com.android.xkeuops.diy.AppSummaryObject;
import com.hualfling.DevInit;
import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.TaskTests;
import com.lf.mm.control.share.ShareManager;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.tool.PopularViewHolder;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.ServerState;
import com.lf.view.tools.activity.WebActivity;
import com.lfwx.tools.AppConnect;
import com.lfwx.tools.UpdatePointsListener;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A sub-task run through the controller and its executor to the income credited on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubTaskRunTest extends ServerRun {
	private static final String APP = "com.example.trial";
	private Activity screen;
	private TaskManager controller;
	private final Recorder recorder = new Recorder();

	/** What the screen's listener hears. */
	static class Recorder implements TaskListener {
		final List<SubTask> completed = new ArrayList<SubTask>();
		final List<String> failures = new ArrayList<String>();
		final List<Integer> progress = new ArrayList<Integer>();

		public void onTaskComplete(SubTask task) {
			completed.add(task);
		}

		public void onTaskFailed(SubTask task, String message) {
			failures.add(message);
		}

		public void onTaskProgress(SubTask task, int value) {
			progress.add(value);
		}
	}

	@Before
	public void setUp() throws Exception {
		// A monitor thread left by an earlier test is interrupted and every static field is
		// cleared, so each test builds fresh helpers; the private fields are set through
		// reflection.
		if (TaskDuoMengWall.monitorThread != null) {
			TaskDuoMengWall.monitorThread.interrupt();
		}
		TaskDuoMengWall.monitorThread = null;
		TaskDuoMengWall.packageReceiver = null;
		TaskWapsWall.instance = null;
		ReflectionHelpers.setStaticField(TaskWapsWall.class, "packageReceiver", null);
		ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
		ReflectionHelpers.setStaticField(DomobTaskHolder.class, "instance", null);
		ReflectionHelpers.setStaticField(BaseTask.class, "checking", Boolean.FALSE);
		signIn(UserManager.PLATFORM_QQ, "qq-open-6", "小明", "");
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		controller = TaskManager.getInstance(screen);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return controller.hasLoadedBefore();
			}
		});
		controller.setTaskListener(recorder);
	}

	@After
	public void tearDown() {
		if (TaskDuoMengWall.monitorThread != null) {
			TaskDuoMengWall.monitorThread.interrupt();
		}
		UMSocialService.setShareResult(200);
		DevInit.setPoints(0);
	}

	/** A task of a platform: the first step was tried yesterday, so its sign-in is open. */
	private static Task task(String id, String platform, JSONObject... steps) throws Exception {
		// Builds the JSON through TaskTests with priority 0 and not finished, then overrides its
		// platform.
		return Task.fromJson(TaskTests.task(id, 0, false, steps).put("platform", platform));
	}

	private static JSONObject tried() throws Exception {
		// A trial step finished yesterday, with its trial date also set to yesterday.
		return step("1", "10", true, day(1), 0).put("trialDate", day(1));
	}

	/** Installs an app with a launcher activity. */
	private void install(String pkg) {
		// For com.example.trial the launcher activity is com.example.trial.Main. It is registered
		// with a MAIN and LAUNCHER filter so the package can be opened.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	private void waitHeard() throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Returns once any completion or failure arrives; the test decides which one it
				// expected.
				return recorder.completed.size() + recorder.failures.size() > 0;
			}
		});
	}

	private boolean credited(Task task, String subTaskId) {
		for (SubTask sub : task.getSubTasks()) {
			if (sub.getId().equals(subTaskId)) {
				// The credit key is built by ServerState.creditKey from the task id, the sub-task
				// id and the package name. An id that is not in the task gives false.
				return server.state().isCredited(userId, ServerState.creditKey(task.getId(), subTaskId, sub.getPackageName()));
			}
		}
		return false;
	}

	private double balance() {
		return server.state().getUser(userId).balance;
	}

	private void run(SubTask sub) {
		// The current sub-task must be set before startCurrentTask.
		controller.setCurrentTask(sub);
		controller.startCurrentTask();
	}

	@Test
	public void signInOfAnInstalledAppIsCreditedWhenTheScreenResumes() throws Exception {
		install(APP);
		// the entry names the app's package only: it is opened through its launcher
		JSONObject entry = new JSONObject().put("package", APP);
		Task task = task("s1", "自家", tried(), step("2", "20", false, "", 1).put("packageName", APP)
				.put("checkInterval", 1).put("entry", entry));
		task.setProvider(new PopularViewHolder(app));
		SubTask sign = task.getSubTasks().get(1);

		run(sign);
		// The launch intent went through the application, and its component resolves to the
		// installed launcher activity's package.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(APP, opened.getComponent().getPackageName());
		// A short pause before the return; in the web test, a return before checkInterval fails.
		Thread.sleep(10);
		// Toasts are cleared so the final assertNull sees only toasts raised by the returns.
		ShadowToast.reset();
		controller.startSubTask(sign);
		// back on the screen once more before the answer
		controller.startSubTask(sign);
		waitHeard();

		// Two returns give one completion, of the same SubTask object. It is credited at the
		// step's reward of 0.5, and the controller reports its parent task as completed.
		assertEquals(1, recorder.completed.size());
		assertSame(sign, recorder.completed.get(0));
		assertTrue(credited(task, "2"));
		assertEquals(0.5, balance(), 0.001);
		assertTrue(sign.isDone());
		assertSame(task, controller.getCompletedTask());

		// the second return asked for no second credit, which would be refused with a toast
		Waits.settle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTriedAppSignsInTheNextDayNotTheSame() throws Exception {
		install(APP);
		JSONObject entry = new JSONObject().put("package", APP);
		Task task = task("t1", "自家", step("1", "10", false, "", 0).put("packageName", APP).put("checkInterval", 1)
				.put("entry", entry), step("2", "20", false, "", 1).put("packageName", APP).put("signMode", 1));
		task.setProvider(new PopularViewHolder(app));
		SubTask trial = task.getSubTasks().get(0);

		run(trial);
		Thread.sleep(10);
		controller.startSubTask(trial);
		waitHeard();
		assertTrue(credited(task, "1"));
		// The credited trial records today's date as its trial date.
		assertEquals(TaskTests.day(0), trial.getTrialDate());

		// Running the sign-in on the same day ends in a toast and no credit.
		run(task.getSubTasks().get(1));
		Waits.settle();
		assertEquals("刚体验玩还不能签到，记得明天来签到哦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(credited(task, "2"));
	}

	@Test
	public void aFailedShareIsReportedAndNotCredited() throws Exception {
		// A share result of 500 makes the share fail: one failure message, no completion and no
		// credit.
		UMSocialService.setShareResult(500);
		JSONObject entry = new JSONObject().put("extras", new JSONObject().put("platform", "firends")
				.put("url", "http://127.0.0.1/share").put("title", "赚钱").put("content", "一起来"));
		Task task = task("sh2", "自家", step("1", "40", false, "", 1).put("entry", entry));

		run(task.getSubTasks().get(0));
		waitHeard();

		assertEquals("分享失败", recorder.failures.get(0));
		assertTrue(recorder.completed.isEmpty());
		assertFalse(credited(task, "1"));
	}

	@Test
	public void aShareWithNoPlatformOpensTheShareBoardWithItsLink() throws Exception {
		JSONObject entry = new JSONObject().put("extras", new JSONObject().put("url", "http://127.0.0.1/share")
				.put("title", "赚钱").put("content", "一起来"));
		run(task("sh3", "自家", step("1", "40", false, "", 1).put("entry", entry)).getSubTasks().get(0));
		// With no platform in the extras, the share content is the content text, a space and the
		// url.
		assertEquals("一起来 http://127.0.0.1/share", ShareManager.getInstance(screen).getSocialService().getShareContent());
	}

	@Test
	public void aWebPageReadLongEnoughIsCredited() throws Exception {
		JSONObject entry = new JSONObject().put("extras", new JSONObject().put("url", "http://127.0.0.1/page"));
		Task task = task("web1", "自家", step("1", "60", false, "", 1).put("checkInterval", 1500).put("entry", entry));
		SubTask web = task.getSubTasks().get(0);

		run(web);
		// The page opens from the screen activity and carries the url in the showUri extra.
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1/page", page.getStringExtra("showUri"));

		// back too soon: told how long to read
		controller.startSubTask(web);
		waitHeard();
		// The failure message names the required reading time; nothing is credited yet.
		assertEquals("需要浏览2秒才能获取收益", recorder.failures.get(0));
		assertFalse(credited(task, "1"));

		// A pause of 1600 ms passes the checkInterval of 1500. The failure already recorded stays
		// in the list, so this wait looks at completions only.
		Thread.sleep(1600);
		controller.startSubTask(web);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return recorder.completed.size() > 0;
			}
		});
		assertTrue(credited(task, "1"));
		assertEquals(0.5, balance(), 0.001);
	}

	@Test
	public void domobPointsOverTheBaselineAreConsumedAndGrantedAsASignTask() throws Exception {
		DOW.setPoints(0, 100);
		Task task = task("d1", "多盟", step("1", "50", false, "", 1));

		run(task.getSubTasks().get(0));
		// Waiting for the monitor thread ensures the wall is watched before the points change; by
		// then the baseline is 100.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return TaskDuoMengWall.monitorThread != null;
			}
		});
		assertEquals(100, TaskDuoMengWall.baselinePoints, 0.001);
		// an app is installed from the wall and earns 50 points
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		// The points rise to 150, which is 50 over the baseline, after the package broadcast.
		DOW.setPoints(0, 150);
		waitHeard();

		SubTask sign = recorder.completed.get(0);
		// The completion is a sign-in SubTask of type 20, not the type 50 step that was run, and
		// it carries the installed package and the task's platform.
		assertEquals("20", sign.getType());
		assertEquals("com.example.game", sign.getPackageName());
		assertEquals("多盟", sign.getTask().getPlatform());
		assertTrue(server.state().isCredited(userId, "com.example.game/1/com.example.game"));
		assertEquals(0.5, balance(), 0.001);
		final double[] points = new double[2];
		// The wall reports 50 points afterwards. points[1] flags that the answer arrived, and
		// args[0] is read as a Double.
		DOW.getInstance(app).checkPoints(new DataListener() {
			public void onResponse(Object... args) {
				points[0] = ((Double) args[0]).doubleValue();
				points[1] = 1;
			}

			public void onError(String message) {
			}
		});
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return points[1] == 1;
			}
		});
		assertEquals(50, points[0], 0.001);
	}

	@Test
	public void wapsPointsOverTheBaselineAreAwardedOnReturn() throws Exception {
		AppConnect.setPoints(100);
		Task task = task("p1", "万普", step("1", "50", false, "", 1));
		SubTask wall = task.getSubTasks().get(0);

		run(wall);
		// The baseline is read when the wall sub-task is run.
		assertEquals(100, TaskWapsWall.baselinePoints);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.one")));
		// Idling the main looper delivers the package broadcast to the receiver before the points
		// change.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AppConnect.setPoints(130);
		controller.startSubTask(wall);
		waitHeard();

		assertEquals(1, recorder.completed.size());
		assertTrue(server.state().isCredited(userId, "1/1/com.example.one"));
		// 30 points over the baseline of 100 give 0.3; the second app's 20 points over it give
		// 0.2, making 0.5 in all.
		assertEquals(0.3, balance(), 0.001);
		// a second app of the wall is credited too
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.two")));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AppConnect.setPoints(120);
		controller.startSubTask(wall);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return recorder.completed.size() + recorder.failures.size() == 2;
			}
		});
		assertTrue(server.state().isCredited(userId, "1/1/com.example.two"));
		assertEquals(0.5, balance(), 0.001);
		final int[] left = new int[1];
		AppConnect.getInstance(app).getPoints(new UpdatePointsListener() {
			public void getUpdatePoints(String currency, int pointsTotal) {
				left[0] = pointsTotal;
			}

			public void getUpdatePointsFailed(String error) {
			}
		});
		// The callback runs within getPoints here, since left[0] is read straight afterwards; the
		// wall is back at 100 points.
		assertEquals(100, left[0]);
	}

	@Test
	public void dianLePointsAddedAreReported() throws Exception {
		install(APP);
		// The DevInit points equal the step's points value of 30.
		DevInit.setPoints(30);
		Task task = task("dl1", "点乐", tried(), step("2", "20", false, "", 1).put("packageName", APP)
				.put("extra", "0").put("adId", "77").put("points", 30));

		run(task.getSubTasks().get(1));
		waitHeard();

		assertEquals(1, recorder.completed.size());
		assertTrue(credited(task, "2"));
		assertEquals(0.5, balance(), 0.001);
	}

	@Test
	public void xkeuopsPointsChangeExchangesTheStepAfterTheFirstChangedExtra() throws Exception {
		install(APP);
		AppExtraTaskObjectList extras = new AppExtraTaskObjectList();
		extras.add(new AppExtraTaskObject(1, 50, "第一天"));
		extras.add(new AppExtraTaskObject(1, 50, "第二天"));
		AppSummaryObject offer = new AppSummaryObject(5, APP, "Trial", 100);
		offer.setExtraTaskList(extras);
		// Three steps share the same offer: the tried trial, then sign-ins 10 and 11 at indexes 1
		// and 2.
		Task task = task("third_u_" + APP, "三有", tried().put("packageName", APP),
				step("10", "20", false, "", 1).put("packageName", APP), step("11", "20", false, "", 1).put("packageName", APP));
		for (SubTask sub : task.getSubTasks()) {
			sub.setExtraData(offer);
		}

		run(task.getSubTasks().get(1));
		// the wall marks its second extra step done and its points change
		extras.get(1).setStatus(2);
		OWManager.getInstance(app).awardPoints(50);
		waitHeard();

		SubTask rewarded = task.getSubTasks().get(2);
		assertEquals(1, recorder.completed.size());
		assertSame(rewarded, recorder.completed.get(0));
		assertTrue(credited(task, "11"));
		assertFalse(credited(task, "10"));
		assertTrue(rewarded.isDone());
		assertSame(task, controller.getCompletedTask());
	}

	@Test
	public void aBrokenDownloadReportsItsFailure() throws Exception {
		Task task = task("dn1", "自家", step("1", "10", false, "", 0).put("title", "Game")
				.put("packageName", "com.example.absent"));
		SubTask download = task.getSubTasks().get(0);

		controller.download(download);
		// download registers the sub-task and start begins it; the percent and break calls then
		// arrive as if they came from the download.
		controller.start();
		AppConnect.downloadPercent(40, "", "Game");
		AppConnect.downloadBreak(40, "", "Game");
		waitHeard();

		assertEquals(Integer.valueOf(40), recorder.progress.get(0));
		assertEquals("下载失败", recorder.failures.get(0));
		// The broken download reports its last percent as progress, fails with its message, and
		// leaves status -1 and no completed task.
		assertEquals(-1, download.getStatus());
		assertFalse(credited(task, "1"));
		assertNull(controller.getCompletedTask());
	}
}
