/*
 * Covers the application start and MainActivity through MainRun. The run is created in setUp but
 * launched inside each test, so server setup can come before launch. The first test checks the
 * launch broadcast, the online config's help list, the three pages, menu clicks and swipes, the
 * text colours that mark the current tab, the late loading of the "me" tab and the avatar that
 * leads to it. The second checks that result code 150416 refreshes the "me" tab's user name and
 * that two quick back presses finish the activity.
 */
package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: the application's init, then MainActivity with its three tabs and bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainRun run;

	@Before
	public void setUp() throws Exception {
		run = new MainRun();
	}

	@After
	public void tearDown() throws Exception {
		run.stop();
	}

	/**
	 * Looks up a colour resource by name through ResourceUtil and returns its value, for comparing
	 * with a text view's current colour.
	 */
	private int color(String name) {
		return run.activity.getResources().getColor(com.mobi.tool.ResourceUtil.getColorId(run.activity, name));
	}

	@Test
	public void theAppStartsAndTheMenuAndSwipesSwitchTheTabs() throws Exception {
		assertTrue(run.app instanceof MMApplication);
		// The launch broadcast is checked before launch(), so it comes from the application's
		// start, not from the activity.
		assertTrue(run.sent("com.lf.linghua.action_application_launch"));

		// the start fetches the online config: its help pages
		com.lf.mm.server.ConfigRoutes.of(run.server).addHelp("怎样赚钱", "http://127.0.0.1/help/0");
		run.launch();
		com.lf.mm.Waits.until(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return com.lf.mm.control.money.ConfigUtil.getHelpList(run.app).size() == 1;
			}
		});
		assertEquals(3, run.activity.viewPager.getAdapter().getCount());
		assertEquals(0, run.activity.viewPager.getCurrentItem());

		run.click("layout_menu_exchange");
		assertEquals(1, run.activity.viewPager.getCurrentItem());
		// The current tab's text takes ssmm_color_text_4, and the tab left behind takes
		// ssmm_color_text_3.
		assertEquals(color("ssmm_color_text_4"), ((TextView) run.view("text_menu_exchange")).getCurrentTextColor());
		assertEquals(color("ssmm_color_text_3"), ((TextView) run.view("text_menu_main")).getCurrentTextColor());

		// a swipe ends in the same page change: the "me" tab loads the first time it shows
		assertFalse(run.activity.userPage.isLoaded());
		// Setting the pager item directly stands for the swipe. Idling the looper lets the
		// page-change handling run.
		run.activity.viewPager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(run.activity.userPage.isLoaded());
		assertEquals("阿花", MainRun.text(run.activity, "text_user_name"));
		assertEquals(color("ssmm_color_text_4"), ((TextView) run.view("text_menu_userinfo")).getCurrentTextColor());
		assertEquals(color("ssmm_color_text_3"), ((TextView) run.view("text_menu_exchange")).getCurrentTextColor());

		// the home tab's avatar leads to the "me" tab too
		run.click("layout_menu_main");
		assertEquals(0, run.activity.viewPager.getCurrentItem());
		run.activity.taskPage.getView().findViewById(com.mobi.tool.ResourceUtil.getId(run.activity, "image_user_header")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, run.activity.viewPager.getCurrentItem());
	}

	@Test
	public void aResultOf150416RefreshesTheMeTabAndTwoQuickBacksClose() throws Exception {
		run.launch();
		run.user.name = "小明";
		// The name is changed on the server and the user info is asked for again. The wait makes
		// sure the manager holds the new name before the result code is sent.
		com.lf.mm.control.user.UserManager.getInstance(run.app).requestUserInfo(null);
		com.lf.mm.Waits.until(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return "小明".equals(com.lf.mm.control.user.UserManager.getInstance(run.app).getUser().getUserName());
			}
		});
		android.view.View name = run.activity.userPage.getRootView().findViewById(com.mobi.tool.ResourceUtil.getId(run.activity, "text_user_name"));
		// The tab still shows the old name here, so only the result code can be what refreshes it.
		assertFalse("小明".equals(((TextView) name).getText().toString()));
		shadowOf(run.activity).callOnActivityResult(0, 150416, null);
		assertEquals("小明", ((TextView) name).getText().toString());

		Thread.sleep(900);
		// The first back press only toasts and leaves the activity open; the second, right after
		// it, finishes the activity.
		run.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(run.activity.isFinishing());
		assertEquals("连续点击退出程序", ShadowToast.getTextOfLatestToast());
		run.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(run.activity.isFinishing());
	}
}
