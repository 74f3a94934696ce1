/*
 * Signs in with UserManager.PLATFORM_WEIXIN, then makes AddressManager fail twice and reads the
 * err extra of each fail broadcast. The first failure is a save the server refuses because the
 * detail is empty; the second is a load with the server stopped.
 */
package com.lf.mm.control.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lf.mm.ServerRun;
import com.lf.mm.control.address.model.AddressInfo;
import com.lf.mm.control.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AddressManager's fail broadcasts: a refused save and a failed load, with their reasons. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerTest extends ServerRun {

	@Before
	public void setUp() throws Exception {
		signIn(UserManager.PLATFORM_WEIXIN, "wx-open-3", "小刚", "");
	}

	/** Waits for the broadcast and gives it; the broadcasts so far are forgotten. */
	private Intent await(String action) throws Exception {
		// Clearing the broadcasts afterwards keeps an old broadcast of the same action from
		// answering a later await.
		Intent found = awaitBroadcast(action);
		shadowOf(app).clearBroadcastIntents();
		return found;
	}

	private static AddressInfo address(String detail, String name, String phone) {
		AddressInfo info = new AddressInfo();
		// Region, region code, name and phone are always filled, so only the detail varies between
		// calls.
		info.setRegion("北京", "北京", "海淀");
		info.setRegionCode("110108");
		info.setDetail(detail);
		info.setName(name);
		info.setPhone(phone);
		return info;
	}

	@Test
	public void aRefusedOrFailedRequestSendsTheFailBroadcastWithItsReason() throws Exception {
		AddressManager.getInstance(app).saveAddress(userId, address("", "小刚", "13800138000"));
		assertEquals("收货地址不完整", await(AddressManager.ACTION_UPDATE_FAIL).getStringExtra("err"));

		stopServer();
		AddressManager.getInstance(app).loadAddresses(userId);
		// With no server the reason text is not fixed, so only its presence is checked.
		assertNotNull(await(AddressManager.ACTION_LOAD_FAIL).getStringExtra("err"));
	}
}
