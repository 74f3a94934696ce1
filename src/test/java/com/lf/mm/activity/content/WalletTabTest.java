/*
 * Tests the wallet tab's exchange pages end to end: each test launches MainActivity through
 * MainRun with seeded data and opens the exchange menu. A test picks a product in a page's grid,
 * types the account, and taps exchange and then the dialog's OK button. It then waits for the
 * success activity, for MoneyManager's new balance, and for the order the server recorded. The
 * store test pages its goods list by calling loadNextPage directly. Pages other than the first
 * visible one are remade and reloaded with their page type before use.
 */
package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.mm.Waits;
import com.lf.mm.activity.content.View.exchange.ExchangeStoreFragment;
import com.lf.mm.activity.content.exchange.ExchangeSuccessActivity;
import com.lf.mm.activity.content.exchange.goods.detail.GoodsDetailActivity;
import com.lf.mm.control.exchange.model.ExchangeGoods;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.server.ExchangeRoutes;
import com.mobi.tool.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The wallet tab: the four exchange pages, each job from the product to the order. */
@RunWith(RobolectricTestRunner.class)
public class WalletTabTest {
	/**
	 * Created in setUp and stopped in tearDown, so each test gets a fresh launch.
	 */
	private MainRun run;

	@Before
	public void setUp() throws Exception {
		run = new MainRun().launch();
		// Every test starts on the exchange menu.
		run.click("layout_menu_exchange");
	}

	@After
	public void tearDown() throws Exception {
		// @After runs even when a test fails, so the run is always stopped.
		run.stop();
	}

	private String button(String idName) {
		return MainRun.text(run.activity, idName);
	}

	/**
	 * The position doubles as the item id, and no row view is passed.
	 */
	private void pick(String gridId, int position) {
		((GridView) run.view(gridId)).performItemClick(null, position, position);
	}

	private void type(String idName, String text) {
		((EditText) run.view(idName)).setText(text);
	}

	/** Taps the exchange button, then the dialog's confirming button. */
	private Dialog confirm(String buttonId) {
		// The latest dialog is taken as the one the exchange button just opened, and it must be
		// showing before its OK button is tapped.
		run.click(buttonId);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(ResourceUtil.getId(run.activity, "btn_ok")).performClick();
		return dialog;
	}

