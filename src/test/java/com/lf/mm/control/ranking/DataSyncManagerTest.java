/*
 * With the server stopped, requestData ends in ACTION_LOAD_FAILED and start ends in
 * ACTION_SYNC_CANCELED, and the income ranking stays an empty list rather than null.
 */
package com.lf.mm.control.ranking;

import static org.junit.Assert.assertEquals;

import com.lf.mm.ServerRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DataSyncManager without the server: its fail broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncManagerTest extends ServerRun {

	@Test
	public void withoutTheServerTheFailBroadcastsGoOut() throws Exception {
		stopServer();
		DataSyncManager.getInstance(app).requestData();
		awaitBroadcast(DataSyncManager.ACTION_LOAD_FAILED);
		// The sync is started only after the load failure has been seen.
		DataSyncManager.getInstance(app).start();
		awaitBroadcast(DataSyncManager.ACTION_SYNC_CANCELED);
		assertEquals(0, DataSyncManager.getInstance(app).getIncomeRankItems().size());
	}
}
