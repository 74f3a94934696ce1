/*
 * Tests the income detail screen and the chart screen it opens, using the server state and
 * signed-in user from SignedInUserTest. Income is seeded for days counted back from the current
 * date. The screen is built, and the helper waits for its loading dialog to close before the week
 * gallery and the list adapter are read. The first test walks through choosing days, a pull-down
 * reload and the chart's bar and pie items. The second covers the fail view, a retry once the
 * server is back, and the no-data view.
 */
package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lf.mm.Waits;
import com.lf.mm.control.charts.ChartItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The income page (from the home tab's income block) and its chart page. */
@RunWith(RobolectricTestRunner.class)
public class IncomeDetailActivityTest extends SignedInUserTest {

	/**
	 * Formats the date daysAgo days before now with the given pattern, so 0 is today and 2 is two
	 * days back. The same helper builds both the server dates and the expected labels, which keeps
	 * them in step.
	 */
	private static String day(int daysAgo, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -daysAgo);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/**
	 * setup takes the activity through create, start and resume. The wait on the loading dialog
	 * holds the checks back until the first load has ended.
	 */
	private IncomeDetailActivity open() throws Exception {
		final IncomeDetailActivity activity = Robolectric
				.buildActivity(IncomeDetailActivity.class, new Intent(app, IncomeDetailActivity.class)).setup().get();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.loadingDialog.isShowing();
			}
		});
		return activity;
	}

	/**
	 * Asks the adapter for a fresh row view at the position and reads a TextView by id name, so
	 * the check does not depend on what the ListView has laid out.
	 */
	private static String row(IncomeDetailActivity activity, int position, String id) {
		View row = activity.incomeAdapter.getView(position, null, activity.listView);
		return ((TextView) row.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))).getText().toString();
	}

	@Test
	public void theDaysOfTheWeekAndTheItemsOfTheSelectedDay() throws Exception {
		// Today gets 1.5 + 2 = 3.5 over two items, two days back gets 3, and yesterday nothing
		// yet. The chart checks below rest on these sums.
		server.state().addIncome(user.id, day(0, "yyyy-MM-dd"), "分享", 1.5);
		server.state().addIncome(user.id, day(0, "yyyy-MM-dd"), "应用体验", 2);
		server.state().addIncome(user.id, day(2, "yyyy-MM-dd"), "分享", 3);
		final IncomeDetailActivity activity = open();

		// seven days, oldest first, today selected with its two items
		assertEquals(7, activity.gallery.getCount());
		// With seven days oldest first, today is the last index, 6, yesterday is 5 and two days
		// back is 4.
		assertEquals(6, activity.gallery.getSelectedItemPosition());
		assertEquals(day(0, "MM/dd"), ((TextView) activity.gallery.getSelectedView()).getText().toString());
		assertEquals(2, activity.incomeAdapter.getCount());
		assertEquals("分享", row(activity, 0, "income_item_name"));
		assertEquals("+2.00元", row(activity, 1, "income_item_money"));

		// a tap on the day two days ago shows its item; yesterday has none
		activity.gallery.performItemClick(null, 4, 4);
		// Handling of the click is posted, so the main looper is idled before the adapter is read.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(1, activity.incomeAdapter.getCount());
		assertEquals("+3.00元", row(activity, 0, "income_item_money"));
		activity.gallery.performItemClick(null, 5, 5);
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(0, activity.incomeAdapter.getCount());

		// a pull on the list loads again, and yesterday's new income shows
		server.state().addIncome(user.id, day(1, "yyyy-MM-dd"), "分享", 0.5);
		// A down, a move of 390 pixels and an up on the list make the pull gesture that starts the
		// reload.
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.incomeAdapter.getCount() == 1;
			}
		});
		assertEquals("+0.50元", row(activity, 0, "income_item_money"));

		// the head-right image opens the chart: the week's bars and the income by type
		activity.findViewById(activity.getResources().getIdentifier("image_head_righe_view", "id", activity.getPackageName())).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(IncomeDetailChartActivity.class.getName(), started.getComponent().getClassName());
		IncomeDetailChartActivity chart = Robolectric.buildActivity(IncomeDetailChartActivity.class, started).setup().get();
		// The bar and pie views keep their data in a private items field, which the test reads by
		// reflection.
		List<ChartItem> bars = ReflectionHelpers.getField(chart.findViewById(chart.getResources().getIdentifier("layout_bar_chart", "id", chart.getPackageName())), "items");
		assertEquals(7, bars.size());
		assertEquals("今天", bars.get(6).getName());
		// Today's bar is 1.5 + 2 = 3.5 and yesterday's is 0.5 after the pull, which shows the
		// chart uses the reloaded figures.
		assertEquals(3.5, bars.get(6).getValue(), 0.001);
		assertEquals("昨天", bars.get(5).getName());
		assertEquals(0.5, bars.get(5).getValue(), 0.001);
		assertEquals(day(2, "MM/dd"), bars.get(4).getName());
		assertEquals(3, bars.get(4).getValue(), 0.001);
		List<ChartItem> slices = ReflectionHelpers.getField(chart.findViewById(chart.getResources().getIdentifier("layout_pei_chart", "id", chart.getPackageName())), "items");
		Map<String, Float> byType = new HashMap<String, Float>();
		for (ChartItem slice : slices) {
			byType.put(slice.getName(), slice.getValue());
		}
		assertEquals(2, byType.size());
		// One type sums to 1.5 + 3 + 0.5 = 5 over the week, and the other holds the single 2.
		assertEquals(5f, byType.get("分享"), 0.001);
		assertEquals(2f, byType.get("应用体验"), 0.001);
	}

	@Test
	public void aFailedLoadShowsTheRetryAndNoIncomeTheNoDataView() throws Exception {
		// With no server the first load fails, so the fail view shows and the no-data view stays
		// hidden.
		stopServer();
		final IncomeDetailActivity activity = open();
		assertEquals(View.VISIBLE, activity.failView.getVisibility());
		assertEquals(View.GONE, activity.noDataView.getVisibility());

		// the server is back (the same user again, with no income): retry
		startServer();
		signIn("qq-open-1", "小明");
		// Clicking the fail view retries the load. With no income, the screen moves from the fail
		// view to the no-data view.
		activity.failView.performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.loadingDialog.isShowing();
			}
		});
		assertEquals(View.GONE, activity.failView.getVisibility());
		assertEquals(View.VISIBLE, activity.noDataView.getVisibility());
	}
}
