/*
 * Robolectric tests drive the settings activity and MobileMatch against the test server inherited
 * from ServerRun. The settings test checks the version label, then sends the refresh broadcast and
 * checks that two items show its value. A second settings test checks the update path: a served
 * APK and a newer configured version lead from the version label to the update dialog, its
 * download progress and an install intent. Both screens then go through one shared helper that
 * checks the brand row's label and the intents their two shared items start.
 */
package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lf.mm.R;
import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.activity.content.settings.MobileMatch;
import com.lf.mm.server.ConfigRoutes;
import com.mobi.screensaver.controler.tools.CloseSystemScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The settings screen and its older twin MobileMatch: their items, the refresh broadcast and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends ServerRun {

	/** True when a TextView under view shows exactly text. */
	static boolean shows(View view, String text) {
		// A TextView matches only when it is itself VISIBLE and its text, flattened by toString so
		// spans do not matter, equals the wanted text exactly; the visibility of its parents is
		// not checked.
		if (view instanceof TextView) {
			return view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString());
		}
		// Searches depth-first and returns at the first matching descendant, so later children are
		// not visited.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		// Any other view, or a group with no matching descendant, is a miss.
		return false;
	}

	/** The two items both screens share: the system lock guide and the brand's notification settings. */
	private void closeSystemScreenAndBrandItems(Activity screen, int closeId, int brandId) {
		View brand = screen.findViewById(brandId);
		// The expected label is built from Build.BRAND at run time, so the test follows whatever
		// brand the runtime reports.
		assertTrue(shows(brand, android.os.Build.BRAND.toUpperCase() + " 适配"));
		// performClick runs the listener synchronously, so both intents are already recorded when
		// they are popped below.
		screen.findViewById(closeId).performClick();
		// the system's password settings first, then the guide over them (started last, taken first)
		Intent guide = shadowOf(screen).getNextStartedActivity();
		// The guide was popped first, so this second pop must be the system password settings
		// intent.
		assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(screen).getNextStartedActivity().getAction());
		assertEquals(CloseSystemScreenActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("选择：无/关闭", guide.getStringExtra("message"));
		// The default passed is true, so this fails both when the extra is missing and when it is
		// true.
		assertFalse(guide.getBooleanExtra("miui", true));

		brand.performClick();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void settingsItemsShowTheirValuesAndOpenTheirPages() {
		// the "me" tab's settings image
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(app, SettingsActivity.class)).setup().get();
		assertTrue(shows(screen.findViewById(R.id.ssmm_settings_screen_version), "当前版本:1.0  local"));
		// The broadcast is only queued; idling the main looper runs the receiver before the views
		// are checked.
		app.sendBroadcast(new Intent("action_settings_refresh").putExtra("key_settings_refresh", "已开启"));
		shadowOf(Looper.getMainLooper()).idle();
		// The switcher and the unlock voice item must both show the value carried in the broadcast
		// extra.
		assertTrue(shows(screen.screenSwitcher, "已开启"));
		assertTrue(shows(screen.screenUnlockVoiceItem, "已开启"));
		closeSystemScreenAndBrandItems(screen, R.id.ssmm_settings_close_system_screen, R.id.ssmm_settings_phone_match);
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogWhoseDownloadShowsItsProgress() throws Exception {
		// 200000 zero bytes are served, and the same length is compared against the downloaded
		// file at the end.
		byte[] apk = new byte[200000];
		server.serveFile("app/mm-2.apk", apk);
		// Configures version code 2, named "2.0", pointing at the served APK and carrying release
		// notes, so the version check finds a newer version.
		ConfigRoutes.of(server).setVersion(null, 2, "2.0", server.url("app/mm-2.apk"), "新功能");
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(app, SettingsActivity.class)).setup().get();
		// The click starts the version check, and the dialog appears only after the server
		// answers, hence the polling.
		screen.findViewById(R.id.ssmm_settings_screen_version).performClick();
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Requiring the update button tells the update dialog apart from any other dialog
				// that is latest at that moment.
				return d != null && d.isShowing() && d.findViewById(R.id.ssmm_update_btn_update) != null;
			}
		});
		final Dialog update = ShadowDialog.getLatestDialog();
		// The title carries the version name configured above.
		assertEquals("发现新版本 2.0", ((TextView) update.findViewById(R.id.ssmm_update_text_title)).getText().toString());
		update.findViewById(R.id.ssmm_update_btn_update).performClick();
		// The progress area shows as soon as the button is tapped, before any bytes arrive.
		assertEquals(View.VISIBLE, update.findViewById(R.id.ssmm_update_layout_process).getVisibility());
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				// The progress text turning into the install label is the sign that the download
				// has finished.
				return "安装".equals(((TextView) update.findViewById(R.id.ssmm_update_text_process)).getText().toString());
			}
		});
		// The install intent is started through the application context, so it is read from the
		// app's shadow and not from the activity's.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// A file at the intent's data path with the served length shows that all 200000 bytes were
		// written.
		assertEquals(apk.length, new java.io.File(install.getData().getPath()).length());
	}

	@Test
	public void mobileMatchHasTheSameTwoItems() {
		MobileMatch screen = Robolectric.buildActivity(MobileMatch.class, new Intent(app, MobileMatch.class)).setup().get();
		// MobileMatch passes its own ids for the same two items, so the helper's assertions apply
		// unchanged.
		closeSystemScreenAndBrandItems(screen, R.id.ssmm_mobile_match_close_system_screen, R.id.ssmm_mobile_match_phone_match);
	}
}
