/*
 * Seeds today's tasks on the server (two tasks of the app's own, a recommended one and the main
 * task whose three steps become the rows at the top), signs in, opens NewTaskListActivity and
 * polls until the adapter holds the expected number of Task items. Rows are read through the list
 * adapter's getView, shifted past any header, and the footer is the adapter's last item. The tests
 * cover titles and rewards, the screens the rows open, tomorrow's dialog, a failed first load and
 * its retry with the server stopped and started again, the full-version entry driven by online
 * config, and the reloads after an income broadcast and a fresh sign-in.
 */
package com.lf.mm.activity.content;

import static com.lf.mm.control.TaskTests.day;
import static com.lf.mm.control.TaskTests.step;
import static com.lf.mm.control.TaskTests.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.mm.R;
import com.lf.mm.Waits;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.server.ConfigRoutes;
import com.lf.mm.server.TaskRoutes;
import com.lf.mm.view.tools.RequestFailView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Today's tasks, from the home tab's "做任务". */
@RunWith(RobolectricTestRunner.class)
public class NewTaskListActivityTest extends TaskScreenTest {

	/** The main task: its steps' entries say which row they make (1 login, 2 master, 3 invite). */
	private static JSONObject mainTask() throws Exception {
		// Each step rewards "0.5" with type "30"; only the type in the entry's extras differs
		// between them.
		JSONArray steps = new JSONArray();
		for (String type : new String[] { "1", "2", "3" }) {
			steps.put(new JSONObject().put("id", type).put("type", "30").put("reward", "0.5")
					.put("entry", new JSONObject().put("extras", new JSONObject().put("type", type))));
		}
		return new JSONObject().put("id", "7").put("title", "新手任务").put("subTasks", steps);
	}

	private void seed(TaskRoutes routes) throws Exception {
		// a1 has one uncompleted step and stays listed until that step is credited.
		routes.addTask(TaskRoutes.SELF, task("a1", 0, false, step("1", "10", false, "", 0)));
		// tried today, signs in tomorrow: tomorrow's income
		routes.addTask(TaskRoutes.SELF, task("d1", 0, false, step("1", "10", true, day(0), 0), step("2", "20", false, "", 1)));
		// r1 is the only task on the recommended platform and is listed ahead of the app's own
		// tasks.
		routes.addTask(TaskRoutes.RECOMMEND, task("r1", 100, false, step("1", "10", false, "", 0)));
		routes.setNoviceTask(mainTask());
	}

	/** Signed in by QQ but with no account kept: the main task's login row shows. */
	private void unbound() throws Exception {
		// A blank account on the server; signIn below carries it to the app.
		user.account = "";
		signIn("qq-open-1", "小明");
	}

	private NewTaskListActivity open() {
		// as the home tab's task menu starts it
		return Robolectric.buildActivity(NewTaskListActivity.class, new Intent(app, NewTaskListActivity.class)).setup().get();
	}

	private static ListView list(NewTaskListActivity activity) {
		return (ListView) view(activity, "layout_list");
	}

