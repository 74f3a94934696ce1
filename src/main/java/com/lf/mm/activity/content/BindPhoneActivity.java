/*
 * Binds a phone number to the user in two steps: the get-code button asks UserManager to send a
 * verification code to the number, then the sure button submits the number, the code and, in
 * password mode, a new password through UserManager.bindPhone. Both extras are read once in
 * onCreate and decide the title, whether the password row shows, and where the screen goes after a
 * successful bind. Every callback checks isActive, which onDestroy clears, before touching views.
 * Local input errors are toasted from string resources looked up by name.
 */
package com.lf.mm.activity.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.activity.login.editText.PasswordCheckEditText;
import com.lf.mm.activity.login.editText.PhoneCheckEditText;
import com.lf.mm.activity.login.editText.VerificateCodeEditText;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import lf.view.tools.ToastHelper;

/**
 * 绑定手机: the server sends a code to the phone, and the phone binds to the user with that code.
 * Extras: "bind_phone_statue" (forgot password: the password is set again with the phone, so a
 * password field shows) and "bind_phone_to_home" (MainActivity comes up after binding).
 */
public class BindPhoneActivity extends QuickActivity implements View.OnClickListener {

	private PhoneCheckEditText phoneEdit;
	private VerificateCodeEditText codeEdit;
	private PasswordCheckEditText passwordEdit;
	private Button getCodeButton;
	private Button sureButton;
	private View backImage;
	/**
	 * From the "bind_phone_statue" extra; true shows the password row and makes a password
	 * mandatory on submit.
	 */
	private boolean setPassword;
	/**
	 * From the "bind_phone_to_home" extra; true starts MainActivity after a successful bind.
	 */
	private boolean toHome;
	private boolean isActive = true;
	private WaitDialog progressDialog;
	private ToastHelper toaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_bind_phone"));
		toaster = new ToastHelper();
		setPassword = getIntent().getBooleanExtra("bind_phone_statue", false);
		toHome = getIntent().getBooleanExtra("bind_phone_to_home", false);

		((TextView) $("text_head_title")).setText(setPassword ? "找回密码" : "绑定手机");
		backImage = $("image_head_back");
		phoneEdit = (PhoneCheckEditText) $("bind_phone_edittext_phone");
		codeEdit = (VerificateCodeEditText) $("bind_phone_edittext_code");
		passwordEdit = (PasswordCheckEditText) $("bind_phone_edittext_password");
		getCodeButton = (Button) $("bind_phone_btn_code");
		sureButton = (Button) $("bind_phone_btn_sure");
		// GONE rather than INVISIBLE, so in plain bind mode the row takes no space.
		$("bind_phone_layout_password").setVisibility(setPassword ? View.VISIBLE : View.GONE);

		backImage.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		progressDialog = new WaitDialog(this, "正在提交", false, false);
	}

	@Override
	public void onClick(View v) {
		if (v == backImage) {
			finish();
		} else if (v == getCodeButton) {
			// An invalid number stops here; this method itself shows no toast for it.
			if (!phoneEdit.isValidPhone()) {
				return;
			}
			// Disabled while the request runs so repeated taps don't ask for several codes; both
			// callbacks enable it again.
			getCodeButton.setEnabled(false);
			UserManager.getInstance(this).requestVerifyCode(phoneEdit.getText().toString(), new RequestCallback() {
				@Override
				public void onSuccess(Object result) {
					if (isActive) {
						getCodeButton.setEnabled(true);
						toaster.showToast(BindPhoneActivity.this, "验证码已发送", Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onError(int code, String message) {
					if (isActive) {
						getCodeButton.setEnabled(true);
						toaster.showToast(BindPhoneActivity.this, message, Toast.LENGTH_SHORT);
					}
				}
			});
		} else if (v == sureButton) {
			if (!phoneEdit.isValidPhone()) {
				return;
			}
			String code = codeEdit.getText().toString().trim();
			if (code.length() == 0) {
				showMessage("login_input_code");
				return;
			}
			// Stays null outside password mode, and null is what bindPhone then receives.
			String password = null;
			if (setPassword) {
				// Not trimmed, so a leading or trailing space makes the pattern check below fail.
				password = passwordEdit.getText().toString();
				if (password.length() == 0) {
					showMessage("login_password_empty");
					return;
				} else if (!password.matches("^[A-Za-z0-9]{6,20}$")) {
					showMessage("login_default_register_password");
					return;
				}
			}
			progressDialog.show();
			UserManager.getInstance(this).bindPhone(phoneEdit.getText().toString(), code, password, new RequestCallback() {
				@Override
				public void onSuccess(Object result) {
					// Returning early means a destroyed screen neither dismisses the dialog nor
					// starts MainActivity.
					if (!isActive) {
						return;
					}
					progressDialog.dismiss();
					toaster.showToast(BindPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT);
					if (toHome) {
						Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
						// CLEAR_TOP closes any activities above an existing MainActivity in the
						// task instead of stacking them under it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					// Runs whether or not MainActivity was started, so this screen never stays in
					// the back stack after a bind.
					finish();
				}

				@Override
				public void onError(int code, String message) {
					if (isActive) {
						progressDialog.dismiss();
						toaster.showToast(BindPhoneActivity.this, message, Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	/**
	 * Turns a string resource name into its text and toasts it; every local input error on submit
	 * goes through here.
	 */
	private void showMessage(String name) {
		toaster.showToast(this, getString(ResourceUtil.getStringId(this, name)), Toast.LENGTH_SHORT);
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		super.onDestroy();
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
