/*
 * Checks two screens in Robolectric against the server inherited from ServerRun: the help list
 * built from the online config, and the screenshot screen's save button. The help test seeds two
 * help entries, loads the config and waits for both to arrive. It then stops the server, so the
 * list can only come from the config already loaded. It checks row order, the second row's title
 * and the extras of the intent a tap on that row starts.
 */
package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.mm.R;
import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.server.ConfigRoutes;
import com.lf.view.tools.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The help list from the online config, and saving the screenshot picture. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndScreenshotTest extends ServerRun {

	@Test
	public void cheatsHelpListsTheConfigHelpAndOpensAPage() throws Exception {
		ConfigRoutes.of(server).addHelp("怎样赚钱", "http://127.0.0.1/help/earn.html");
		ConfigRoutes.of(server).addHelp("怎样收徒", "http://127.0.0.1/help/invite.html");
		// the config the app fetches at start
		ConfigUtil.loadOnlineConfig(app);
		// The config load finishes later, so the test waits for the help list to hold both seeded
		// entries before it builds the screen.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return ConfigUtil.getHelpList(app).size() == 2;
			}
		});
		// With the server stopped, the screen cannot fill its list by fetching again, only from
		// the config already loaded.
		stopServer();
		// the "me" tab's explain row
		CheatsHelp screen = Robolectric.buildActivity(CheatsHelp.class, new Intent(app, CheatsHelp.class)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.cheats_help_listview);
		// Idling the main looper runs queued work, so the list has made its rows before getChildAt
		// reads them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());
		TextView second = (TextView) list.getChildAt(1).findViewById(R.id.ssmm_help_tetx_title);
		assertEquals("怎样收徒", second.getText().toString());
		// Position 1 is the second seeded entry, so the page started must carry that entry's title
		// and URL as extras.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("怎样收徒", page.getStringExtra("title"));
		assertEquals("http://127.0.0.1/help/invite.html", page.getStringExtra("showUri"));
	}

	@Test
	public void screenShotSavesItsPictureToAFile() {
		ScreenShotActivity screen = Robolectric.buildActivity(ScreenShotActivity.class,
				new Intent(app, ScreenShotActivity.class)).setup().visible().get();
		screen.findViewById(R.id.bottom_bt_save).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("已保存到"));
	}
}
