package com.lf.mm.control.ranking;

import static org.junit.Assert.assertEquals;

import com.lf.mm.ServerRun;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.ExchangeRoutes;
import com.lf.mm.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rankings the stand-in computes from incomes, invites and orders, and their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncManagerTest extends ServerRun {

	@Test
	public void theRankingsComeFromIncomesInvitesAndOrders() throws Exception {
		ServerState st = server.state();
		String me = signIn(UserManager.PLATFORM_QQ, "qq-rank-1", "我", "");
		ServerState.User master = st.createUser();
		ServerState.User first = st.createUser();
		ServerState.User second = st.createUser();
		st.bindMaster(first, master.inviteCode);
		st.bindMaster(second, master.inviteCode);
		st.bindMaster(st.getUser(me), first.inviteCode);
		st.addIncome(me, ServerState.today(), "分享", 5);
		ExchangeRoutes.of(server).addProduct("5", "p1", "1元话费", "1", 1, 1);
		Answer exchanged = new Answer();
		ExchangeRequestManager.getInstance(app).requestExchange(me, "5", "p1", "13800138000", 1, exchanged);
		assertEquals(exchanged.message, 200, exchanged.await().code);

		DataSyncManager sync = DataSyncManager.getInstance(app);
		sync.requestData();
		awaitBroadcast(DataSyncManager.ACTION_LOAD_SUCCESS);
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
		awaitBroadcast(DataSyncManager.ACTION_TOP_LIST_CHANGED);
		assertEquals(me, sync.getExchangeRecords().get(0).getUserId());
	}

	@Test
	public void withoutTheServerTheFailBroadcastsGoOut() throws Exception {
		stopServer();
		DataSyncManager.getInstance(app).requestData();
		awaitBroadcast(DataSyncManager.ACTION_LOAD_FAILED);
		DataSyncManager.getInstance(app).start();
		awaitBroadcast(DataSyncManager.ACTION_SYNC_CANCELED);
		assertEquals(0, DataSyncManager.getInstance(app).getIncomeRankItems().size());
	}
}
