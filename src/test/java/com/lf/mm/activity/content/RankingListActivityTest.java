/*
 * Seeds users with incomes, apprentices and one goods order on the server, opens
 * RankingListActivity with a show type and waits for its progress dialog to close. The pager holds
 * three pages, read through pageViews: 0 recent exchanges, 1 income, 2 invites; each type button
 * switches the page and the board at the bottom. The board shows only for a user with an account,
 * and its text is either a link to earn or the user's own figure. Further tests cover a row with a
 * short phone, the board coming back on resume after a sign-in with an account, the order picture
 * screen and the retry after a failed load without network.
 */
package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.mm.Waits;
import com.lf.mm.control.ServerRequest;
import com.lf.mm.server.ExchangeRoutes;
import com.lf.mm.server.ServerState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/** The rankings (from the home tab's top list) and the order picture a recent exchange opens. */
@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest extends SignedInUserTest {
	/**
	 * Kept so that a test can pause and resume the screen around a new sign-in.
	 */
	private ActivityController<RankingListActivity> controller;

	private ServerState.User createUser(String name, double income) {
		ServerState.User u = server.state().createUser();
		u.name = name;
		// Only a positive income is added, today and under the type "分享"; with 0 the user has no
		// income at all.
		if (income > 0) {
			server.state().addIncome(u.id, ServerState.today(), "分享", income);
		}
		return u;
	}

	/** The board shows only for a user with an account. */
	private void giveAccount() throws Exception {
		user.account = "xiaoming";
		// A fresh sign-in is how the account set on the server reaches the app.
		signIn("qq-open-1", "小明");
	}

	/** 小红 (5 yuan, 2 apprentices, one goods order), 小刚 (3 yuan), the user 小明 (no income, 1 apprentice). */
	private void seed() throws Exception {
		giveAccount();
		ServerState st = server.state();
		// Set to zero before the three bindings below; with it the signed-in user, who has no
		// income, stays out of the income list, which shows only 2 rows.
		st.setInviteReward(0);
		ServerState.User red = createUser("小红", 5);
		createUser("小刚", 3);
		// Three unnamed apprentices: two for 小红, one for the signed-in user.
		st.bindMaster(createUser("", 0), red.inviteCode);
		st.bindMaster(createUser("", 0), red.inviteCode);
		st.bindMaster(createUser("", 0), user.inviteCode);

		// A 40 by 30 picture; its width of 40 is checked after the order screen loads it.
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		server.serveFile("goods/g1.png", png.toByteArray());
		ExchangeRoutes.of(server).addGoods("g1", "保温杯", 1, 2, server.url("goods/g1.png"), "", "");
		ExchangeRoutes.of(server).addElement("g1", "e1", "白色", 1, "");
		// The address is saved through the app's own request, and its returned id is used for the
		// order.
		JSONObject address = (JSONObject) ServerRequest.postSync(app, "address/save", new JSONObject().put("userId", red.id)
				.put("detail", "一号").put("name", "小红").put("phone", "13800000000"));
		ServerRequest.postSync(app, "exchange/goodsOrder", new JSONObject().put("userId", red.id).put("goodsKey", "g1")
				.put("elementId", "e1").put("addressId", address.optString("id")));
	}

	private RankingListActivity open(int showType) throws Exception {
		// The show type extra picks the page the screen opens on.
		Intent intent = new Intent(app, RankingListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(RankingListActivity.EXTRE_TYPE, showType);
		controller = Robolectric.buildActivity(RankingListActivity.class, intent).setup();
		final RankingListActivity activity = controller.get();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the progress dialog to close, that is, for the first load to finish.
				return !activity.progressDialog.isShowing();
			}
		});
		return activity;
	}

	private static View view(Context context, View parent, String id) {
		// Looks the id up by name in the app's package at run time.
		return parent.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
	}

	private static String text(RankingListActivity activity, String id) {
		return ((TextView) view(activity, activity.getWindow().getDecorView(), id)).getText().toString();
	}

	private static ListView list(RankingListActivity activity, int page) {
		// The page is one of pageViews; its list has the same id name on every page.
		return (ListView) view(activity, (View) activity.pageViews.get(page), "layout_list");
	}

	@Test
	public void theThreeListsAndTheUsersOwnBoard() throws Exception {
		seed();
		RankingListActivity activity = open(RankingListActivity.TYPE_INCOME);

		// the income list opens; the user is not in it and gets the link to earn
		assertEquals(1, activity.viewPager.getCurrentItem());
		// Two rows: 小红 with 5 and 小刚 with 3.
		assertEquals(2, list(activity, 1).getAdapter().getCount());
		// The colour is looked up by name, so the income button has the selected colour.
		assertEquals(activity.getResources().getColor(activity.getResources().getIdentifier("ssmm_color_text_4", "color", activity.getPackageName())),
				activity.incomeButton.getCurrentTextColor());
		// "100+" is the rank shown for a user who is not in the list.
		assertEquals("100+", text(activity, "user_ranking"));
		assertEquals("使用了1天", text(activity, "user_sub_title"));
		assertEquals("去赚钱>", text(activity, "bottom_user_info"));
		view(activity, activity.getWindow().getDecorView(), "bottom_user_info").performClick();
		assertEquals(NewTaskListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// the invites list: second with one apprentice, and the count is no longer a link
		activity.popularButton.performClick();
		assertEquals(2, activity.viewPager.getCurrentItem());
		// Second with one apprentice, behind 小红's two.
		assertEquals("2", text(activity, "user_ranking"));
		assertEquals("1人", text(activity, "bottom_user_info"));
		// On the invites page the count is shown with no click listener.
		assertFalse(view(activity, activity.getWindow().getDecorView(), "bottom_user_info").hasOnClickListeners());

		// the recent exchanges: 小红's order; the user has none
		activity.exchangeButton.performClick();
		assertEquals(0, activity.viewPager.getCurrentItem());
		assertEquals("近期未兑换", text(activity, "bottom_user_info"));
		// The row is built through getView, so no layout pass is needed.
		View row = list(activity, 0).getAdapter().getView(0, null, list(activity, 0));
		assertEquals("小红", ((TextView) view(activity, row, "user_name")).getText().toString());
		assertEquals("保温杯", ((TextView) view(activity, row, "msg_info")).getText().toString());

	}

	@Test
	public void theBoardComesBackAfterASignInWithAnAccountAndAShortPhoneShowsAsItIs() throws Exception {
		user.account = "";
		signIn("qq-open-1", "小明");
		// An unnamed user with income 5 and a five-digit phone; the row shows the phone unchanged.
		createUser("", 5).phone = "10086";
		RankingListActivity activity = open(RankingListActivity.TYPE_INCOME);
		ListView incomes = list(activity, 1);
		View row = incomes.getAdapter().getView(0, null, incomes);
		assertEquals("10086", ((TextView) view(activity, row, "user_name")).getText().toString());
		View board = view(activity, activity.getWindow().getDecorView(), "user_info_borad");
		// No account, so the board is hidden.
		assertEquals(View.GONE, board.getVisibility());

		// signed in elsewhere with an account, then back here
		controller.pause();
		giveAccount();
		controller.resume();
		assertEquals(View.VISIBLE, board.getVisibility());
		assertEquals("去赚钱>", text(activity, "bottom_user_info"));
	}

	@Test
	public void aRecentExchangeOpensItsOrderPicture() throws Exception {
		seed();
		RankingListActivity activity = open(RankingListActivity.TYPE_EXCHANGE);
		ListView exchanges = list(activity, 0);
		// Clicking row 0 starts the picture screen with the goods picture's URL.
		exchanges.performItemClick(exchanges.getAdapter().getView(0, null, exchanges), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(server.url("goods/g1.png"), started.getStringExtra(RankingListShaiDanActivity.URL));

		// The picture screen is built from the started intent itself, extras included.
		final RankingListShaiDanActivity shaiDan = Robolectric.buildActivity(RankingListShaiDanActivity.class, started).setup().get();
		assertEquals("兑换成功晒单后奖￥1.00元", ((TextView) view(shaiDan, shaiDan.getWindow().getDecorView(), "info")).getText().toString());
		final ImageView picture = (ImageView) view(shaiDan, shaiDan.getWindow().getDecorView(), "image_detail");
		// The picture loads in the background; the wait ends once a bitmap is set.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() instanceof BitmapDrawable;
			}
		});
		assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void withoutNetworkThePagesShowTheRetry() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is kept so that it can be put back later in the test.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// No network and no server, so the first load fails.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		stopServer();
		RankingListActivity activity = open(RankingListActivity.TYPE_EXCHANGE);
		// The fail view on page 0, the recent exchanges.
		View failView = view(activity, (View) activity.pageViews.get(0), "ssmm_income_detail_layout_fail");
		assertEquals(View.VISIBLE, failView.getVisibility());

		// back online: the retry loads the lists
		shadowOf(connectivity).setActiveNetworkInfo(online);
		startServer();
		signIn("qq-open-1", "小明");
		createUser("小红", 5);
		failView.performClick();
		final RankingListActivity ranking = activity;
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the dialog closes and getSecondData holds one entry.
				return !ranking.progressDialog.isShowing() && ranking.rankingAdapter.getSecondData().size() == 1;
			}
		});
		// After the retry succeeds the fail view is hidden and the list shows.
		assertEquals(View.GONE, failView.getVisibility());
		assertEquals(View.VISIBLE, list(activity, 0).getVisibility());
	}
}
