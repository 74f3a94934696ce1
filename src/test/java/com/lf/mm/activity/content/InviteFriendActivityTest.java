/*
 * Tests the invite screen against the inherited server and signed-in user. Helpers seed friends
 * bound to the user's invite code and a new-hand task whose second sub-task carries that code.
 * Another helper builds the screen and waits until the loading dialog is closed and the friend
 * list holds the expected number of rows. The tests cover the money and friend rows, the rules
 * row, and the share board with its copy and share buttons. They also cover paging ten friends at
 * a time, a reload when the new-hand task arrives late, and the fail and empty views.
 */
package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lf.mm.Waits;
import com.lf.mm.control.NoviceTaskManager;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.share.ShareManager;
import com.lf.mm.server.ConfigRoutes;
import com.lf.mm.server.ServerState;
import com.lf.mm.server.TaskRoutes;
import com.lf.mm.view.tools.NoFriendView;
import com.lf.view.tools.activity.WebActivity;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The invite page (from the home tab and the "me" tab): money, invited friends, the share board. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest extends SignedInUserTest {

	/**
	 * Creates count users named with a running index starting at 1, and binds each to this user's
	 * invite code.
	 */
	private void addFriends(int count) throws Exception {
		for (int i = 1; i <= count; i++) {
			ServerState.User friend = server.state().createUser();
			friend.name = "徒弟" + i;
			server.state().bindMaster(friend, user.inviteCode);
		}
	}

	/** The new-hand task; its sub-task of type "2" carries the invite code. */
	private void giveNewHandTask() throws Exception {
		// Each sub-task gives its type under entry.extras. The first is type 1; the second is type
		// 2 and sets shareValue to the invite code.
		JSONObject login = new JSONObject().put("id", "s1").put("entry", new JSONObject().put("extras", new JSONObject().put("type", "1")));
		JSONObject invite = new JSONObject().put("id", "s2").put("shareValue", user.inviteCode)
				.put("entry", new JSONObject().put("extras", new JSONObject().put("type", "2")));
		TaskRoutes.of(server).setNoviceTask(new JSONObject().put("id", "n1").put("subTasks", new JSONArray().put(login).put(invite)));
	}

	private InviteFriendActivity open(final int rows) throws Exception {
		final InviteFriendActivity activity = Robolectric
				.buildActivity(InviteFriendActivity.class, new Intent(app, InviteFriendActivity.class)).setup().get();
		waitLoaded(activity, rows);
		return activity;
	}

	/**
	 * Waiting on both the closed dialog and the row count keeps a test from reading the list while
	 * a load, or a later page, is still due.
	 */
	private static void waitLoaded(final InviteFriendActivity activity, final int rows) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.loadingDialog.isShowing() && activity.friendList.size() == rows;
			}
		});
	}

	private static View view(Context context, View parent, String id) {
		return parent.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
	}

	@Test
	public void theFriendsAndTheInviteSharedThroughTheBoard() throws Exception {
		addFriends(2);
		giveNewHandTask();
		ConfigRoutes config = ConfigRoutes.of(server);
		config.addHelp("如何收徒", "http://127.0.0.1/help/0");
		config.addHelp("常见问题", "http://127.0.0.1/help/1");
		config.addHelp("收益规则", "http://127.0.0.1/help/2");
		// The help list and the new-hand task are loaded first and waited on. The third help entry
		// backs the rules row, and the task supplies the invite code.
		ConfigUtil.loadOnlineConfig(app);
		NoviceTaskManager.getInstance(app).load();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ConfigUtil.getHelpList(app).size() == 3 && NoviceTaskManager.getInstance(app).getNoviceTask() != null;
			}
		});

		// two friends and the rule row; the money the server gave (two invite rewards)
		final InviteFriendActivity activity = open(3);
		// Two bound friends at 2.00 each give the expected 4.00. The balance is waited on because
		// it can arrive after the list.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "4.00".equals(activity.curBalanceText.getText().toString());
			}
		});
		assertEquals("4.00", activity.allIncomeText.getText().toString());
		assertEquals("2人", activity.studentNumText.getText().toString());
		View first = activity.friendAdapter.getView(0, null, activity.listView);
		assertEquals("徒弟1", ((TextView) view(activity, first, "text_friend_name")).getText().toString());
		assertEquals("2.00", ((TextView) view(activity, first, "text_friend_income")).getText().toString());
		// Row 2 comes after the two friends and is the rules row. Its click opens the third help
		// entry's URL.
		activity.friendAdapter.getView(2, null, activity.listView).performClick();
		Intent rules = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals("http://127.0.0.1/help/2", rules.getStringExtra("showUri"));

		// the invite: id, invite code and link in the text, then the board
		view(activity, activity.getWindow().getDecorView(), "layout_btn_sure").performClick();
		// The expected share text puts the user id, the invite code and this link into one
		// sentence.
		String url = "http://127.0.0.1:18080/invite?uid=" + user.id;
		assertEquals("我的ID是" + user.id + "，注册时填我的邀请码" + user.inviteCode + "，一起做任务赚零花钱：" + url,
				ShareManager.getInstance(app).getSocialService().getShareContent());
		// The board is the latest popup window the app showed after the click.
		PopupWindow board = shadowOf(app).getLatestPopupWindow();
		assertTrue(board.isShowing());
		View content = board.getContentView();
		view(activity, content, "custome_layout_invite_code").performClick();
		assertEquals(user.inviteCode, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		view(activity, content, "wechat").performClick();
		shadowOf(activity.getMainLooper()).idle();
		// After a share button is clicked, idling the looper lets the share result post its toast,
		// and the board should then be closed.
		assertEquals("WEIXIN平台分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(board.isShowing());

		// a refused share says so
		UMSocialService.setShareResult(500);
		try {
			view(activity, activity.getWindow().getDecorView(), "layout_btn_sure").performClick();
			view(activity, shadowOf(app).getLatestPopupWindow().getContentView(), "qzone").performClick();
			shadowOf(activity.getMainLooper()).idle();
			assertEquals("QZONE平台分享失败", ShadowToast.getTextOfLatestToast());
		} finally {
			UMSocialService.setShareResult(200);
		}
	}

	@Test
	public void pagesOfTenAndTheNewHandTaskThatArrivesLate() throws Exception {
		// Twelve friends need two pages of ten, so the first load is waited on at 10 rows.
		addFriends(12);
		final InviteFriendActivity activity = open(10);
		// With no new-hand task there is no invite code yet, and the friend detail layout is still
		// visible.
		assertNull(activity.inviteCode);
		assertEquals(View.VISIBLE, view(activity, activity.getWindow().getDecorView(), "layout_get_friend_detail").getVisibility());

		// the list's load-more footer asks for the second page
		ViewGroup footer = (ViewGroup) activity.listView.getAdapter().getView(activity.listView.getAdapter().getCount() - 1, null, activity.listView);
		footer.getChildAt(0).performClick();
		waitLoaded(activity, 12);
		// Index 10 is the first friend on the second page.
		assertEquals("徒弟11", ((TextView) view(activity, activity.friendAdapter.getView(10, null, activity.listView), "text_friend_name")).getText().toString());

		// the new-hand task arrives: the page reloads from the first page, with its invite code
		giveNewHandTask();
		// Loading the task while the screen is open makes the screen set inviteCode and reload, so
		// the list goes back to the first ten.
		NoviceTaskManager.getInstance(app).load();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.inviteCode != null;
			}
		});
		waitLoaded(activity, 10);
		assertEquals(user.inviteCode, activity.inviteCode);
		assertEquals("徒弟1", ((TextView) view(activity, activity.friendAdapter.getView(0, null, activity.listView), "text_friend_name")).getText().toString());
	}

	@Test
	public void aFailedLoadRetriesAndNoFriendsShowTheEmptyView() throws Exception {
		stopServer();
		final InviteFriendActivity activity = open(0);
		// After a failed load, the fail view is attached to the content layout.
		assertTrue(activity.failView.getParent() == activity.contentLayout);

		startServer();
		signIn("qq-open-1", "小明");
		// The retry detaches the fail view. With no friends, the content layout's last child
		// becomes a NoFriendView and the student layout is hidden.
		activity.failView.performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.loadingDialog.isShowing() && activity.failView.getParent() == null
						&& activity.contentLayout.getChildAt(activity.contentLayout.getChildCount() - 1) instanceof NoFriendView;
			}
		});
		assertEquals(View.GONE, view(activity, activity.getWindow().getDecorView(), "layout_my_sudent").getVisibility());
	}
}
