/*
 * Reads a master's invite code, sends it through UserManager.bindInviteCode behind a wait dialog,
 * then closes on success or toasts the server's message on failure. The isActive flag, cleared in
 * onDestroy, keeps a late answer from touching the dialog or toasting on a destroyed screen. Pause
 * and resume are also reported to MobclickAgent.
 */
package com.lf.mm.activity.content;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.activity.login.editText.NumberEditText;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import lf.view.tools.ToastHelper;

/**
 * 拜师: the user enters the master's invite code; the server binds the master and credits the
 * master's reward, and a wrong code shows the server's message.
 */
public class BindInvitationCodeActivity extends QuickActivity implements View.OnClickListener {

	private NumberEditText codeEdit;
	private Button sureButton;
	private View backImage;
	/**
	 * Starts true and is cleared only in onDestroy; both request callbacks check it before using
	 * the dialog or finishing.
	 */
	private boolean isActive = true;
	private WaitDialog progressDialog;
	private ToastHelper toaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_bind_invitation_code"));
		toaster = new ToastHelper();
		((TextView) $("text_head_title")).setText("拜师");
		backImage = $("image_head_back");
		codeEdit = (NumberEditText) $("bind_invitation_edittext_code");
		codeEdit.setHint("填写师傅的邀请码");
		sureButton = (Button) $("bind_invitation_btn_sure");
		backImage.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		// Built once here and shown again on each submit, so repeated submits reuse one dialog.
		progressDialog = new WaitDialog(this, "正在提交", false, false);
	}

	@Override
	public void onClick(View v) {
		if (v == backImage) {
			finish();
		} else if (v == sureButton) {
			// Trimmed so a code made only of spaces counts as empty and never reaches the server.
			String code = codeEdit.getText().toString().trim();
			if (code.length() == 0) {
				toaster.showToast(this, "请填写邀请码", Toast.LENGTH_SHORT);
				return;
			}
			// Dismissed in both callbacks, but only while the screen is alive.
			progressDialog.show();
			UserManager.getInstance(this).bindInviteCode(code, new RequestCallback() {
				@Override
				public void onSuccess(Object result) {
					if (isActive) {
						progressDialog.dismiss();
						toaster.showToast(BindInvitationCodeActivity.this, "拜师成功", Toast.LENGTH_SHORT);
						// The screen closes only on success; on failure the typed code stays for
						// another try.
						finish();
					}
				}

				@Override
				public void onError(int code, String message) {
					if (isActive) {
						progressDialog.dismiss();
						toaster.showToast(BindInvitationCodeActivity.this, message, Toast.LENGTH_SHORT);
					}
				}
			});
		}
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
