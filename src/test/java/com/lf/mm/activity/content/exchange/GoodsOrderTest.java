/*
 * Follows a store item from its detail screen through the order screen to the success screen. The
 * server run starts with a balance of 100 and one goods item with two elements, priced 30 and 40,
 * and three params. The detail screen checks the balance before it starts the order. The order
 * screen combines the chosen element, the quantity and an address from AddressManager, and checks
 * address, then balance, then network before it charges. The test builds the address screens from
 * the intents the order started and delivers result 18 back to the order.
 */
package com.lf.mm.activity.content.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lf.mm.R;
import com.lf.mm.Waits;
import com.lf.mm.activity.content.address.AddressActivity;
import com.lf.mm.activity.content.address.edit.AddressEditActivity;
import com.lf.mm.activity.content.exchange.goods.detail.GoodsDetailActivity;
import com.lf.mm.activity.content.exchange.goods.order.GoodsOrderActivity;
import com.lf.mm.control.address.AddressManager;
import com.lf.mm.control.share.ShareManager;
import com.lf.mm.server.ExchangeRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A store item: its detail screen, the order with element, quantity and address, the success screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTest {
	private ExchangeTestRun run;

	@Before
	public void setUp() throws Exception {
		run = new ExchangeTestRun();
		run.start(100);
		seed();
	}

	@After
	public void tearDown() throws Exception {
		run.endRun();
	}

	/**
	 * Seeds the goods: price 30 against an original 59, a picture served by the run's server, an
	 * HTML description and a rule line, then the elements at 30 and 40 and three params.
	 * theDetailFailViewRetries calls it again after restarting the run, so that the retry finds
	 * the goods.
	 */
	private void seed() {
		ExchangeRoutes goods = ExchangeRoutes.of(run.server);
		goods.addGoods("cup", "保温杯", 30, 59, run.server.url("cup.png"), "<p>不锈钢内胆</p>", "每人限兑3件");
		goods.addElement("cup", "blue", "蓝色", 30, "");
		goods.addElement("cup", "red", "红色", 40, "");
		for (String param : new String[] { "容量：500ml", "材质：不锈钢", "颜色：蓝、红" }) {
			goods.addParam("cup", param);
		}
	}

	/** As StoreItemClickListener starts it. */
	private GoodsDetailActivity openDetail(String key) {
		// The detail screen takes the goods key from the good_key extra.
		Intent intent = new Intent(run.app, GoodsDetailActivity.class).putExtra("good_key", key);
		return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailShowsTheGoodsAndOpensTheOrderWhenTheBalanceCoversIt() throws Exception {
		GoodsDetailActivity detail = openDetail("cup");
		// The scroll layout shows once the goods has arrived.
		ExchangeTestRun.waitShown(detail.findViewById(R.id.goods_detail_layout_scroll));
		assertEquals("保温杯", text(detail, R.id.goods_title_text_head_title));
		// The detail screen prints prices with two decimals and strikes through the original
		// price.
		assertEquals("¥30.00", text(detail, R.id.goods_detail_text_price));
		TextView original = (TextView) detail.findViewById(R.id.goods_detail_text_orginal_value);
		assertEquals("¥59.00", original.getText().toString());
		assertTrue((original.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("每人限兑3件", text(detail, R.id.goods_detail_message_text_rule_value));
		// The params grid holds one child per param, 3 here.
		assertEquals("every param shows", 3, ((GridView) detail.findViewById(R.id.goods_detail_message_gridview_params)).getChildCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.goods_detail_scrollable_textImage).getVisibility());
		// one picture: no page dots
		assertEquals(View.GONE, detail.findViewById(R.id.goods_detail_grid_point).getVisibility());

		// With 100 against a price of 30, the exchange button starts the order with the same key.
		detail.findViewById(R.id.goods_detail_button_exchange).performClick();
		Intent order = ExchangeTestRun.started(detail, GoodsOrderActivity.class);
		assertEquals("cup", order.getStringExtra("good_key"));

		// At 20, below 30, the button only toasts and starts nothing.
		run.setBalance(20);
		detail.findViewById(R.id.goods_detail_button_exchange).performClick();
		assertEquals(detail.getString(R.string.goods_money_no_enough), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void theDetailFailViewRetries() throws Exception {
		run.stopServer();
		GoodsDetailActivity detail = openDetail("cup");
		View fail = detail.findViewById(R.id.goods_detail_layout_fail);
		// The stopped server makes the first load fail. After the restart and reseed, tapping the
		// fail view hides it, and the retry shows the goods.
		ExchangeTestRun.waitShown(fail);
		run.start(100);
		seed();
		fail.performClick();
		assertEquals(View.GONE, fail.getVisibility());
		ExchangeTestRun.waitShown(detail.findViewById(R.id.goods_detail_layout_scroll));
	}

	private GoodsOrderActivity openOrder() throws Exception {
		Intent intent = new Intent(run.app, GoodsOrderActivity.class).putExtra("good_key", "cup");
		GoodsOrderActivity order = Robolectric.buildActivity(GoodsOrderActivity.class, intent).setup().get();
		// The main layout shows once the goods has loaded.
		ExchangeTestRun.waitShown(order.findViewById(R.id.goods_order_layout_main));
		return order;
	}

	@Test
	public void anOrderOfAnElementTimesItsQuantityGoesToTheSuccessScreen() throws Exception {
		run.saveAddress("广东省", "深圳市", "南山区", "张三", "13800000000");
		final GoodsOrderActivity order = openOrder();
		// The single saved address fills the order: region and detail on one line, then name and
		// phone on the next.
		assertEquals("广东省深圳市南山区1号\n张三 13800000000", text(order, R.id.goods_order_text_address_exist_value));
		// The order prints its price with one decimal, unlike the detail screen.
		assertEquals("¥30.0", text(order, R.id.goods_order_text_price));

		GridView elements = (GridView) order.findViewById(R.id.goods_order_gridview_element);
		// Position 1 is the element at 40. Minus at quantity 1 stays at 1, plus goes to 2, and 2 ×
		// 40 = 80.
		elements.performItemClick(null, 1, 1);
		ExchangeTestRun.clickText(order, "-");
		assertEquals("1", text(order, R.id.goods_order_text_number));
		ExchangeTestRun.clickText(order, "+");
		assertEquals("2", text(order, R.id.goods_order_text_number));
		assertEquals("¥80.0", text(order, R.id.goods_order_text_price));
		order.findViewById(R.id.goods_order_button_exchange).performClick();
		Waits.until(Waits.finishing(order));
		Intent success = ExchangeTestRun.started(order, ExchangeSuccessActivity.class);
		// 100 - 80 = 20 remains, and the order keeps the element's name and the count.
		assertEquals(20, run.server.state().getUser(run.userId).balance, 0.001);
		ExchangeRoutes.Order made = ExchangeRoutes.of(run.server).getOrders(run.userId).get(0);
		assertEquals("红色", made.goodsName);
		assertEquals(2, made.count);

		// the success screen shares the user's link
		ExchangeSuccessActivity done = Robolectric.buildActivity(ExchangeSuccessActivity.class, success).setup().get();
		done.findViewById(R.id.exchange_success_button_share).performClick();
		String content = ShareManager.getInstance(run.app).getSocialService().getShareContent();
		// The shared text opens with a fixed line and ends with the share url plus the user id;
		// back then finishes the screen.
		assertTrue(content, content.startsWith("今天白赚了10元话费"));
		assertTrue(content, content.endsWith(run.app.getString(R.string.ssmm_share_url) + run.userId));
		done.findViewById(R.id.image_head_back).performClick();
		assertTrue(done.isFinishing());
	}

	@Test
	public void theOrderChecksAddressThenBalanceThenNetwork() throws Exception {
		GoodsOrderActivity order = openOrder();
		// With no address saved, the add layout shows and exchange is refused with the address
		// warning.
		assertEquals(View.VISIBLE, order.findViewById(R.id.goods_order_layout_address_add).getVisibility());
		order.findViewById(R.id.goods_order_button_exchange).performClick();
		assertEquals(order.getString(R.string.goods_order_warn_addreess), ShadowToast.getTextOfLatestToast());

		// add an address: the edit screen answers 18, and the order reads the saved one
		order.findViewById(R.id.goods_order_layout_address_add).performClick();
		// The add layout opens the editor for a result with key 18.
		Intent add = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(AddressEditActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(18, add.getIntExtra("address_result_key", 0));
		String first = run.saveAddress("北京市", "北京市", "东城区", "李四", "13900000000");
		run.saveAddress("广东省", "深圳市", "南山区", "张三", "13800000000");
		// The manager reloads and is waited on, so the result delivered next finds both addresses;
		// the order then shows the first one saved.
		AddressManager.getInstance(run.app).loadAddresses(run.userId);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return AddressManager.getInstance(run.app).getAddresses().size() == 2;
			}
		});
		shadowOf(order).receiveResult(add, 18, null);
		assertTrue(text(order, R.id.goods_order_text_address_exist_value).startsWith("北京市北京市东城区"));

		// pick the other one in the address list: the order reads it
		order.findViewById(R.id.goods_order_layout_address_exist).performClick();
		// The existing-address layout opens the address list for a result. The list is built from
		// that intent, so it carries the order's key and answers 18.
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
		AddressActivity list = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
		final android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.goods_address_listview);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		});
		// Row 1 is the second saved address. After the result is delivered, the order shows it and
		// the manager's address id no longer matches the first one.
		rows.performItemClick(null, 1, 1);
		assertEquals(18, shadowOf(list).getResultCode());
		shadowOf(order).receiveResult(pick, 18, null);
		assertTrue(text(order, R.id.goods_order_text_address_exist_value).startsWith("广东省深圳市南山区"));
		assertTrue(!first.equals(AddressManager.getInstance(run.app).getAddress().getId()));

		// 3 × 30 is over a balance of 80: nothing is sent, the button says so
		run.setBalance(80);
		// Two plus taps take the quantity from 1 to 3 at the price of 30 the order showed.
		ExchangeTestRun.clickText(order, "+");
		ExchangeTestRun.clickText(order, "+");
		assertEquals(order.getString(R.string.goods_money_no_enough), text(order, R.id.goods_order_button_exchange));
		// Clears the toast record, so a null afterwards proves the refused tap showed no toast.
		ShadowToast.reset();
		order.findViewById(R.id.goods_order_button_exchange).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());

		// Back at 2, 60 is within 80, so the network is the next check. With none, the disconnect
		// toast shows and the balance stays at 80.
		ExchangeTestRun.clickText(order, "-");
		run.noNetwork();
		order.findViewById(R.id.goods_order_button_exchange).performClick();
		assertEquals(order.getString(R.string.web_disconnect), ShadowToast.getTextOfLatestToast());
		assertEquals(80, run.server.state().getUser(run.userId).balance, 0.001);
	}
}
