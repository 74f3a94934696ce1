/*
 * Settings screen with three clickable items: a back button that closes it, an item that opens the
 * system screen-lock settings with a guide screen on top, and a brand-titled item that opens
 * notification-listener settings or a web page. onCreate must run before any click. It sets the
 * static SettingLayoutStyle fields, inflates the layout, looks up each view by resource name,
 * registers this activity as the click listener and builds the PhoneMatchHelper that onClick reads
 * later. onPause and onResume forward lifecycle events to the analytics agent.
 */
package com.lf.mm.activity.content.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lf.view.tools.activity.WebActivity;
import com.lf.view.tools.settings.BaseSettingLayout;
import com.lf.view.tools.settings.SettingLayoutStyle;
import com.mobi.screensaver.controler.tools.CloseSystemScreenActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MobileMatch extends Activity implements View.OnClickListener {
	private ImageView backButton;
	private BaseSettingLayout closeSystemScreenItem;
	private BaseSettingLayout phoneMatchItem;
	private PhoneMatchHelper phoneMatchHelper;
	@Override
	public void onClick(View v) {
		if (backButton == v) {
			finish();
		} else if (closeSystemScreenItem == v) {
			PackageManager packageManager = getApplicationContext().getPackageManager();
			// This default intent asks the system to set a new screen-lock password. It is
			// replaced only when a matching system package is found below.
			Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
			// The guide screen is started after the settings screen, so it appears on top of it.
			// Its "message" and "miui" extras tell it which instructions to show.
			Intent guideIntent = new Intent();
			guideIntent.setClass(this, CloseSystemScreenActivity.class);
			List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_SERVICES);
// Any exception during the scan falls through to the default path, so a failure still opens the
// password screen with the generic guide.
try {
			// A MIUI system package means the lock has to be turned off through the developer options
			for (PackageInfo packageInfo : packages) {
				if (packageInfo.packageName.contains(".miui.")) {
					// A package with a matching name but without the system flag is skipped, so a
					// user-installed app cannot switch the flow to developer options.
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
						intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
						startActivity(intent);
						guideIntent.putExtra("message", "第一步：开启开发者选项\n第二步：打开直接进入系统\n直接进入系统打不开？\n手机设置-安全隐私-屏幕安全-屏幕密码-关闭密码");
						guideIntent.putExtra("miui", true);
						startActivity(guideIntent);
						// Returning here skips the default path below; without it, both settings
						// screens and two guide screens would open.
						return;
					}
				}
			}
} catch (Exception ex) {
	
}
			// Reached when no matching system package exists or when the scan threw.
			startActivity(intent);
			guideIntent.putExtra("message", "选择：无/关闭");
			guideIntent.putExtra("miui", false);
			startActivity(guideIntent);

		} else if (phoneMatchItem == v) {
			// API 18 and above offer a notification-listener settings screen. Older devices
			// instead get PhoneMatchHelper's page shown in WebActivity.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
				startActivity(intent);
				Toast.makeText(this, "勾选零花锁屏后按返回键即可。", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("showUri", phoneMatchHelper.getMatchUri());
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These static style fields are assigned before setContentView inflates the setting items
		// in the layout.
		SettingLayoutStyle.titleStyle = ResourceUtil.getStyleId(this,
				"background_text_2_2");

		SettingLayoutStyle.summaryStyle = ResourceUtil.getStyleId(this,
				"background_text_3_1");
		SettingLayoutStyle.checkboxDrawable = ResourceUtil.getDrawableId(this,
				"ssmm_settings_checkbox");
		SettingLayoutStyle.gotoDrawable = ResourceUtil.getDrawableId(this,
				"ssmm_image_goto_black");
		setContentView(ResourceUtil.getLayoutId(this,
				"ssmm_activity_mobile_match"));
		backButton = (ImageView) findViewById(ResourceUtil.getViewId(this,
				"ssmm_mobile_match_image_back"));
		backButton.setOnClickListener(this);
		closeSystemScreenItem = (BaseSettingLayout) findViewById(ResourceUtil.getViewId(this,
				"ssmm_mobile_match_close_system_screen"));
		closeSystemScreenItem.setOnClickListener(this);
		phoneMatchItem = (BaseSettingLayout) findViewById(ResourceUtil.getViewId(this,
				"ssmm_mobile_match_phone_match"));
		// The title is the device brand in upper case plus a suffix, e.g. brand "abc" gives "ABC
		// 适配".
		phoneMatchItem.setTitle(android.os.Build.BRAND.toUpperCase() + " 适配");
		phoneMatchItem.setOnClickListener(this);
		// onClick reads this helper only on the pre-API-18 path.
		phoneMatchHelper = new PhoneMatchHelper(this);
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
