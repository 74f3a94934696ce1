package com.lf.mm.control.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.control.user.bean.FriendPage;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.mm.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** UserManager and FriendManager against the server stand-in: sign-in, phone and master binding, friends. */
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

	@Test
	public void anInviteCodeBindsAMasterWhoGetsTheRewardAndTheFriend() throws Exception {
		ServerState state = server.state();
		ServerState.User master = state.createUser();
		master.qq = "qq-master";
		state.setInviteReward(3);
		state.setSalesCut(0.15);
		UserManager users = UserManager.getInstance(app);
		users.loginByPhone("13900002222", "secret1", new Answer());
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return UserManager.getInstance(app).getUserId().length() > 0;
			}
		});
		String me = users.getUserId();

		Answer wrong = new Answer();
		users.bindInviteCode("000000", wrong);
		assertEquals("邀请码不存在", wrong.await().message);
		Answer bound = new Answer();
		users.bindInviteCode(master.inviteCode, bound);
		bound.await();
		assertEquals(master.inviteCode, users.getUser().getFriendInviteCode());
		assertEquals(master.id, users.getUser().getTeacherId());
		assertEquals(3, master.balance, 0.001);

		// a credited task of the apprentice gives the master the sales cut
		state.creditTask(me, "7/1", "10", 2);
		Answer signIn = new Answer();
		users.loginByIdentity(UserManager.PLATFORM_QQ, "qq-master", "", "", signIn);
		signIn.await();
		Answer page = new Answer();
		FriendManager.getInstance(app).requestFriends(0, 10, page);
		FriendPage friends = (FriendPage) page.await().result;
		assertEquals(1, friends.getTotal());
		assertEquals(me, friends.getFriends().get(0).getId());
		assertEquals("3.30", friends.getFriends().get(0).getIncome());
	}
}
