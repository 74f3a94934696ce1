/*
 * Drives the home tab of a launched main activity through MainRun, which gives the app, the
 * signed-in user, the server state and helpers for views and started intents. Each test gets a
 * fresh launched run in setUp, stopped again in tearDown. The tests check the balance and the task
 * count shown, and the top-list strip with the intent its tap starts. They also check
 * pull-to-refresh with and without a server, a reload set off by an income broadcast, and the
 * screens the menu taps open.
 */
package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lf.mm.Waits;
import com.mobi.tool.ResourceUtil;

import me.maxwin.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The home tab: money, task count, top lists, pull to refresh and the ways to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
	private MainRun run;

	@Before
	public void setUp() throws Exception {
		run = new MainRun().launch();
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	/**
	 * Finds the view by its resource id name inside the task page's own view, not the whole
	 * activity, so only home-tab views are found.
	 */
	private View home(String idName) {
		return run.activity.taskPage.getView().findViewById(ResourceUtil.getId(run.activity, idName));
	}

	private String homeText(String idName) {
		return ((TextView) home(idName)).getText().toString();
	}

	/**
	 * Clicks the named view and returns the class name of the next activity the run saw started.
	 */
	private String opened(String idName) {
		home(idName).performClick();
		return run.nextStarted().getComponent().getClassName();
	}

	@Test
	public void theHomeTabShowsTheMoneyTasksAndTopListAndRefreshesWhenPulled() throws Exception {
		assertEquals("30.00", homeText("text_cur_balance"));
		assertEquals("30.00", homeText("text_all_income"));
		// the new-hand task's three steps (no phone, no master) and the two tasks of the list
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return homeText("text_menu_task").equals("做任务 5个任务");
			}
		});

		// the top list strip: a caption and the heads of the list it names; a tap opens that list
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return home("include_toplist").getVisibility() == View.VISIBLE;
			}
		});
		// The caption tells which of three top lists the strip shows. Its index here is the type
		// the tap must pass on, and an unknown caption gives -1, which fails the assertion below.
		int type = Arrays.asList("最近完成了兑换！", "都赚疯了！", "徒弟多的爆棚！").indexOf(homeText("toplist_info"));
		assertTrue(type >= 0 && ((LinearLayout) home("show_use_images")).getChildCount() > 0);
		home("include_toplist").performClick();
		Intent ranking = run.nextStarted();
		assertEquals(RankingListActivity.class.getName(), ranking.getComponent().getClassName());
		assertEquals(type, ranking.getIntExtra("show_type", -1));

		// pulled: the money comes again, with the apprentice reward and the toast
		run.state.addIncome(run.user.id, com.lf.mm.server.ServerState.today(), "应用体验", 5);
		((XListView) run.view("plaza_community_listview")).b();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "35.00".equals(homeText("text_cur_balance"));
			}
		});
		// Moving the main looper on by 1100 ms lets delayed work run, so the latest toast is the
		// one that ends the refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
		((XListView) run.view("plaza_community_listview")).b();
		assertEquals("收徒弟 立奖2元", homeText("text_menu_take_teacher"));

		// With the server stopped, the same refresh has to end in the failure toast, not in new
		// money.
		run.stopServer();
		((XListView) run.view("plaza_community_listview")).b();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "数据获取失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void anIncomeChangeLongAfterTheLastRefreshLoadsTheMoneyAgain() throws Exception {
		run.state.addIncome(run.user.id, com.lf.mm.server.ServerState.today(), "应用体验", 5);
		// the last refresh was more than five seconds ago
		ReflectionHelpers.setField(run.activity.taskPage, "lastRefreshTime", 0L);
		// Only the income-changed broadcast runs here, so the balance moving from 30.00 to 35.00
		// shows that it caused a reload.
		run.app.sendBroadcast(new Intent(com.lf.mm.control.action.ActionConstants.ACTION_INCOME_CHANGED));
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "35.00".equals(homeText("text_cur_balance"));
			}
		});
	}

	@Test
	public void theHomeTabsTapsOpenTheirScreens() throws Exception {
		// Each line clicks one home view and checks the activity it started, so a failure names
		// the first tap that opened the wrong screen.
		assertEquals(NewTaskListActivity.class.getName(), opened("layout_menu_task"));
		assertEquals(InviteFriendActivity.class.getName(), opened("layout_menu_invite"));
		assertEquals(IncomeDetailActivity.class.getName(), opened("layout_income"));
		assertEquals(MMScreenSaverActivity.class.getName(), opened("image_to_screensaver"));
	}
}
