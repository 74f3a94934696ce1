package com.lf.mm.activity.content;

import com.lf.mm.ServerRun;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.ServerState;

import org.junit.Before;

/** The server stand-in on the app's port and a user signed in by QQ, for the screen tests. */
public abstract class SignedInUserTest extends ServerRun {
	protected ServerState.User user;

	@Before
	public void signInUser() throws Exception {
		signIn("qq-open-1", "小明");
	}

	protected void signIn(String openId, String name) throws Exception {
		signIn(UserManager.PLATFORM_QQ, openId, name, "");
		user = server.state().getUser(userId);
	}
}
