/*
 * Opens the exchange history screen against a server run with a balance of 2000. Orders are seeded
 * by posting phone charges through the run, then some fields of the returned orders are edited
 * before the screen opens. Tests wait for the screen's items list to reach a count, then render
 * rows through its adapter and read their texts. The load-more footer, the fail view and the
 * no-data view are read through fields the screen exposes to this package. The last test follows
 * the contact button to the support chat and the feedback entry to the feedback page.
 */
package com.lf.mm.activity.content.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.easemob.helpdeskdemo.ui.LoginActivity;
import com.lf.mm.R;
import com.lf.mm.Waits;
import com.lf.mm.control.share.ShareManager;
import com.lf.mm.server.ExchangeRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The exchange history from the "me" tab, and the feedback page it opens. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeHistoryTest {
	private ExchangeTestRun run;

	@Before
	public void setUp() throws Exception {
		run = new ExchangeTestRun();
		// 2000 covers the 101 charges of 10 in the paging test, 1010 in all.
		run.start(2000);
	}

	@After
	public void tearDown() throws Exception {
		run.endRun();
	}

	/** n phone charges of 10 yuan; the user's orders, newest first. */
	private List<ExchangeRoutes.Order> charge(int n) throws Exception {
		// Adds the 10-yuan phone product that the charges buy. Each post is sent from the test's
		// thread with the user id added.
		ExchangeRoutes.of(run.server).addProduct("5", "p10", "10元话费", "10", 10, 1);
		for (int i = 0; i < n; i++) {
			run.post("exchange/charge", new JSONObject().put("type", "5").put("productId", "p10")
					.put("account", "13800000000"));
		}
		return ExchangeRoutes.of(run.server).getOrders(run.userId);
	}

	/**
	 * Kept so that a test can pause and resume the screen after open.
	 */
	private ActivityController<ExchangeHistory> controller;

	/** As UserInfoView starts it. */
	private ExchangeHistory open() {
		controller = Robolectric.buildActivity(ExchangeHistory.class, new Intent(run.app, ExchangeHistory.class)).setup();
		return controller.get();
	}

	/**
	 * Polls the screen's items list, which grows as pages arrive.
	 */
	private void waitRows(final ExchangeHistory history, final int count) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return history.items.size() == count;
			}
		});
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersComeInPagesOfAHundredWithTheirRows() throws Exception {
		// 101 orders make one full page of 100 plus one more. Edits to indices 0 to 3 turn the
		// first four rows into a failed order, one under review, a store item and an unknown type
		// 9.
		List<ExchangeRoutes.Order> orders = charge(101);
		orders.get(0).status = "兑换失败";
		orders.get(1).status = "审核中";
		ExchangeRoutes.Order goods = orders.get(2);
		goods.type = "3";
		goods.title = "保温杯";
		goods.goodsName = "蓝色";
		goods.price = 9.9;
		goods.count = 2;
		orders.get(3).type = "9";

		ExchangeHistory history = open();
		// The first page stops at 100, and by then the wait dialog is gone.
		waitRows(history, 100);
		assertFalse(history.waitDialog.isShowing());
		ListAdapter list = history.listView.getAdapter();
		// The last adapter item is the load-more footer, and its first child is the button,
		// visible while more may follow.
		TextView loadMore = (TextView) ((ViewGroup) list.getView(list.getCount() - 1, null, history.listView)).getChildAt(0);
		assertEquals(View.VISIBLE, loadMore.getVisibility());
		loadMore.performClick();
		// The second page brings the 101st order; with nothing more to load, the footer hides.
		waitRows(history, 101);
		assertEquals(View.GONE, loadMore.getVisibility());

		// Row texts depend on status and type. A failed row labels its tip with the failure
		// reason, and a row under review shows the review delay. A type 3 row shows its title,
		// then the price to two decimals with the element and the count.
		View failed = history.adapter.getView(0, null, history.listView);
		assertEquals("兑换失败", text(failed, R.id.exchange_history_text_status));
		assertEquals("失败原因：", text(failed, R.id.exchange_history_txt_tip));
		View review = history.adapter.getView(1, null, history.listView);
		assertEquals("审核中", text(review, R.id.exchange_history_text_status));
		assertEquals("2~3个工作日，周末不审核。", text(review, R.id.exchange_history_txt_content));
		View store = history.adapter.getView(2, null, history.listView);
		assertEquals("保温杯", text(store, R.id.exchange_history_store_text_title));
		assertEquals("¥ 9.90 蓝色 ×2", text(store, R.id.exchange_history_store_text_specification));
		// a type the list does not know is an empty row, not a crash
		assertFalse(history.adapter.getView(3, null, history.listView) instanceof ViewGroup);
		// Row 4 is unedited: a successful phone charge, titled with the product name and showing
		// the account.
		View card = history.adapter.getView(4, null, history.listView);
		assertEquals("兑换10元话费", text(card, R.id.exchange_history_text_title));
		assertEquals("13800000000", text(card, R.id.exchange_history_text_phone));
		assertEquals("兑换成功", text(card, R.id.exchange_history_text_status));
		assertEquals("到帐时间：", text(card, R.id.exchange_history_txt_tip));

		// "share the order" of a successful row shares the user's link
		card.findViewById(R.id.exchange_history_recharge_shareorder).performClick();
		// The shared content ends with the share url followed by the user id. The share button on
		// the row under review has no listener at all.
		String content = ShareManager.getInstance(run.app).getSocialService().getShareContent();
		assertTrue(content, content.endsWith(run.app.getString(R.string.ssmm_share_url) + run.userId));
		assertFalse(review.findViewById(R.id.exchange_history_recharge_shareorder).hasOnClickListeners());
	}

	@Test
	public void aFailedLoadShowsTheFailViewAndItsRetryTheNoDataView() throws Exception {
		// With the server stopped, the first load fails: the fail view shows, and so does a toast.
		run.stopServer();
		ExchangeHistory history = open();
		ExchangeTestRun.waitShown(history.failView);
		assertTrue(ShadowToast.getTextOfLatestToast() != null);

		run.start(2000);
		// The retry after the restart finds no orders, so the no-data view replaces the fail view.
		history.failView.performClick();
		ExchangeTestRun.waitShown(history.noDataView);
		assertEquals(View.GONE, history.failView.getVisibility());

		// the no-data view loads again when the screen comes back
		charge(1);
		// Pausing and resuming makes the screen load again; it now finds the one charge and hides
		// the no-data view.
		controller.pause().resume();
		waitRows(history, 1);
		assertEquals(View.GONE, history.noDataView.getVisibility());
	}

	@Test
	public void contactOpensTheSupportChatAndTheFeedbackPageClosesOnBack() throws Exception {
		// No orders are seeded, so the screen settles on the no-data view before the buttons are
		// tried.
		ExchangeHistory history = open();
		ExchangeTestRun.waitShown(history.noDataView);

		history.findViewById(R.id.ssmm_exchange_history_conntact).performClick();
		// The support chat gets a title, the account from resources, a fixed routing value, the
		// user id as its name, and a description that contains the device model line.
		Intent chat = ExchangeTestRun.started(history, LoginActivity.class);
		assertEquals("联系客服", chat.getStringExtra("title"));
		assertEquals(run.app.getString(R.string.ease_customer_account), chat.getStringExtra("userId"));
		assertEquals("duihuan", chat.getStringExtra("message_to"));
		assertEquals(run.userId, chat.getStringExtra("trueName"));
		assertTrue(chat.getStringExtra("description").contains("机型:"));

		ArrayList<View> feedback = new ArrayList<View>();
		// The feedback entry is found by its text rather than an id. The intent it started is then
		// used to build the feedback page.
		history.getWindow().getDecorView().findViewsWithText(feedback, "问题反馈", View.FIND_VIEWS_WITH_TEXT);
		feedback.get(0).performClick();
		Intent intent = ExchangeTestRun.started(history, ExchangeFeedbackActivity.class);
		ExchangeFeedbackActivity page = Robolectric.buildActivity(ExchangeFeedbackActivity.class, intent).setup().get();
		ArrayList<View> text = new ArrayList<View>();
		page.getWindow().getDecorView().findViewsWithText(text, page.getString(R.string.exchange_feedback_text),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, text.size());
		// The page's back image finishes it.
		page.findViewById(R.id.exchange_feedback_image_back).performClick();
		assertTrue(page.isFinishing());
	}
}
