package com.lf.mm.control.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.control.user.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** UserManager and FriendManager against the server stand-in: sign-in and phone binding. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest extends ServerRun {

	@Test
	public void signInKeepsTheUserAndAPhoneBindsOnlyWithTheIssuedCode() throws Exception {
		UserManager users = UserManager.getInstance(app);
		users.loginByIdentity(UserManager.PLATFORM_WEIXIN, "wx-1", "阿花", "", new Answer());
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return UserManager.getInstance(app).getUserId().length() > 0;
			}
		});
		String id = users.getUserId();
		assertEquals("阿花", users.getUserInfo().getName());
		assertTrue(sent(UserManager.ACTION_LOGIN_OVER) && sent(UserManager.ACTION_USER_REFRESH));
		Answer again = new Answer();
		users.loginByIdentity(UserManager.PLATFORM_WEIXIN, "wx-1", "阿花", "", again);
		assertEquals(id, ((UserInfo) again.await().result).getUserId());

		users.requestVerifyCode("13800001111", new Answer());
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return server.state().getSmsCode("13800001111") != null;
			}
		});
		Answer wrong = new Answer();
		users.bindPhone("13800001111", "000000", null, wrong);
		assertEquals("验证码错误", wrong.await().message);
		assertEquals("", users.getUser().getPhone());
		Answer right = new Answer();
		users.bindPhone("13800001111", server.state().getSmsCode("13800001111"), null, right);
		right.await();
		assertEquals("13800001111", users.getUser().getPhone());
		assertEquals(id, users.getUserId());
		assertEquals(1, server.state().getUsers().size());
	}
}
