/*
 * Drives the Alipay and phone exchange screens against a server run. It holds a signed-in user
 * with a balance of 50 and three products: one under type 6 and two under type 5. Each test fills
 * the account field, taps confirm, and reads the toast that reports the first failing check. Once
 * every check passes, okAndWaitForSuccess accepts the confirm dialog and expects the success
 * screen. The server's balance and latest order then show what was charged.
 */
package com.lf.mm.activity.content.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lf.mm.R;
import com.lf.mm.Waits;
import com.lf.mm.server.ExchangeRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Alipay and phone exchange screens, reached by their intent with an amount given or picked. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeByValueTest {
	private ExchangeTestRun run;

	@Before
	public void setUp() throws Exception {
		run = new ExchangeTestRun();
		// 50 is enough for the 10 and 20 products but not for the 100 one.
		run.start(50);
		ExchangeRoutes products = ExchangeRoutes.of(run.server);
		products.addProduct("6", "a10", "提现10元", "10", 10, 1);
		products.addProduct("5", "p20", "20元话费", "20", 20, 1);
		products.addProduct("5", "p100", "100元话费", "100", 100, 2);
	}

	@After
	public void tearDown() throws Exception {
		run.endRun();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * This is the confirm button; its label also carries the insufficient-balance text, as
	 * aGivenAmountOverTheBalanceCannotBeConfirmed reads.
	 */
	private static void confirm(Activity activity) {
		activity.findViewById(R.id.login_btn_sure).performClick();
	}

	/**
	 * Requires the latest dialog to be the confirm dialog, taps its OK, waits for the screen to
	 * finish, then requires the next started activity to be the success screen. Calling it with no
	 * confirm dialog up fails the first assertion.
	 */
	private void okAndWaitForSuccess(final Activity activity) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExchangeConfirmDialog);
		dialog.findViewById(R.id.btn_ok).performClick();
		Waits.until(Waits.finishing(activity));
		ExchangeTestRun.started(activity, ExchangeSuccessActivity.class);
	}

	@Test
	public void aGivenAmountGoesToTheAlipayAccountAfterTheChecks() throws Exception {
		Intent intent = new Intent(run.app, ExchangePayActivity.class).putExtra("exchange_value_key", "10")
				.putExtra("exchange_goods_key", "a10");
		ExchangePayActivity pay = Robolectric.buildActivity(ExchangePayActivity.class, intent).setup().get();
		assertEquals("提现支付宝", text(pay, R.id.text_head_title));
		assertEquals("10元", text(pay, R.id.text_exchange_value));
		// With the amount given by the intent, the delete icon beside the value stays hidden.
		assertEquals(View.GONE, pay.findViewById(R.id.login_image_key_value_delect).getVisibility());

		// The checks run in order: empty account, malformed account, no network. Each confirm
		// stops at the first one that fails and shows its toast.
		confirm(pay);
		assertEquals(pay.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
		TextView account = (TextView) pay.findViewById(R.id.login_edittext_phone);
		account.setText("abc");
		confirm(pay);
		assertEquals(pay.getString(R.string.login_input_payid_unlegall), ShadowToast.getTextOfLatestToast());
		account.setText("13800000000");
		// noNetwork keeps the current NetworkInfo so that network() can put it back.
		run.noNetwork();
		confirm(pay);
		assertEquals(pay.getString(R.string.web_disconnect), ShadowToast.getTextOfLatestToast());
		run.network();
		confirm(pay);
		// Only a valid account with the network up reaches the dialog, which repeats the amount
		// and the account.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("10元", ((TextView) dialog.findViewById(R.id.txt_value_text)).getText().toString());
		assertEquals("13800000000", ((TextView) dialog.findViewById(R.id.txt_account_text)).getText().toString());
		okAndWaitForSuccess(pay);
		// 50 - 10 = 40 remains, and the order stores the account as its phone.
		assertEquals(40, run.server.state().getUser(run.userId).balance, 0.001);
		assertEquals("13800000000", ExchangeRoutes.of(run.server).getOrders(run.userId).get(0).phone);
	}

	@Test
	public void aGivenAmountOverTheBalanceCannotBeConfirmed() throws Exception {
		// A balance of 5 is below the given 10, so the button shows the shortfall with the balance
		// to two decimals.
		run.setBalance(5);
		Intent intent = new Intent(run.app, ExchangePayActivity.class).putExtra("exchange_value_key", "10");
		ExchangePayActivity pay = Robolectric.buildActivity(ExchangePayActivity.class, intent).setup().get();
		assertEquals("余额不足  ￥5.00", text(pay, R.id.login_btn_sure));
		((TextView) pay.findViewById(R.id.login_edittext_phone)).setText("13800000000");
		confirm(pay);
		// getLatestDialog may be null here; the assertion passes either way as long as no confirm
		// dialog is up.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ExchangeConfirmDialog);
	}

	@Test
	public void aPickedAmountIsCheckedAgainstTheBalanceThenThePhoneCharged() throws Exception {
		// With no extras, the amount comes from the value dialog.
		ExchangePhoneActivity phone = Robolectric.buildActivity(ExchangePhoneActivity.class,
				new Intent(run.app, ExchangePhoneActivity.class)).setup().get();
		assertEquals("兑换话费", text(phone, R.id.text_head_title));
		((TextView) phone.findViewById(R.id.login_edittext_phone)).setText("13800000000");

		// Position 4 is the 100 amount. Picking it over the balance of 50 toasts the shortfall at
		// once, and confirm then opens no dialog.
		pick(phone, 4);
		assertEquals("100元", text(phone, R.id.text_exchange_value));
		assertEquals("余额不足  ￥50.00", ShadowToast.getTextOfLatestToast());
		confirm(phone);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ExchangeConfirmDialog);

		// Position 1 is 20, within the balance. An 11-digit number beginning with 12 is then
		// refused as an invalid phone.
		pick(phone, 1);
		assertEquals("20元", text(phone, R.id.text_exchange_value));
		((TextView) phone.findViewById(R.id.login_edittext_phone)).setText("12800000000");
		confirm(phone);
		assertEquals(phone.getString(R.string.login_input_unlegall), ShadowToast.getTextOfLatestToast());
		((TextView) phone.findViewById(R.id.login_edittext_phone)).setText("13800000000");
		confirm(phone);
		okAndWaitForSuccess(phone);
		// 50 - 20 = 30 remains, and the order records the product name.
		assertEquals(30, run.server.state().getUser(run.userId).balance, 0.001);
		assertEquals("20元话费", ExchangeRoutes.of(run.server).getOrders(run.userId).get(0).goodsName);
	}

	/** Opens the value dialog and taps the amount at the position. */
	private static void pick(Activity activity, int position) {
		activity.findViewById(R.id.layout_selsect_value).performClick();
		Dialog values = ShadowDialog.getLatestDialog();
		assertTrue(values.isShowing());
		GridView grid = (GridView) values.findViewById(R.id.dialog_grideview);
		// Renders the grid cell afresh and clicks the cell view itself, so the cell's own click
		// handler picks the amount and must dismiss the dialog.
		grid.getAdapter().getView(position, null, grid).performClick();
		assertFalse(values.isShowing());
	}
}
