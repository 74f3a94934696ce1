/*
 * Signs in and credits a share sub-task through MoneyManager.completeTask, then asks exchange for
 * the same sub-task again. The second request is refused with code 403 and the server's message.
 * The server balance stays 1.5, and no income broadcast goes out.
 */
package com.lf.mm.control.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lf.mm.ServerRun;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.user.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MoneyManager against the server stand-in: a credit, and a refused one that changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class MoneyManagerTest extends ServerRun {

	@Before
	public void setUp() throws Exception {
		signIn(UserManager.PLATFORM_QQ, "qq-open-1", "小明", "");
	}

	/**
	 * The sub-task and its task are built from JSON that holds only ids, a type and a reward.
	 */
	private static SubTask subTask(String taskId, String id, String type, String reward) throws Exception {
		SubTask sub = SubTask.fromJson(new JSONObject().put("id", id).put("type", type).put("reward", reward));
		sub.setTask(Task.fromJson(new JSONObject().put("id", taskId)));
		return sub;
	}

	@Test
	public void aTaskIsCreditedOnce() throws Exception {
		MoneyManager money = MoneyManager.getInstance(app);
		SubTask share = subTask("7", "1", "40", "1.5");

		Answer first = new Answer();
		money.completeTask(share, first);
		first.await();
		assertTrue(first.result instanceof com.lf.mm.control.money.model.MoneyInfo);
		// The reward of 1.5 shows as the balance string 1.50.
		assertEquals("1.50", money.getBalance());
		assertTrue(sent(ActionConstants.ACTION_INCOME_CHANGED));

		// Cleared so the check after the refusal sees only the broadcasts sent after it.
		shadowOf(app).clearBroadcastIntents();
		Answer again = new Answer();
		money.exchange(share, "1.5", Boolean.TRUE, "waps", again);
		again.await();
		assertEquals(403, again.code);
		assertEquals("该任务的收益已经领取过了", again.message);
		assertEquals(1.5, server.state().getUser(userId).balance, 0.001);
		assertTrue(!sent(ActionConstants.ACTION_INCOME_CHANGED));

	}

}