	private Intent awaitStarted() throws Exception {
		// A one-slot array lets the anonymous Callable hand back the intent, and each poll
		// consumes the next started activity.
		final Intent[] started = new Intent[1];
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = run.nextStarted();
				return started[0] != null;
			}
		});
		return started[0];
	}

	private void awaitBalance(final String balance) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return balance.equals(MoneyManager.getInstance(run.app).getBalance());
			}
		});
	}

	/** The page's view is made again, as a pager or the back stack does, and its products loaded again. */
	private void remakePage(String containerId, final String gridId, String page) throws Exception {
		FragmentManager fragments = run.activity.getSupportFragmentManager();
		Fragment fragment = fragments.findFragmentById(ResourceUtil.getId(run.activity, containerId));
		// Detaching and then attaching recreates the fragment's view; executePendingTransactions
		// makes each step happen now instead of later on the looper.
		fragments.beginTransaction().detach(fragment).commit();
		fragments.executePendingTransactions();
		fragments.beginTransaction().attach(fragment).commit();
		fragments.executePendingTransactions();
		// The reload is asked for with the page's type code, and the wait ends once the grid has
		// an adapter.
		run.activity.walletPage.loadData(page);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return run.hasAdapter(gridId);
			}
		});
	}

	@Test
	public void aPhoneChargeGoesToTheServerAndARefusedOneShowsTheServersMessage() throws Exception {
		pick("exchange_telcharge_grid", 1);
		// Item 1 costs more than the seeded balance, so the button shows the insufficient-balance
		// label; item 0 is affordable and shows the confirm label.
		assertEquals("余额不足", button("lexchange_telcharge_sure"));
		pick("exchange_telcharge_grid", 0);
		assertEquals("确认兑换", button("lexchange_telcharge_sure"));
		type("exchange_telcharge_phone", "13800001111");
		Dialog dialog = confirm("lexchange_telcharge_sure");
		// The confirm dialog echoes the typed phone number.
		assertEquals("13800001111", ((TextView) dialog.findViewById(ResourceUtil.getId(run.activity, "txt_two_value"))).getText().toString());

		assertEquals(ExchangeSuccessActivity.class.getName(), awaitStarted().getComponent().getClassName());
		// After the charge the balance is 20.00 both in MoneyManager and in the balance label,
		// which updates separately and is polled too.
		awaitBalance("20.00");
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "20.00".equals(MainRun.text(run.activity, "text_cur_balance"));
			}
		});
		ExchangeRoutes.Order order = ExchangeRoutes.of(run.server).getOrders(run.user.id).get(0);
		// A phone charge is recorded with type "5" and the typed phone number.
		assertEquals("5", order.type);
		assertEquals("13800001111", order.phone);

		// the server takes the rest meanwhile: it refuses the next one
		run.state.pay(run.user.id, 20);
		confirm("lexchange_telcharge_sure");
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("兑换失败:");
			}
		});
		// The toast is the failure prefix followed by the server's own message, and no second
		// order is recorded.
		assertEquals("兑换失败:余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ExchangeRoutes.of(run.server).getOrders(run.user.id).size());
	}

	@Test
	public void anAlipayCashOutShowsItsFeeAndGoesToTheServer() throws Exception {
		run.click("wallet_tab_alipay");
		// "6" is the Alipay page's type code, used to reload its products.
		remakePage("wallet_page_alipay", "exchange_alipay_grid", "6");
		run.click("lexchange_alipay_sure");
		// With no account typed, a toast asks for one instead of opening the dialog.
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
		type("exchange_alipay_phone", "13800001111");
		type("exchange_alipay_name", "张三");
		Dialog dialog = confirm("lexchange_alipay_sure");
		// The dialog shows the 1.0 fee, and the balance drops by it: 20.00 before, 19.00 after.
		assertEquals("1.0", ((TextView) dialog.findViewById(ResourceUtil.getId(run.activity, "txt_four_value"))).getText().toString());
		assertEquals("张三", ((TextView) dialog.findViewById(ResourceUtil.getId(run.activity, "txt_three_value"))).getText().toString());

		assertEquals(ExchangeSuccessActivity.class.getName(), awaitStarted().getComponent().getClassName());
		awaitBalance("19.00");
		ExchangeRoutes.Order order = ExchangeRoutes.of(run.server).getOrders(run.user.id).get(0);
		assertEquals("6", order.type);
		// The account holder's name is stored in the order's content.
		assertEquals("张三", order.content);
	}

	@Test
	public void qqCoinsGoToTheQqNumber() throws Exception {
		run.click("wallet_tab_qq");
		remakePage("wallet_page_qq", "exchange_qq_grid", "7");
		pick("exchange_qq_grid", 1);
		type("exchange_qq_phone", "12");
		run.click("lexchange_qq_sure");
		// A two-digit QQ number opens no dialog at all.
		assertEquals(null, ShadowDialog.getLatestDialog());
		type("exchange_qq_phone", "12345678");
		confirm("lexchange_qq_sure");

		assertEquals(ExchangeSuccessActivity.class.getName(), awaitStarted().getComponent().getClassName());
		// The QQ item chosen costs the whole balance, leaving 0.00, and the order carries the QQ
		// number in its phone field.
		awaitBalance("0.00");
		ExchangeRoutes.Order order = ExchangeRoutes.of(run.server).getOrders(run.user.id).get(0);
		assertEquals("7", order.type);
		assertEquals("12345678", order.phone);
	}

	@Test
	public void theStoreListsGoodsByPagesOfTenAndARowOpensItsDetail() throws Exception {
		// The rows are not drawn here: their price prefix is the adapter's hidden string (CANON.md),
		// so the store asks for its pages as its list's end comes into view, through loadNextPage.
		final ListView list = (ListView) run.view("exchange_store_list");
		// The first page holds 10 goods; the footer view is subtracted from the adapter count.
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
		ExchangeStoreFragment store = (ExchangeStoreFragment) run.activity.getSupportFragmentManager()
				.findFragmentById(ResourceUtil.getId(run.activity, "wallet_page_store"));
		// Each call appends one page: 10 more goods make 20, then only 5 make 25, and that short
		// page removes the footer.
		for (final int rows : new int[] { 20, 25 }) {
			store.loadNextPage();
			Waits.until(new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter().getCount() - list.getFooterViewsCount() == rows;
				}
			});
		}
		assertEquals(0, list.getFooterViewsCount());
		// Position 24 is the 25th and last good.
		assertEquals("商品25", ((ExchangeGoods) list.getItemAtPosition(24)).getName());

		list.performItemClick(null, 3, 3);
		Intent started = run.nextStarted();
		assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
		// Row 3 is the fourth good, so its detail opens with key g4.
		assertEquals("g4", started.getStringExtra("good_key"));
	}
}
