/*
 * Drives the UserLogin activity under Robolectric. It clicks the screen's views and checks the
 * intents it starts, its toasts and progress dialog, and the records of the server that ServerRun
 * provides. screen() builds a fresh visible activity, and login() fills both fields on such a
 * screen and taps the sure button, so every call yields a new activity. The forgot-password test
 * chains screens: UserLogin opens BindPhoneActivity, which resets the password with the SMS code
 * read back from the server, and two logins then try a wrong and a right password. The other tests
 * check the order of the input checks, the password eye and the register link.
 */
package com.lf.mm.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lf.mm.R;
import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.activity.content.BindPhoneActivity;
import com.lf.mm.activity.content.MainActivity;
import com.lf.mm.control.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The phone and password screen: its checks, its links, and the sign-in it sends. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest extends ServerRun {

	/**
	 * Runs the activity through create, start, resume and visible, then gives the phone field
	 * focus before anything is typed.
	 */
	private UserLogin screen() {
		UserLogin login = Robolectric.buildActivity(UserLogin.class, new Intent(app, UserLogin.class)).setup().visible().get();
		login.findViewById(R.id.login_edittext_phone).requestFocus();
		return login;
	}

	/** Types the phone and password and taps login. */
	private UserLogin login(String phone, String password) {
		UserLogin login = screen();
		((EditText) login.findViewById(R.id.login_edittext_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
		// The click only starts the sign-in and the server's answer arrives later, so callers poll
		// with Waits.until before checking its effects.
		login.findViewById(R.id.login_btn_sure).performClick();
		return login;
	}

	@Test
	public void forgotPasswordSetsItWithTheCodeAndTheNewPasswordSignsIn() throws Exception {
		UserLogin login = screen();
		login.findViewById(R.id.login_text_forget_password).performClick();
		// getNextStartedActivity hands out each started intent once, so it is read here before the
		// next screen starts others.
		Intent forgot = shadowOf(login).getNextStartedActivity();
		assertEquals(BindPhoneActivity.class.getName(), forgot.getComponent().getClassName());
		assertTrue(forgot.getBooleanExtra("bind_phone_statue", false) && forgot.getBooleanExtra("bind_phone_to_home", false));

		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, forgot).setup().get();
		assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_phone_layout_password).getVisibility());
		((EditText) bind.findViewById(R.id.bind_phone_edittext_phone)).setText("13700003333");
		bind.findViewById(R.id.bind_phone_btn_code).performClick();
		// The code request is asynchronous, so the test polls the server until it holds a code for
		// this number; otherwise it could type a null code.
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return server.state().getSmsCode("13700003333") != null;
			}
		});
		((EditText) bind.findViewById(R.id.bind_phone_edittext_code)).setText(server.state().getSmsCode("13700003333"));
		((EditText) bind.findViewById(R.id.bind_phone_edittext_password)).setText("abc123");
		bind.findViewById(R.id.bind_phone_btn_sure).performClick();
		// The reset must finish, and the server must store abc123, before the logins below rely on
		// the new password.
		Waits.until(Waits.finishing(bind));
		assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		assertEquals("abc123", server.state().findByPhone("13700003333").password);

		final UserLogin wrong = login("13700003333", "abc999");
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the refusal the progress dialog is closed and the screen stays open for another
		// try.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(wrong.isFinishing());

		UserLogin right = login("13700003333", "abc123");
		// The dialog is already showing right after the click, before the answer comes, and it is
		// gone once the screen finishes.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Waits.until(Waits.finishing(right));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent home = shadowOf(right).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The signed-in id kept by UserManager must equal the server's id for this phone.
		assertEquals(server.state().findByPhone("13700003333").id, UserManager.getInstance(app).getUserId());
	}

	@Test
	public void loginChecksPhonePasswordAndNetworkInThatOrder() {
		// Each failing check toasts its own message. The network is switched off only after both
		// field checks have been seen, so the third login gets through to the network check.
		login("", "abc123");
		assertEquals(app.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
		login("13700003333", "");
		assertEquals(app.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		login("13700003333", "abc123");
		assertEquals(app.getString(R.string.web_disconnect), ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.state().getUsers().size());
	}

	@Test
	public void theEyeShowsThePasswordAsTextAndHidesItAgain() {
		UserLogin login = screen();
		EditText password = (EditText) login.findViewById(R.id.login_edittext_password);
		login.findViewById(R.id.login_image_key_switcher).performClick();
		// An input type is a bit set of a class and a variation: the first tap switches to the
		// visible variation and the second switches back to the hidden one.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		login.findViewById(R.id.login_image_key_switcher).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
	}

	@Test
	public void registerGoesToMainActivity() {
		UserLogin login = screen();
		login.findViewById(R.id.login_text_register_account).performClick();
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Masking the flags keeps this check true whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(login.isFinishing());
		assertTrue(sent("user_register_over"));
	}
}
