package com.lf.mm.control.ranking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lf.mm.Waits;
import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.ExchangeRoutes;
import com.lf.mm.server.ServerState;
import com.lf.mm.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The rankings the stand-in computes from incomes, invites and orders, and their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncManagerTest {
	private Application app;
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = StandInServer.start(Uri.parse(ServerRequest.getServerUrl(app)).getPort());
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private void await(final String action) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				for (Intent intent : shadowOf(app).getBroadcastIntents()) {
					if (action.equals(intent.getAction())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Signs in through the app, so that requests go as this user. */
	private String login(String openId) throws Exception {
		final boolean[] done = new boolean[1];
		UserManager.getInstance(app).loginByIdentity(UserManager.PLATFORM_QQ, openId, "我", "", new RequestCallback() {
			public void onSuccess(Object result) {
				done[0] = true;
			}

			public void onError(int code, String message) {
				done[0] = true;
			}
		});
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		return UserManager.getInstance(app).getUserId();
	}

	@Test
	public void theRankingsComeFromIncomesInvitesAndOrders() throws Exception {
		ServerState st = server.state();
		String me = login("qq-rank-1");
		ServerState.User master = st.createUser();
		ServerState.User first = st.createUser();
		ServerState.User second = st.createUser();
		st.bindMaster(first, master.inviteCode);
		st.bindMaster(second, master.inviteCode);
		st.bindMaster(st.getUser(me), first.inviteCode);
		st.addIncome(me, ServerState.today(), "分享", 5);
		ExchangeRoutes.of(server).addProduct("5", "p1", "1元话费", "1", 1, 1);
		final boolean[] exchanged = new boolean[1];
		ExchangeRequestManager.getInstance(app).requestExchange(me, "5", "p1", "13800138000", 1, new RequestCallback() {
			public void onSuccess(Object result) {
				exchanged[0] = true;
			}

			public void onError(int code, String message) {
			}
		});
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return exchanged[0];
			}
		});

		DataSyncManager sync = DataSyncManager.getInstance(app);
		sync.requestData();
		await(DataSyncManager.ACTION_LOAD_SUCCESS);
		assertEquals(1, sync.getExchangeData().size());
		assertEquals(me, sync.getExchangeData().get(0).getUserId());
		// incomes: me 5 (spending does not lower it), the master 4 from two invites, first 2
		assertEquals(3, sync.getIncomeData().size());
		assertEquals(me, sync.getIncomeData().get(0).getUserId());
		assertEquals("4.00", sync.getIncomeData().get(1).getIncome());
		assertEquals(first.id, sync.getIncomeData().get(2).getUserId());
		assertEquals(2, sync.getFriendData().size());
		assertEquals(master.id, sync.getFriendData().get(0).getUserId());
		assertEquals(2, sync.getFriendData().get(0).getFriendCount());

		sync.start();
		await(DataSyncManager.ACTION_TOP_LIST_CHANGED);
		assertEquals(me, sync.getExchangeRecords().get(0).getUserId());
	}

	@Test
	public void withoutTheServerTheFailBroadcastsGoOut() throws Exception {
		server.stop();
		server = null;
		DataSyncManager.getInstance(app).requestData();
		await(DataSyncManager.ACTION_LOAD_FAILED);
		DataSyncManager.getInstance(app).start();
		await(DataSyncManager.ACTION_SYNC_CANCELED);
		assertEquals(0, DataSyncManager.getInstance(app).getIncomeRankItems().size());
	}
}
