package com.lf.mm.control.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.control.address.model.AddressInfo;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.AddressRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** Addresses and regions against the server stand-in, answered by the address broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerTest extends ServerRun {

	@Before
	public void setUp() throws Exception {
		signIn(UserManager.PLATFORM_WEIXIN, "wx-open-3", "小刚", "");
	}

	/** Waits for the broadcast and gives it; the broadcasts so far are forgotten. */
	private Intent await(String action) throws Exception {
		Intent found = awaitBroadcast(action);
		shadowOf(app).clearBroadcastIntents();
		return found;
	}

	private static AddressInfo address(String detail, String name, String phone) {
		AddressInfo info = new AddressInfo();
		info.setRegion("北京", "北京", "海淀");
		info.setRegionCode("110108");
		info.setDetail(detail);
		info.setName(name);
		info.setPhone(phone);
		return info;
	}

	@Test
	public void savedAddressesAreKeptPerUserAndTheSavedOneIsSelected() throws Exception {
		AddressManager manager = AddressManager.getInstance(app);
		manager.loadAddresses(userId);
		await(AddressManager.ACTION_LOAD_OVER);
		assertEquals(0, manager.getAddresses().size());
		assertNull(manager.getSelectedAddress());

		manager.saveAddress(userId, address("中关村1号", "小刚", "13800138000"));
		await(AddressManager.ACTION_UPDATE_SUCCESS);
		manager.saveAddress(userId, address("中关村2号", "小刚", "13800138001"));
		await(AddressManager.ACTION_UPDATE_SUCCESS);
		assertEquals("中关村2号", manager.getAddress().getDetail());
		assertEquals(2, AddressRoutes.of(server).getAddresses(userId).size());

		manager.setSelectedAddress(manager.getAddresses().get(0));
		manager.loadAddress(userId);
		await(AddressManager.ACTION_LOAD_OVER);
		List<AddressInfo> list = manager.getAddresses();
		assertEquals(2, list.size());
		assertEquals("中关村1号", manager.getSelectedAddress().getDetail());
		assertEquals("110108", list.get(0).toJson().getString("regionCode"));
	}

	@Test
	public void theRegionListsGoToTheListener() throws Exception {
		AddressRoutes.of(server).addRegion("广东", "深圳", "南山", "440305");
		AddressRoutes.of(server).addRegion("广东", "深圳", "福田", "440304");
		AddressRoutes.of(server).addRegion("广东", "东莞", null, "441900");
		final HashMap[] maps = new HashMap[2];
		AddressManager.getInstance(app).loadCityLists(new CityListsLoadListener() {
			public void loadCityListsOver(HashMap cityMap, HashMap areaMap) {
				maps[0] = cityMap;
				maps[1] = areaMap;
			}
		});
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return maps[0] != null;
			}
		});
		assertEquals("[深圳, 东莞]", maps[0].get("广东").toString());
		assertEquals("[南山+440305, 福田+440304]", maps[1].get("广东深圳").toString());
		assertNull(maps[1].get("广东东莞"));
	}

	@Test
	public void aRefusedOrFailedRequestSendsTheFailBroadcastWithItsReason() throws Exception {
		AddressManager.getInstance(app).saveAddress(userId, address("", "小刚", "13800138000"));
		assertEquals("收货地址不完整", await(AddressManager.ACTION_UPDATE_FAIL).getStringExtra("err"));

		stopServer();
		AddressManager.getInstance(app).loadAddresses(userId);
		assertNotNull(await(AddressManager.ACTION_LOAD_FAIL).getStringExtra("err"));

		// a failed region load reaches the edit screen's fail view the same way
		shadowOf(app).clearBroadcastIntents();
		AddressManager.getInstance(app).loadCityLists(null);
		assertNotNull(await(AddressManager.ACTION_LOAD_FAIL).getStringExtra("err"));
	}
}
