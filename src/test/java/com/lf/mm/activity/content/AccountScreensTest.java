/*
 * Drives the sign-in, bind-phone, bind-master and profile screens under Robolectric, against the
 * test server that ServerRun starts. Each test seeds the server state, fakes the platform identity
 * through LoginHelper or UMSocialService, clicks the screen's views, and waits with until for a
 * toast or for the activity to finish. The checks then read UserManager for what the app kept and
 * the server state for what was sent.
 */
package com.lf.mm.activity.content;

import static com.lf.mm.Waits.finishing;
import static com.lf.mm.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lf.mm.R;
import com.lf.mm.ServerRun;
import com.lf.mm.activity.tools.PhotoPickActivity;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.ServerState;
import com.lf.view.tools.wheel.view.TimePickerView;
import com.mobi.tool.login.qq.LoginHelper;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

/** The account screens against the server stand-in: QQ/WeChat sign-in, bind phone, bind master, profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerRun {

	/**
	 * Clears the faked QQ and WeChat identities, which are static, so the next test starts with
	 * none and its platform sign-in fails unless it sets one.
	 */
	@After
	public void tearDown() {
		LoginHelper.setIdentity(null, null, null);
		UMSocialService.setWeixinIdentity(null);
	}

	/**
	 * A condition for until: true once the newest toast shows exactly this text.
	 */
	private Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/**
	 * Signs in as the QQ user qq-me, named 我, with no head URL, creating it on the server first
	 * when absent.
	 */
	private String signIn() throws Exception {
		return signIn(UserManager.PLATFORM_QQ, "qq-me", "我", "");
	}

	private QQWXLoginActivity loginSheet() {
		// the "me" tab's phone row when nothing is bound
		Intent intent = new Intent(app, QQWXLoginActivity.class).putExtra("jump", "BindPhoneActivity");
		return Robolectric.buildActivity(QQWXLoginActivity.class, intent).setup().get();
	}

	@Test
	public void qqAndWeixinSignInKeepTheUserAndCloseTheSheet() throws Exception {
		// a returning user with money on the server
		ServerState.User returning = server.state().createUser();
		returning.qq = "qq-open-1";
		returning.name = "小明";
		// Gives the user 5 of income today, so a fetched balance reads "5.00".
		server.state().addIncome(returning.id, ServerState.today(), "签到", 5);
		LoginHelper.setIdentity("qq-open-1", "小明", "");
		QQWXLoginActivity sheet = loginSheet();
		View check = sheet.findViewById(R.id.login_tenxun_check);
		// The agreement box starts ticked; this click clears it, so the QQ click that follows must
		// send nothing.
		check.performClick();
		sheet.findViewById(R.id.login_tenxun_linear_qq).performClick();
		// Runs any posted main-thread work before checking that no progress dialog appeared.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull("not agreed: nothing is sent", sheet.progressDialog);
		assertFalse(sheet.isFinishing());

		// Ticking the box again lets the same QQ click sign in.
		check.performClick();
		sheet.findViewById(R.id.login_tenxun_linear_qq).performClick();
		until(finishing(sheet));
		UserManager users = UserManager.getInstance(app);
		assertEquals("qq-open-1", users.getUser().getQq());
		assertEquals("小明", users.getUser().getName());
		// A sign-in sends both the login-over broadcast and the refresh broadcast.
		assertTrue(sent(UserManager.ACTION_LOGIN_OVER) && sent(UserManager.ACTION_USER_REFRESH));
		// the sign-in fetches the user's money, which the home tab shows
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "5.00".equals(MoneyManager.getInstance(app).getBalance());
			}
		});
		assertTrue(sent(ActionConstants.ACTION_INCOME_CHANGED));
		String qqUser = users.getUserId();

		// The faked WeChat profile uses the openid and nickname keys.
		Bundle weixin = new Bundle();
		weixin.putString("openid", "wx-open-1");
		weixin.putString("nickname", "阿花");
		UMSocialService.setWeixinIdentity(weixin);
		QQWXLoginActivity second = loginSheet();
		second.findViewById(R.id.login_tenxun_linear_weixin).performClick();
		until(finishing(second));
		// signed in: WeChat is bound to the same user
		assertEquals("wx-open-1", users.getUser().getWeixin());
		// Already signed in, the WeChat sign-in sends the current user id, so the identity binds
		// to that user: the id is unchanged and the server still has one user.
		assertEquals(qqUser, users.getUserId());
		assertEquals(1, server.state().getUsers().size());
	}

	@Test
	public void aPhoneUserBindsQqFromTheSheetUnlessTheQqHasAnotherAccount() throws Exception {
		// Another account already owns this QQ identity.
		server.state().createUser().qq = "qq-taken";
		Answer phone = new Answer();
		// A first phone sign-in creates the phone user, the second account on the server.
		UserManager.getInstance(app).loginByPhone("13800001111", "abc123", phone);
		phone.await();
		// the "me" tab's phone row when only the phone is bound
		QQWXLoginActivity sheet = Robolectric.buildActivity(QQWXLoginActivity.class).setup().get();
		// The sheet was opened without the jump extra, unlike loginSheet; this QQ identity belongs
		// to the other account.
		LoginHelper.setIdentity("qq-taken", "别人", "");
		sheet.findViewById(R.id.login_tenxun_linear_qq).performClick();
		// The bind is refused with this toast, and the sheet stays open for another try.
		until(toast("该账号已绑定其他用户"));
		assertFalse(sheet.isFinishing());

		LoginHelper.setIdentity("qq-mine", "我", "");
		sheet.findViewById(R.id.login_tenxun_linear_qq).performClick();
		until(finishing(sheet));
		ServerState.User me = server.state().findByPhone("13800001111");
		assertEquals("qq-mine", me.qq);
		// Binding added no account: the server still has only the QQ owner and the phone user.
		assertEquals(2, server.state().getUsers().size());
		assertEquals("13800001111", UserManager.getInstance(app).getUser().getPhone());
		// The app's user now carries both the phone and the new QQ id.
		assertEquals("qq-mine", UserManager.getInstance(app).getUser().getQq());
	}

	@Test
	public void aFailedPlatformSignInLeavesTheSheetOpen() throws Exception {
		// No identity is faked, so both platform sign-ins fail.
		QQWXLoginActivity sheet = loginSheet();
		sheet.findViewById(R.id.login_tenxun_linear_weixin).performClick();
		until(toast("微信登录失败"));
		sheet.findViewById(R.id.login_tenxun_linear_qq).performClick();
		// Checked right after the click with no wait, so the QQ failure toast must show before the
		// click returns.
		assertEquals("QQ登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(sheet.isFinishing());
		// Neither failure reached the server to create a user.
		assertEquals(0, server.state().getUsers().size());
	}

	@Test
	public void bindPhoneSetsThePhoneWithTheCodeTheServerIssued() throws Exception {
		final String me = signIn();
		// the "me" tab's phone row when QQ or WeChat is bound but no phone
		BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class,
				new Intent(app, BindPhoneActivity.class)).setup().get();
		// With a user signed in, the screen hides the password row.
		assertEquals(View.GONE, screen.findViewById(R.id.bind_phone_layout_password).getVisibility());
		((EditText) screen.findViewById(R.id.bind_phone_edittext_phone)).setText("13800001111");
		screen.findViewById(R.id.bind_phone_btn_code).performClick();
		until(toast("验证码已发送"));
		// The code the server issued, read from its state instead of from an SMS.
		final String issued = server.state().getSmsCode("13800001111");

		EditText code = (EditText) screen.findViewById(R.id.bind_phone_edittext_code);
		// A wrong code goes first.
		code.setText("000000");
		screen.findViewById(R.id.bind_phone_btn_sure).performClick();
		until(toast("验证码错误"));
		// The failed bind leaves the stored user's phone blank.
		assertEquals("", UserManager.getInstance(app).getUser().getPhone());

		code.setText(issued);
		screen.findViewById(R.id.bind_phone_btn_sure).performClick();
		until(finishing(screen));
		assertEquals("13800001111", UserManager.getInstance(app).getUser().getPhone());
		// Both the app and the server hold the phone for the signed-in id.
		assertEquals("13800001111", server.state().getUser(me).phone);
		assertTrue(sent(UserManager.ACTION_USER_REFRESH));
	}

	@Test
	public void bindPhoneChecksThePhoneAndTheCodeFirst() throws Exception {
		// Signed out here; empty input is caught before any request is made.
		BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class,
				new Intent(app, BindPhoneActivity.class)).setup().get();
		screen.findViewById(R.id.bind_phone_btn_code).performClick();
		// An empty phone blocks the code request with the empty-username message.
		assertEquals(app.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.bind_phone_edittext_phone)).setText("13800001111");
		screen.findViewById(R.id.bind_phone_btn_sure).performClick();
		// A phone without a code blocks the bind with the input-code message.
		assertEquals(app.getString(R.string.login_input_code), ShadowToast.getTextOfLatestToast());
		// The server never issued a code for this phone.
		assertNull(server.state().getSmsCode("13800001111"));
	}

	@Test
	public void bindInvitationCodeBindsTheMasterWhoGetsTheReward() throws Exception {
		ServerState.User master = server.state().createUser();
		// The master exists before sign-in, and the invite reward is set to 2, which the master's
		// balance shows later.
		server.state().setInviteReward(2);
		signIn();
		BindInvitationCodeActivity screen = Robolectric.buildActivity(BindInvitationCodeActivity.class,
				new Intent(app, BindInvitationCodeActivity.class)).setup().get();
		EditText code = (EditText) screen.findViewById(R.id.bind_invitation_edittext_code);
		// An unknown code is refused, and the screen stays open.
		code.setText("000000");
		screen.findViewById(R.id.bind_invitation_btn_sure).performClick();
		until(toast("邀请码不存在"));
		assertFalse(screen.isFinishing());

		code.setText(master.inviteCode);
		screen.findViewById(R.id.bind_invitation_btn_sure).performClick();
		until(finishing(screen));
		// The app's user records the master's invite code as friendInviteCode.
		assertEquals(master.inviteCode, UserManager.getInstance(app).getUser().getFriendInviteCode());
		// The master's balance rose by the reward of 2.
		assertEquals(2, master.balance, 0.001);
		assertTrue(sent(UserManager.ACTION_USER_REFRESH));
	}

	@Test
	public void perfectInfoSubmitsNameSexBirthdayAndInviterCode() throws Exception {
		final String me = signIn();
		ServerState.User master = server.state().createUser();
		// the first fill-in, not from the "me" tab: the inviter code shows; no birthday yet gives 1996-1-1
		PerfectInfoActivity screen = Robolectric.buildActivity(PerfectInfoActivity.class,
				new Intent(app, PerfectInfoActivity.class)).setup().get();
		// Opened without the fromMySlef extra, the screen shows the inviter-code row.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_invitation_code).getVisibility());
		TimePickerView birthday = (TimePickerView) screen.findViewById(R.id.time_pick_view);
		assertEquals("1996-1-1", birthday.getDate());
		// The name field starts with the signed-in name.
		assertEquals("我", ((EditText) screen.findViewById(R.id.edittext_username_code)).getText().toString());

		((EditText) screen.findViewById(R.id.edittext_username_code)).setText("小红");
		screen.findViewById(R.id.image_check_woman).performClick();
		// The month is given 1-based: 5 comes back as 1990-5-20, without zero padding.
		birthday.setDate(1990, 5, 20);
		((EditText) screen.findViewById(R.id.edittext_invitation_code)).setText(master.inviteCode);
		// a head photo from the gallery
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40-by-40 PNG, served for the gallery URI below so that the picker can read it.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Robolectric's content resolver returns these bytes whenever the photo URI is opened.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, new Supplier<InputStream>() {
			public InputStream get() {
				return new ByteArrayInputStream(png.toByteArray());
			}
		});
		// The head click starts PhotoPickActivity; that screen then starts the gallery, whose
		// result is fed back with the photo URI.
		screen.findViewById(R.id.image_user_head).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup().get();
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
		// The picked photo reached the profile screen as a bitmap.
		assertNotNull(screen.headBitmap);
		screen.findViewById(R.id.layout_btn_sure).performClick();
		until(finishing(screen));
		ServerState.User user = server.state().getUser(me);
		assertEquals("小红", user.name);
		// The woman box maps to sex 1.
		assertEquals(1, user.sex);
		assertEquals("1990-5-20", user.birthday);
		// The inviter code bound this user to the master.
		assertEquals(master.id, user.masterId);
		// The uploaded head produced a stored head URL on the server.
		assertTrue(user.headUrl.length() > 0);
		// The app stored the server's reply, birthday included.
		assertEquals("1990-5-20", UserManager.getInstance(app).getUser().getBirthday());

		// from the "me" tab: no inviter code, and the stored birthday comes back
		PerfectInfoActivity again = Robolectric.buildActivity(PerfectInfoActivity.class,
				new Intent(app, PerfectInfoActivity.class).putExtra("fromMySlef", true)).setup().get();
		// Opened from the me tab, the screen hides both inviter-code rows.
		assertEquals(View.GONE, again.findViewById(R.id.layout_invitation_code).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.perfect_info_layout_code_title).getVisibility());
		// The picker now starts from the stored birthday.
		assertEquals("1990-5-20", ((TimePickerView) again.findViewById(R.id.time_pick_view)).getDate());
	}
}