	private static List<String> titles(NewTaskListActivity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		List<String> titles = new ArrayList<String>();
		// An unset adapter gives an empty list, and items that are not Task objects are skipped,
		// so the footer never counts as a row.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Task) {
				titles.add(((Task) item).getTitle());
			}
		}
		return titles;
	}

	private static void waitForRows(final NewTaskListActivity activity, final int count) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// Requires an exact count, so the wait also ends when rows go away after a reload.
				return titles(activity).size() == count;
			}
		});
	}

	/** The footer: tomorrow's income, the banner and the full-version entry. */
	private static View footer(NewTaskListActivity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		// The footer is taken as the adapter's last position.
		return adapter.getView(adapter.getCount() - 1, null, list(activity));
	}

	private static View row(NewTaskListActivity activity, int position) {
		// Adds the header count so that position 0 is the first row after any headers.
		return list(activity).getAdapter().getView(position + list(activity).getHeaderViewsCount(), null, list(activity));
	}

	@Test
	public void todaysTasksWithTheMainTaskRowsAndTomorrowsIncome() throws Exception {
		seed(routes);
		// a wall whose earnings have no upper limit
		routes.addTask(TaskRoutes.SELF, task("w1", 0, false, step("1", "50", false, "", 1)).put("type", 5).put("reward", -1));
		unbound();
		NewTaskListActivity activity = open();
		// Six rows: the three main-task rows, then r1, a1 and w1; d1 is not among them.
		waitForRows(activity, 6);

		// signed in with no phone or account, no master: bind-phone, master and invite rows, then
		// the first task and today's
		assertEquals(Arrays.asList("绑定手机号", "拜师傅", "收徒", "task r1", "task a1", "task w1"), titles(activity));
		assertEquals("¥1.50 >", ((TextView) view(footer(activity), "layout_text_task_income")).getText().toString());
		// Row 1 is the master row, showing its step's "0.5" as "+0.50元".
		assertEquals("+0.50元", ((TextView) view(row(activity, 1), "item_task_reward")).getText().toString());
		assertEquals("无上限", ((TextView) view(row(activity, 5), "item_task_reward")).getText().toString());
		assertEquals(1, ((ViewGroup) view(footer(activity), "layout_banner")).getChildCount());
		assertEquals(View.GONE, view(footer(activity), "layout_to_down_full_version").getVisibility());

		// a row starts its task
		row(activity, 4).performClick();
		shadowOf(activity.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TaskActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("a1", TaskManager.getInstance(app).getCurrentTask().getId());
		// The first three rows open these screens in this order.
		Class[] screens = { BindPhoneActivity.class, BindInvitationCodeActivity.class, InviteFriendActivity.class };
		for (int i = 0; i < screens.length; i++) {
			row(activity, i).performClick();
			shadowOf(activity.getMainLooper()).idle();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		// the footer shows tomorrow's tasks
		view(footer(activity), "layout_tomorry").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		GridView grid = (GridView) dialog.findViewById(R.id.dialog_tomorrow_grid);
		// Tomorrow's dialog lists a single task.
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void aFailedLoadShowsItsRetry() throws Exception {
		// The server is down before the screen opens, so its first load fails.
		stopServer();
		final NewTaskListActivity activity = open();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.messageLayout.getChildCount() == 1;
			}
		});
		// The message prints the child view when the assertion fails.
		assertTrue(String.valueOf(activity.messageLayout.getChildAt(0)), activity.messageLayout.getChildAt(0) instanceof RequestFailView);
		assertEquals(View.GONE, list(activity).getVisibility());

		// The server is started again and its platforms are added again before seed, which adds
		// tasks only.
		startServer();
		TaskRoutes routes = TaskRoutes.of(server);
		routes.addPlatform(TaskRoutes.SELF, "自家", true, 1, "", "");
		routes.addPlatform(TaskRoutes.RECOMMEND, "自家", true, 2, "", "");
		seed(routes);
		// Clicking the fail view retries the load.
		activity.messageLayout.getChildAt(0).performClick();
		// the QQ account is kept this time: no login row
		waitForRows(activity, 4);
		// After the retry succeeds the fail view is removed and the list shows again.
		assertEquals(0, activity.messageLayout.getChildCount());
		assertEquals(View.VISIBLE, list(activity).getVisibility());
	}

	@Test
	public void theFullVersionEntryAndTheReloadsOnIncomeAndLogin() throws Exception {
		seed(routes);
		unbound();
		ConfigRoutes config = ConfigRoutes.of(server);
		// The config names the version entry "full", which the next line defines.
		config.setConfig("complete_version", "full");
		config.setVersion("full", 99, "完整版", server.url("full.apk"), "任务更多");
		ConfigUtil.loadOnlineConfig(app);
		// The config loads in the background; the screen is opened only once it is there, so the
		// footer's entry is shown.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ConfigUtil.getConfig("complete_version", app) != null;
			}
		});
		NewTaskListActivity activity = open();
		// Five rows: the three main-task rows, r1 and a1.
		waitForRows(activity, 5);

		View entry = view(footer(activity), "layout_to_down_full_version");
		assertEquals(View.VISIBLE, entry.getVisibility());
		entry.performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.ssmm_update_text_title) != null;
			}
		});
		// The dialog's title joins a fixed prefix with the version name set above.
		assertEquals("发现新版本 完整版", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ssmm_update_text_title)).getText().toString());

		// a1's step is credited today: the income broadcast reloads the list without it
		Task a1 = listed("a1");
		// Changes the loaded Task object in place; the broadcast's reload then drops a1, taking
		// the rows from 5 to 4.
		a1.getSubTasks().get(0).setCompleted(true);
		a1.getSubTasks().get(0).setClaimTime(new java.util.Date());
		app.sendBroadcast(new Intent(ActionConstants.ACTION_INCOME_CHANGED));
		waitForRows(activity, 4);

		// signed in again with a phone bound: the login row goes
		user.phone = "13800000000";
		// A fresh sign-in with the phone bound removes the phone row: 4 rows become 3.
		signIn("qq-open-1", "小明");
		waitForRows(activity, 3);
		assertEquals(Arrays.asList("拜师傅", "收徒", "task r1"), titles(activity));
	}
}
