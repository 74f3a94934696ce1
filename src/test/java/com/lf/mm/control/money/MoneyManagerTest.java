package com.lf.mm.control.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lf.mm.ServerRun;
import com.lf.mm.control.RefreshManager;
import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.money.bean.DayIncome;
import com.lf.mm.control.money.bean.IncomeItem;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.ServerState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** MoneyManager and RefreshManager against the server stand-in: crediting, day incomes, failures. */
@RunWith(RobolectricTestRunner.class)
public class MoneyManagerTest extends ServerRun {

	@Before
	public void setUp() throws Exception {
		signIn(UserManager.PLATFORM_QQ, "qq-open-1", "小明", "");
	}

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
		assertEquals("1.50", money.getBalance());
		assertTrue(sent(ActionConstants.ACTION_INCOME_CHANGED));
		assertTrue(sent(ActionConstants.ACTION_MONEY_CHANGED));

		shadowOf(app).clearBroadcastIntents();
		Answer again = new Answer();
		money.exchange(share, "1.5", Boolean.TRUE, "waps", again);
		again.await();
		assertEquals(403, again.code);
		assertEquals("该任务的收益已经领取过了", again.message);
		assertEquals(1.5, server.state().getUser(userId).balance, 0.001);
		assertTrue(!sent(ActionConstants.ACTION_INCOME_CHANGED));

		// the same sub-task id of another task is another credit
		Answer other = new Answer();
		money.reportThirdPartyTask(subTask("8", "1", "10", "2"), 200, false, "点乐", other);
		other.await();
		assertEquals("3.50", money.getBalance());
		assertTrue(money.hasEnoughMoney(3.5f) && !money.isEnough(3.6f));
	}

	@Test
	public void dayIncomesComeBackGroupedByDayAndType() throws Exception {
		ServerState state = server.state();
		state.addIncome(userId, "2024-03-01", "分享", 1);
		state.addIncome(userId, "2024-03-01", "应用体验", 2);
		state.addIncome(userId, "2024-03-01", "分享", 0.5);
		state.addIncome(userId, "2024-02-28", "分享", 3);
		Answer credit = new Answer();
		MoneyManager.getInstance(app).completeTask(subTask("9", "2", "40", "0.25"), credit);
		credit.await();

		Answer answer = new Answer();
		MoneyManager.getInstance(app).requestDayIncomes(answer);
		answer.await();
		List<DayIncome> days = (List<DayIncome>) answer.result;
		assertEquals(3, days.size());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals("2024-02-28", format.format(new Date(days.get(0).getTime())));
		DayIncome march = days.get(1);
		assertEquals("2024-03-01", format.format(new Date(march.getTime())));
		assertEquals(3.5, march.getTotal(), 0.001);
		assertEquals(2, march.getItems().size());
		IncomeItem shares = march.getItems().get(0);
		assertEquals("分享", shares.getTypeName());
		assertEquals(1.5, shares.getMoney(), 0.001);
		assertEquals(format.format(new Date()), format.format(new Date(days.get(2).getTime())));
		assertEquals(0.25, days.get(2).getTotal(), 0.001);
	}

	@Test
	public void aFailedRequestReachesOnErrorAndTheRefreshFailBroadcast() throws Exception {
		Answer ok = new Answer();
		RefreshManager.getInstance(app).refresh();
		MoneyManager.getInstance(app).requestIncomeInfo(ok);
		ok.await();
		awaitBroadcast(RefreshManager.ACTION_REFRESH);

		stopServer();
		Answer failed = new Answer();
		MoneyManager.getInstance(app).requestIncomeInfo(failed);
		failed.await();
		assertEquals(ServerRequest.CODE_FAIL, failed.code);

		RefreshManager.getInstance(app).refresh();
		awaitBroadcast(RefreshManager.ACTION_REFRESH_FAIL);
	}
}
