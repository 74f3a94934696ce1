package com.lf.mm.control.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.address.AddressManager;
import com.lf.mm.control.address.model.AddressInfo;
import com.lf.mm.control.exchange.bean.GoodsInfo;
import com.lf.mm.control.exchange.model.ExchangeRecord;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.ExchangeRoutes;
import com.lf.mm.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/** Exchanges against the server stand-in: the balance rule, the orders, the refreshed money. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRequestManagerTest extends ServerRun {

	@Before
	public void setUp() throws Exception {
		ExchangeRoutes exchange = ExchangeRoutes.of(server);
		exchange.addProduct("5", "p10", "10元话费", "10", 10, 1);
		exchange.addProduct("7", "q5", "5Q币", "5", 5, 1);
		exchange.addGoods("cup", "水杯", 8, 12, "http://127.0.0.1/cup.png", "", "");
		exchange.addElement("cup", "cup-red", "红色", 8, "http://127.0.0.1/red.png");
		signIn(UserManager.PLATFORM_QQ, "qq-open-9", "小红", "");
	}

	private List<ExchangeRecord> history() throws Exception {
		Answer answer = new Answer();
		ExchangeRequestManager.getInstance(app).requestExchangeHistory(0, 100, answer);
		return (List<ExchangeRecord>) answer.await().result;
	}

	@Test
	public void anExchangeOverTheBalanceIsRefusedAndLeavesTheBalance() throws Exception {
		server.state().addIncome(userId, ServerState.today(), "分享", 9.5);

		Answer answer = new Answer();
		ExchangeRequestManager.getInstance(app).requestExchange(userId, "5", "p10", "13800138000", 1, answer);
		answer.await();
		assertEquals(403, answer.code);
		assertEquals("余额不足", answer.message);
		assertEquals(9.5, server.state().getUser(userId).balance, 0.001);
		assertEquals(0, history().size());
	}

	@Test
	public void aSuccessfulExchangeLowersTheBalanceAndAddsAHistoryOrder() throws Exception {
		server.state().addIncome(userId, ServerState.today(), "分享", 30);
		MoneyManager.getInstance(app).requestIncomeInfo(new Answer());
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "30.00".equals(MoneyManager.getInstance(app).getBalance());
			}
		});
		shadowOf(app).clearBroadcastIntents();
		Answer products = new Answer();
		ExchangeRequestManager.getInstance(app).requestProducts("7", products);
		GoodsInfo qq = (GoodsInfo) products.await().result;
		assertEquals("q5", qq.getProducts().get(0).getProductId());

		Answer charge = new Answer();
		ExchangeRequestManager.getInstance(app).requestExchange(userId, "7", "q5", "12345678", 1, charge);
		charge.await();
		assertTrue(charge.message, charge.result instanceof ExchangeRecord);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "25.00".equals(MoneyManager.getInstance(app).getBalance());
			}
		});
		assertTrue(sent(ActionConstants.ACTION_MONEY_CHANGED));

		// a store item, two of an element, to a saved address
		AddressInfo address = new AddressInfo();
		address.setRegion("广东", "深圳", "南山");
		address.setDetail("科技园1号");
		address.setName("小红");
		address.setPhone("13800138000");
		AddressManager.getInstance(app).saveAddress(userId, address);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return AddressManager.getInstance(app).getAddress() != null;
			}
		});
		Answer order = new Answer();
		ExchangeRequestManager.getInstance(app).exchange(userId, "cup", "cup-red",
				AddressManager.getInstance(app).getAddress().getId(), 2, order);
		order.await();
		assertTrue(order.message, order.result instanceof ExchangeRecord);
		assertEquals(9.0, server.state().getUser(userId).balance, 0.001);

		List<ExchangeRecord> records = history();
		assertEquals(2, records.size());
		assertEquals("3", records.get(0).getType());
		assertEquals("16.00", records.get(0).getPrice());
		assertEquals("2", records.get(0).getCount());
		assertEquals("7", records.get(1).getType());
		assertEquals("12345678", records.get(1).getPhone());
		assertEquals("兑换成功", records.get(1).getStatus());
	}

	@Test
	public void aFailedRequestReachesOnError() throws Exception {
		Answer unknown = new Answer();
		ExchangeRequestManager.getInstance(app).requestGoodsDetail("none", unknown);
		unknown.await();
		assertEquals(404, unknown.code);

		stopServer();
		Answer offline = new Answer();
		ExchangeRequestManager.getInstance(app).requestGoods(0, 10, offline);
		offline.await();
		assertEquals(ServerRequest.CODE_FAIL, offline.code);
	}
}
