/*
 * Settings screen. It first sets process-wide static styles on SettingLayoutStyle, then inflates
 * its rows and dispatches their clicks by view identity. The rows handle going back, turning off
 * the system lock screen, phone matching and update checks. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy pushes refreshed values into two rows. The update manager
 * is created on the first version click and released on destroy.
 */
package com.lf.mm.activity.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.lf.mm.activity.content.settings.PhoneMatchHelper;
import com.lf.mm.control.UpdateManager;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.view.tools.activity.WebActivity;
import com.lf.view.tools.settings.BaseSettingLayout;
import com.lf.view.tools.settings.SettingLayoutStyle;
import com.mobi.screensaver.controler.tools.CloseSystemScreenActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SettingsActivity extends Activity implements OnClickListener {

	private ImageView backButton;
	/**
	 * Package-visible so the receiver below can update it.
	 */
	BaseSettingLayout screenSwitcher;
	BaseSettingLayout screenUnlockVoiceItem;
	private BaseSettingLayout closeSystemScreenItem;
	private BaseSettingLayout phoneMatchItem;

	private BaseSettingLayout screenVersionItem;

	/**
	 * Null until the first version-row click; onDestroy releases it only if it was created.
	 */
	private UpdateManager updateManager;
	/**
	 * Supplies the web page shown for phone matching below API 18.
	 */
	private PhoneMatchHelper settingsUrlHelper;

	/**
	 * onCreate registers only action_settings_refresh, so both rows normally receive the same
	 * key_settings_refresh extra.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action_settings_refresh".equals(action)) {
				screenSwitcher.setValue(intent.getStringExtra("key_settings_refresh"));
			}
			screenUnlockVoiceItem.setValue(intent
					.getStringExtra("key_settings_refresh"));
		}
	};

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view by identity with a stored field, so a view without
		// a matching field does nothing.
		if (backButton == v) {
			finish();
		} else if (closeSystemScreenItem == v) {
			// Default route: start the system new-password screen, then the guide activity with a
			// short message and miui=false.
			PackageManager packageManager = this.getApplicationContext()
					.getPackageManager();

			Intent intent = new Intent(
					android.app.admin.DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
			Intent intentClose = new Intent();
			intentClose.setClass(this, CloseSystemScreenActivity.class);

			// Scans every installed package for a system package whose name contains ".miui.".
			List<PackageInfo> list = packageManager
					.getInstalledPackages(PackageManager.GET_SERVICES);
			// MIUI system packages need the developer-options route instead
			try {
				for (PackageInfo packageInfo : list) {
					if (packageInfo.packageName.contains(".miui.")) {
						// Only packages flagged FLAG_SYSTEM count, so a user-installed package
						// with that name is ignored.
						if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
							intent = new Intent(
									Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
							// On a match this opens developer settings, then the guide with a
							// two-step message and miui=true, and returns so the default route
							// never runs.
							this.startActivity(intent);

							String text = "第一步：开启开发者选项"
									+ "\n" + "第二步：打开直接进入系统";
							text += "\n"
									+ "直接进入系统打不开？"
									+ "\n" + "手机设置-安全隐私-屏幕安全-屏幕密码-关闭密码";
							intentClose.putExtra("message", text);
							intentClose.putExtra("miui", true);
							this.startActivity(intentClose);
							return;
						}
					}
				}
			} catch (Exception e) {

			}

			// Reached when the scan finds no match, or when it throws before returning; the
			// exception is swallowed.
			this.startActivity(intent);
			intentClose.putExtra("message", "选择：无/关闭");
			intentClose.putExtra("miui", false);
			// Started second, so the guide activity ends up above the system screen.
			this.startActivity(intentClose);
		} else if (phoneMatchItem == v) {
			MobclickAgent.onEvent(this,
					getString(ResourceUtil.getStringId(this, "click_phone_match_count")));
			// On API 18 and above the notification-listener settings open with a hint toast; on
			// older versions a web page from the helper opens instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				Intent settingIntent = new Intent(
						"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
				startActivity(settingIntent);
				Toast.makeText(this, "勾选零花锁屏后按返回键即可。", Toast.LENGTH_LONG)
						.show();
			} else {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("showUri", settingsUrlHelper.getUrl());
				startActivity(intent);
			}
		} else if (screenVersionItem == v) {
			if (updateManager == null) {
				updateManager = new UpdateManager(this);

			}
			// The version-row click reuses the same manager on every later click.
			updateManager.check(true, true,
					ConfigUtil.getValue("product_version", this));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These statics are shared by every settings layout in the process and must be set before
		// setContentView inflates the rows.
		SettingLayoutStyle.titleColor = ResourceUtil.getStyleId(this,
				"background_text_2_2");
		SettingLayoutStyle.subtitleColor = ResourceUtil.getStyleId(this,
				"background_text_3_1");
		SettingLayoutStyle.summaryColor = ResourceUtil
				.getStyleId(this, "background_text_2_2");
		SettingLayoutStyle.valueColor = ResourceUtil.getStyleId(this, "main_text_1_3");
		SettingLayoutStyle.checkBoxDrawable = ResourceUtil.getDrawableId(this,
				"ssmm_settings_checkbox");
		SettingLayoutStyle.arrowDrawable = ResourceUtil.getDrawableId(this,
				"ssmm_image_goto_black");
		// Two colours: the themed text colour first, then gray.
		SettingLayoutStyle.switchColors = new int[] {
				getResources()
						.getColor(ResourceUtil.getColorId(this, "color_text_4")),
				Color.GRAY };
		SettingLayoutStyle.messageBackground = ResourceUtil.getDrawableId(this,
				"dialog_message_bg");
		SettingLayoutStyle.titleBackground = ResourceUtil.getDrawableId(this,
				"dialog_title_bg");
		SettingLayoutStyle.noticeDrawable = ResourceUtil.getDrawableId(this,
				"settings_update_notice");
		SettingLayoutStyle.radioButtonDrawable = ResourceUtil.getDrawableId(this,
				"radio_button_2");
		SettingLayoutStyle.radioButtonSelectedDrawable = ResourceUtil.getDrawableId(this,
				"radio_button_2");
		SettingLayoutStyle.layoutGravity = Gravity.CENTER;
		SettingLayoutStyle.buttonBackground = ResourceUtil.getDrawableId(this,
				"ssmm_button_1_bg");
		// Assigned a second time; this later value replaces the earlier arrowDrawable.
		SettingLayoutStyle.arrowDrawable = ResourceUtil.getDrawableId(this,
				"image_arrow_3_toward_right");

		setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_settings"));
		backButton = (ImageView) findViewById(ResourceUtil.getViewId(this,
				"ssmm_settings_image_back"));
		backButton.setOnClickListener(SettingsActivity.this);
		screenSwitcher = (BaseSettingLayout) findViewById(ResourceUtil.getViewId(this,
				"ssmm_settings_screen_switcher"));
		screenUnlockVoiceItem = (BaseSettingLayout) findViewById(ResourceUtil
				.getViewId(this, "ssmm_settings_screen_unlock_voice"));

		closeSystemScreenItem = (BaseSettingLayout) findViewById(ResourceUtil
				.getViewId(this, "ssmm_settings_close_system_screen"));
		closeSystemScreenItem.setOnClickListener(this);

		phoneMatchItem = (BaseSettingLayout) findViewById(ResourceUtil.getViewId(this,
				"ssmm_settings_phone_match"));
		// The title is the device brand in upper case, e.g. "ACME 适配".
		phoneMatchItem.setTitle(Build.BRAND.toUpperCase() + " 适配");
		phoneMatchItem.setOnClickListener(this);

		screenVersionItem = (BaseSettingLayout) findViewById(ResourceUtil.getViewId(
				this, "ssmm_settings_screen_version"));

		screenVersionItem.setOnClickListener(this);
		PackageManager packageManager = getPackageManager();
		// Stays empty if the package lookup fails, so the summary then shows no version.
		String versionName = "";
		try {
			PackageInfo info = packageManager.getPackageInfo(getPackageName(),
					0);
			versionName = info.versionName;
			screenVersionItem.setSummary("当前版本："
					+ versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// When the channel meta-data is readable, this overwrites the first summary, e.g. version
		// "1.2" and channel "c1" give "当前版本:1.2  c1". If the lookup fails or throws, the first
		// summary remains.
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			String channel = appInfo.metaData.getString("UMENG_CHANNEL");
			screenVersionItem.setSummary("当前版本:" + versionName+"  "+channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_settings_refresh");
		this.registerReceiver(refreshReceiver, filter);

		// Created last; clicks that use it can only arrive after onCreate has finished.
		settingsUrlHelper = new PhoneMatchHelper(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(refreshReceiver);
		if (updateManager != null) {
			updateManager.release();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
