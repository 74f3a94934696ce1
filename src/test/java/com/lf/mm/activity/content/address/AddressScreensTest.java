/*
 * Drives the address list and the address editor through Robolectric. The server run they talk to
 * has a signed-in user with no money. Each test checks the views, and then the state left in
 * AddressManager or on the server. Addresses are saved on the server through the run and pulled
 * into AddressManager before a screen opens, because the list reads the manager's addresses and
 * its selection. Each screen opens with result key 18, and Waits.until polls wherever data arrives
 * after the call that asked for it.
 */
package com.lf.mm.activity.content.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.mm.R;
import com.lf.mm.Waits;
import com.lf.mm.activity.content.address.edit.AddressEditActivity;
import com.lf.mm.activity.content.exchange.ExchangeTestRun;
import com.lf.mm.control.address.AddressManager;
import com.lf.mm.control.address.model.AddressInfo;
import com.lf.mm.server.AddressRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The address list and the address editor, as the goods order opens them (result code 18). */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {
	/**
	 * setUp makes a new run for each test and tearDown ends it, so no server or sign-in carries
	 * over from one test to the next.
	 */
	private ExchangeTestRun run;

	@Before
	public void setUp() throws Exception {
		run = new ExchangeTestRun();
		// No test here spends money, so the balance starts at zero.
		run.start(0);
	}

	@After
	public void tearDown() throws Exception {
		run.endRun();
	}

	/**
	 * Asks AddressManager to fetch the user's addresses, then polls until its list holds exactly
	 * count entries. The caller reads the list only after the fetched addresses have landed.
	 */
	private void loadAddresses(final int count) throws Exception {
		AddressManager.getInstance(run.app).loadAddresses(run.userId);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return AddressManager.getInstance(run.app).getAddresses().size() == count;
			}
		});
	}

	/**
	 * Finds the list by id and waits until it has an adapter and is visible, which is how these
	 * screens show that their data arrived. Returns the list for further checks.
	 */
	private static ListView waitList(Activity activity, int id) throws Exception {
		final ListView list = (ListView) activity.findViewById(id);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getVisibility() == View.VISIBLE;
			}
		});
		return list;
	}

	/**
	 * Returns the index of the row whose check image was created from the ticked drawable, or -1
	 * if none is. Each row is rendered afresh through getView with no recycled view, so the result
	 * follows the adapter's current data. If several rows were ticked, the last one wins.
	 */
	private static int ticked(ListView list) {
		int found = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ImageView check = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.goods_address_item_image_check);
			// Compares the resource id recorded by Robolectric's drawable shadow, not the drawable
			// objects themselves.
			if (shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.ssmm_image_choose_on) {
				found = i;
			}
		}
		return found;
	}

	@Test
	public void theListTicksTheSelectedAddressAndATapSelectsIt() throws Exception {
		// Two addresses are saved in this order, and the list is expected to show them in the same
		// order: row 0 is later matched by the first one's name.
		run.saveAddress("北京市", "北京市", "东城区", "李四", "13900000000");
		run.saveAddress("广东省", "深圳市", "南山区", "张三", "13800000000");
		loadAddresses(2);
		AddressManager manager = AddressManager.getInstance(run.app);
		// The second address is selected before the screen opens, so the tick at index 1 comes
		// from the manager's selection.
		manager.setSelectedAddress(manager.getAddresses().get(1));

		// The list hands this 18 back as its result code.
		Intent intent = new Intent(run.app, AddressActivity.class).putExtra("address_result_key", 18);
		ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class, intent).setup();
		AddressActivity activity = controller.get();
		ListView list = waitList(activity, R.id.goods_address_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(1, ticked(list));

		// Tapping row 0 must do three things: make the first address the manager's selection, set
		// result 18, and finish the screen.
		list.performItemClick(null, 0, 0);
		assertEquals("李四", manager.getSelectedAddress().getName());
		assertEquals(18, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());

		// closed, it no longer listens for the address answers
		controller.pause().stop().destroy();
		assertFalse(shadowOf(run.app).hasReceiverForIntent(new Intent(AddressManager.ACTION_LOAD_OVER)));
	}

	@Test
	public void aNewAddressRebuildsTheListTicked() throws Exception {
		run.saveAddress("北京市", "北京市", "东城区", "李四", "13900000000");
		Intent intent = new Intent(run.app, AddressActivity.class).putExtra("address_result_key", 18);
		AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
		ListView list = waitList(activity, R.id.goods_address_listview);

		// The add row starts the editor for a result with 19, not the 18 this list got. 19 is the
		// code the list then expects back.
		activity.findViewById(R.id.goods_address_layout_add).performClick();
		Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AddressEditActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(19, add.getIntExtra("address_result_key", 0));
		// what the editor's save does
		AddressInfo address = new AddressInfo();
		address.setRegion("广东省", "深圳市", "南山区");
		address.setDetail("2号");
		address.setName("张三");
		address.setPhone("13800000000");
		// Saves straight through AddressManager and waits for its list to reach two, so the
		// manager already holds the new address when the result is delivered.
		AddressManager.getInstance(run.app).saveAddress(run.userId, address);
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return AddressManager.getInstance(run.app).getAddresses().size() == 2;
			}
		});
		// Delivering 19 makes the list rebuild from the manager: two rows, with the tick on index
		// 1, the newly saved address.
		shadowOf(activity).receiveResult(add, 19, null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(1, ticked(list));
	}

	/**
	 * Taps the first row whose adapter item equals name, so the items here are the names
	 * themselves. Throws AssertionError naming the missing entry when no row matches.
	 */
	private static void clickItem(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(adapter.getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Taps the save button by its label. When toast is not 0, it checks that the latest toast is
	 * that string; 0 skips the check and is used for the save that should pass.
	 */
	private static void save(Activity activity, int toast) {
		ExchangeTestRun.clickText(activity, activity.getString(R.string.goods_address_save));
		if (toast != 0) {
			assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Sets the field's text directly, without key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@Test
	public void theEditorPicksTheRegionThenChecksTheFormAndSaves() throws Exception {
		// Registers three regions, each with its code; the third has a null area.
		AddressRoutes regions = AddressRoutes.of(run.server);
		regions.addRegion("北京市", "北京市", "东城区", "110101");
		regions.addRegion("广东省", "深圳市", "南山区", "440305");
		regions.addRegion("广东省", "东莞市", null, "441900");
		Intent intent = new Intent(run.app, AddressEditActivity.class).putExtra("address_result_key", 18);
		final AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();

		// Picking a province shows its cities, and picking a city that has areas shows the area
		// list. Each step waits for the next list to be shown.
		clickItem(waitList(edit, R.id.goods_address_edit_select_list_provice), "北京市");
		ListView cities = waitList(edit, R.id.goods_address_edit_select_list_city);
		clickItem(cities, "北京市");
		waitList(edit, R.id.goods_address_edit_select_list_area);
		// the path: the city's span lies on the city, though the province's name holds it
		TextView path = (TextView) edit.findViewById(R.id.goods_address_edit_select_text);
		Spanned spanned = (Spanned) path.getText();
		assertEquals("北京市  >  北京市", spanned.toString());
		ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		// getSpans promises no order, so the two start offsets are sorted before comparing. The
		// province name has 3 characters and the separator "  >  " has 5, so the city's span
		// starts at 3 + 5 = 8.
		int[] starts = { spanned.getSpanStart(spans[0]), spanned.getSpanStart(spans[1]) };
		Arrays.sort(starts);
		assertEquals(0, starts[0]);
		assertEquals(8, starts[1]);
		// tapping the city goes back to the cities, the province to the provinces
		ClickableSpan city = spanned.getSpanStart(spans[0]) == 8 ? spans[0] : spans[1];
		city.onClick(path);
		assertEquals(View.VISIBLE, cities.getVisibility());
		clickItem(cities, "北京市");
		// Choosing the area closes the picker: the detail layout shows, and the region line joins
		// the three names with " > ".
		clickItem(waitList(edit, R.id.goods_address_edit_select_list_area), "东城区");
		assertEquals(View.VISIBLE, edit.findViewById(R.id.goods_address_layout_detail).getVisibility());
		assertEquals("北京市 > 北京市 > 东城区", ((TextView) edit.findViewById(R.id.goods_address_edit_input_select_text)).getText().toString());

		// Each save is refused with the message for the first field still wrong, in this order:
		// detail, name, phone. A 10-digit phone gives fail 4, and an 11-digit one beginning with
		// 12 gives fail 5.
		save(edit, R.string.goods_address_save_fail_1);
		type(edit, R.id.goods_address_edit_detail, "东长安街1号");
		save(edit, R.string.goods_address_save_fail_2);
		type(edit, R.id.goods_address_edit_name, "李四");
		save(edit, R.string.goods_address_save_fail_3);
		type(edit, R.id.goods_address_edit_phone, "1390000000");
		save(edit, R.string.goods_address_save_fail_4);
		type(edit, R.id.goods_address_edit_phone, "12900000000");
		save(edit, R.string.goods_address_save_fail_5);
		type(edit, R.id.goods_address_edit_phone, "13900000000");
		type(edit, R.id.goods_address_edit_zipcode, "100010");
		// With every field valid, including the zip code, save shows no toast and the editor
		// finishes with the 18 it was given.
		save(edit, 0);
		Waits.until(Waits.finishing(edit));
		assertEquals(18, shadowOf(edit).getResultCode());
		List<JSONObject> saved = AddressRoutes.of(run.server).getAddresses(run.userId);
		assertEquals(1, saved.size());
		assertEquals("东城区", saved.get(0).getString("area"));
		// The stored region code is the one addRegion gave the picked region, and the saved
		// address becomes the manager's selection.
		assertEquals("110101", saved.get(0).getString("regionCode"));
		assertEquals("13900000000", saved.get(0).getString("phone"));
		assertEquals("李四", AddressManager.getInstance(run.app).getSelectedAddress().getName());
	}

	@Test
	public void aCityWithoutAreasGoesToTheFormAndTheFailViewRetries() throws Exception {
		// The server is stopped before the editor opens, with an address id given, so the first
		// region load fails and the fail view shows.
		run.stopServer();
		Intent intent = new Intent(run.app, AddressEditActivity.class).putExtra("address_result_key", 18)
				.putExtra("address_id_key", "1");
		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
		View fail = edit.findViewById(R.id.goods_address_edit_layout_fail);
		ExchangeTestRun.waitShown(fail);

		run.start(0);
		// After the restart only one region exists, and it has no area level.
		AddressRoutes.of(run.server).addRegion("广东省", "东莞市", null, "441900");
		// Tapping the fail view hides it and loads the regions again.
		fail.performClick();
		assertEquals(View.GONE, fail.getVisibility());
		clickItem(waitList(edit, R.id.goods_address_edit_select_list_provice), "广东省");
		// A city whose area is null skips the area list and goes straight to the form.
		clickItem(waitList(edit, R.id.goods_address_edit_select_list_city), "东莞市");
		assertEquals(View.VISIBLE, edit.findViewById(R.id.goods_address_layout_detail).getVisibility());
	}
}
