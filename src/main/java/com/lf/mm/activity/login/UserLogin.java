/*
 * Login screen that checks the phone and password fields and then hands the credentials to
 * UserManager with a UserLoginCallback while a wait dialog is shown. The same click handler
 * toggles password visibility, clears the phone field and opens BindPhoneActivity for a forgotten
 * password. It also skips login by broadcasting "user_register_over" and returning to
 * MainActivity. onCreate binds every view by resource name and records an "open_login" event.
 * onDestroy detaches the listeners that each edit field attached in its own init.
 */
package com.lf.mm.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.activity.content.BindPhoneActivity;
import com.lf.mm.activity.content.MainActivity;
import com.lf.mm.activity.login.editText.PasswordCheckEditText;
import com.lf.mm.activity.login.editText.PhoneCheckEditText;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import lf.view.tools.ToastHelper;

public class UserLogin extends Activity implements View.OnClickListener {
	private PhoneCheckEditText phoneEditText;
	private PasswordCheckEditText passwordEditText;
	private ImageView clearUsernameButton;
	private ImageView passwordToggleImage;
	private Button loginButton;
	ToastHelper toaster;
	WaitDialog progressDialog;
	private TextView forgetPasswordText;
	private TextView registerText;
	/**
	 * Starting at -1 means the first click always passes the 3000 ms check, because the current
	 * time minus -1 is far above 3000.
	 */
	private long lastClickTime = -1;

	@Override
	public void onClick(View v) {
		if (v == passwordToggleImage) {
			// The input type and the icon change together: switching to visible shows the eye_on
			// icon, and switching to hidden shows eye_off.
			if (passwordEditText.isPasswordVisible()) {
				passwordToggleImage.setImageResource(ResourceUtil.getDrawableId(this,
						"ssmm_image_eye_off"));
				passwordEditText.setPasswordVisible(false);
			} else {
				passwordToggleImage.setImageResource(ResourceUtil.getDrawableId(this,
						"ssmm_image_eye_on"));
				passwordEditText.setPasswordVisible(true);
			}
		} else if (v == clearUsernameButton) {
			phoneEditText.setText("");
		} else if (v == loginButton) {
			// A login click within 3 seconds of the last accepted one is ignored. For example,
			// with clicks at 10000 and 12500 ms, the second is dropped. The timestamp is updated
			// before validation, so a click that then fails validation still starts a new 3-second
			// window.
			if (System.currentTimeMillis() - lastClickTime >= 3000) {
				lastClickTime = System.currentTimeMillis();
				ConfigUtil
						.recordEvent(this,
								getString(ResourceUtil.getStringId(this,
										"new_user_use_process")),
								"login_click_login");

				// Checks run in order: empty phone, empty password, then network. Only the first
				// failure is reported, and no login request is sent.
				if (phoneEditText.getText() == null
						|| phoneEditText.getText().toString().equals("")) {
					toaster.showToast(
							this,
							getString(ResourceUtil.getStringId(this,
									"login_username_empty")),
							Toast.LENGTH_SHORT);
				} else if (passwordEditText.getText() == null
						|| passwordEditText.getText().toString().equals("")) {
					toaster.showToast(
							this,
							getString(ResourceUtil.getStringId(this,
									"login_password_empty")),
							Toast.LENGTH_SHORT);
				} else if (!NetWorkManager.getInstance(this).isConnected()) {
					toaster.showToast(
							this,
							getString(ResourceUtil.getStringId(this, "web_disconnect")),
							Toast.LENGTH_SHORT);
				} else {
					// The soft keyboard is hidden using the focused view's window token before the
					// wait dialog appears.
					View view = getCurrentFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager
								.hideSoftInputFromWindow(view.getWindowToken(),
										0);
					}
					progressDialog.show();
					// Both fields are passed as raw strings. The outcome is handled by a
					// UserLoginCallback that holds this activity.
					UserManager.getInstance(this).loginByPhone(phoneEditText.getText().toString(),
							passwordEditText.getText().toString(), new UserLoginCallback(this));
				}
			}
		} else if (v == forgetPasswordText) {
			Intent intent = new Intent(this, BindPhoneActivity.class);
			intent.putExtra("bind_phone_statue", true);
			intent.putExtra("bind_phone_to_home", true);
			startActivity(intent);
		} else if (registerText == v) {

			// The register link broadcasts first, records the event, and then opens MainActivity
			// with CLEAR_TOP. This removes any activities above an existing MainActivity before
			// this screen finishes.
			Intent intent = new Intent();
			intent.setAction("user_register_over");
			sendBroadcast(intent);
			ConfigUtil
					.recordEvent(this,
							getString(ResourceUtil.getStringId(this,
									"new_user_use_process")),
							"login_click_newhand");

			Intent mainIntent = new Intent(this, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil
				.getLayoutId(this, "ssmm_activity_login"));
		toaster = new ToastHelper();
		clearUsernameButton = (ImageView) findViewById(ResourceUtil.getViewId(
				this, "login_image_key_usename_delect"));
		passwordToggleImage = (ImageView) findViewById(ResourceUtil.getViewId(
				this, "login_image_key_switcher"));
		passwordEditText = (PasswordCheckEditText) findViewById(ResourceUtil
				.getViewId(this, "login_edittext_password"));
		phoneEditText = (PhoneCheckEditText) findViewById(ResourceUtil.getViewId(
				this, "login_edittext_phone"));

		loginButton = (Button) findViewById(ResourceUtil.getViewId(this,
				"login_btn_sure"));
		loginButton.setOnClickListener(this);

		forgetPasswordText = (TextView) findViewById(ResourceUtil.getViewId(this,
				"login_text_forget_password"));
		forgetPasswordText.setOnClickListener(this);
		registerText = (TextView) findViewById(ResourceUtil.getViewId(this,
				"login_text_register_account"));
		registerText.setOnClickListener(this);

		String messagePattern = getString(ResourceUtil.getStringId(this,
				"login_progress_wait_login"));
		// The dialog is built once here and reused for every login attempt.
		progressDialog = new WaitDialog(this, messagePattern, false, false);

		clearUsernameButton.setOnClickListener(this);
		passwordToggleImage.setOnClickListener(this);
		ConfigUtil
				.recordEvent(this,
						getString(ResourceUtil.getStringId(this,
								"new_user_use_process")), "open_login");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both fields registered a text watcher and a focus listener in their init, and these
		// calls remove them when the screen is destroyed.
		passwordEditText.detachListeners();
		phoneEditText.detachListeners();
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
