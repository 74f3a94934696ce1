/*
 * Builds a fresh MainRun for each test, which seeds the server, signs the user in, launches
 * MainActivity and waits for its first data, then switches to the me tab. Each check reads a view
 * of that tab by its id name and, for a row, clicks it and takes the intent it started. The first
 * test covers a QQ user with no phone and no master. The second changes the user on the server,
 * asks UserManager to fetch the user again and waits until the rows show the change. tearDown
 * stops the run after every test.
 */
package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lf.mm.Waits;
import com.lf.mm.activity.content.exchange.ExchangeHistory;
import com.lf.mm.control.user.UserManager;
import com.mobi.tool.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The "me" tab: the user's rows, their states and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	/**
	 * Created anew in setUp and stopped in tearDown, so no test sees another test's server state
	 * or activity.
	 */
	private MainRun run;

	@Before
	public void setUp() throws Exception {
		// launch returns only after the balance and all four wallet grids have data; the click
		// idles the main looper, so the me tab is built before any test reads it.
		run = new MainRun().launch();
		run.click("layout_menu_userinfo");
	}

	@After
	public void tearDown() throws Exception {
		// Pauses, stops and destroys the activity if one was launched, then ends the server run.
		run.stop();
	}

	private View me(String idName) {
		// Searches from the root view of userPage, so the id is found anywhere in that window, not
		// only inside userPage.
		return run.activity.userPage.getRootView().findViewById(ResourceUtil.getId(run.activity, idName));
	}

	private String meText(String idName) {
		// Throws if the id is missing or is not a TextView, so a wrong id name fails the test.
		return ((TextView) me(idName)).getText().toString();
	}

	private Intent opened(String idName) {
		// nextStarted takes the next started intent off the shadow's queue, so each call sees only
		// the screen this click opened; it is null when the click starts nothing.
		me(idName).performClick();
		return run.nextStarted();
	}

	@Test
	public void theMeTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
		assertEquals("阿花", meText("text_user_name"));
		assertEquals(run.user.inviteCode, meText("text_invite_code"));
		assertEquals("拜师奖¥2", meText("text_friend_invite_code"));
		// QQ, no phone yet: the phone row offers the reward and leads to the phone binding
		assertEquals("绑定手机号奖¥2", meText("layout_body_phone_text"));
		assertEquals(BindPhoneActivity.class.getName(), opened("layout_body_phone").getComponent().getClassName());
		// no phone: the master's code cannot be bound yet
		me("layout_body_invitation").performClick();
		// With no phone the row shows a toast instead of starting a screen.
		assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());

		// the brand row's red dot goes once it is opened
		assertEquals(View.VISIBLE, me("image_brand_red_point").getVisibility());
		// The brand row starts a system settings screen by its action string, and opening it hides
		// the red dot.
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", opened("layout_body_brand").getAction());
		assertEquals(View.GONE, me("image_brand_red_point").getVisibility());

		assertEquals(ExchangeHistory.class.getName(), opened("layout_body_exchange").getComponent().getClassName());
		assertEquals(CheatsHelp.class.getName(), opened("layout_body_explain").getComponent().getClassName());
		Intent feedback = opened("layout_body_feedback");
		assertEquals("问题反馈", feedback.getStringExtra("title"));
		// The feedback screen gets the signed-in user's id as the sender.
		assertEquals(run.user.id, feedback.getStringExtra("message_from"));
		assertEquals(SettingsActivity.class.getName(), opened("ssmm_userinfo_image_settings").getComponent().getClassName());
		Intent profile = opened("text_user_name");
		assertEquals(PerfectInfoActivity.class.getName(), profile.getComponent().getClassName());
		// The extra's key is spelled exactly as the screen reads it.
		assertTrue(profile.getBooleanExtra("fromMySlef", false));
		assertEquals(InviteFriendActivity.class.getName(), opened("layout_top_code").getComponent().getClassName());
	}

	@Test
	public void aBoundPhoneAndMasterShowInTheirRows() throws Exception {
		com.lf.mm.server.ServerState.User master = run.state.createUser();
		run.user.phone = "13800001111";
		// Only the server's copy changes here; the screen sees the phone and master after the
		// fetch below.
		run.state.bindMaster(run.user, master.inviteCode);
		// A null callback is passed; the test learns the result by polling the phone row.
		UserManager.getInstance(run.app).requestUserInfo(null);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return meText("layout_body_phone_text").equals("13800001111");
			}
		});
		assertEquals(master.inviteCode, meText("text_friend_invite_code"));
		// both bound: the rows have nothing more to open
		assertEquals(View.INVISIBLE, me("layout_body_phone_image").getVisibility());
		// A null intent means the click started no screen.
		assertEquals(null, opened("layout_body_phone"));
		assertEquals(null, opened("layout_body_invitation"));
	}
}
