package com.lf.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.ServerState;
import com.lf.mm.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * The server stand-in on the app's port and a user signed in through the app. A test class extends
 * it (started before each test, stopped after it), or a run object does (MainRun, ExchangeTestRun).
 */
public class ServerRun {
	/** The singletons that keep the application they were first given; each test has a new one. */
	private static final String[][] SINGLETONS = {
			{ "com.lf.mm.control.TaskManager", "instance" },
			{ "com.lf.mm.control.NoviceTaskManager", "instance" },
			{ "com.lf.mm.control.task.TaskManager", "instance" },
			{ "com.lf.mm.control.task.TaskQueue", "instance" },
			{ "com.lf.mm.control.task.tool.TaskPlatformManager", "instance" },
			{ "com.lf.mm.control.task.tool.PlatformConfigManager", "instance" },
			{ "com.lf.mm.control.task.tool.TaskTimer", "instance" },
			{ "com.lf.mm.control.task.tool.PendingRecordStore", "instance" },
			{ "com.lf.mm.control.task.tool.ThirdUTaskProvider", "summaryListener" },
			{ "com.android.xkeuops.diy.DiyOfferWallManager", "instance" } };

	public final Application app = RuntimeEnvironment.getApplication();
	public StandInServer server;
	public String userId;

	/** Keeps the answer a manager gives: its result, or its code (200 on success) and message. */
	public static class Answer implements RequestCallback {
		public Object result;
		public int code;
		public String message;
		public boolean done;

		public void onSuccess(Object result) {
			this.result = result;
			code = 200;
			done = true;
		}

		public void onError(int code, String message) {
			this.code = code;
			this.message = message;
			done = true;
		}

		public Answer await() throws Exception {
			Waits.until(new Callable<Boolean>() {
				public Boolean call() {
					return done;
				}
			});
			return this;
		}
	}

	/** Drops the singletons that hold the last application, then starts the stand-in. */
	@Before
	public void startRun() throws Exception {
		newStart();
		startServer();
	}

	/** The app's task state is dropped, as a new start of the app finds it. */
	public void newStart() throws Exception {
		for (String[] s : SINGLETONS) {
			ReflectionHelpers.setStaticField(Class.forName(s[0]), s[1], null);
		}
	}

	/** Lets answers still on their way arrive in this test, not the next, and stops the stand-in. */
	@After
	public void endRun() throws Exception {
		Waits.settle();
		stopServer();
	}

	/** The stand-in on the port of the server_url setting; waits a while when another run still holds the port. */
	public void startServer() throws Exception {
		int port = Uri.parse(ServerRequest.getServerUrl(app)).getPort();
		for (int tries = 0;; tries++) {
			try {
				server = StandInServer.start(port);
				return;
			} catch (IllegalStateException e) {
				if (tries == 120) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	public void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/**
	 * Signs in through the app, so that requests go as this user; its id. The user is made on the
	 * stand-in first: a restarted stand-in gives it the id that the app still holds.
	 */
	public String signIn(String platform, String openId, String name, String headUrl) throws Exception {
		if (server.state().findByIdentity(platform, openId) == null) {
			ServerState.User u = server.state().createUser();
			if (UserManager.PLATFORM_QQ.equals(platform)) {
				u.qq = openId;
			} else {
				u.weixin = openId;
			}
			u.account = openId;
			u.name = name;
			u.headUrl = headUrl;
		}
		Answer login = new Answer();
		UserManager.getInstance(app).loginByIdentity(platform, openId, name, headUrl, login);
		if (login.await().result == null) {
			throw new AssertionError(login.message);
		}
		userId = UserManager.getInstance(app).getUserId();
		// the sign-in fetches the user's money: its answers arrive here, not in the test
		awaitBroadcast(ActionConstants.ACTION_INCOME_CHANGED);
		Waits.settle();
		return userId;
	}

	/** The last broadcast of the action, or null. */
	public Intent broadcast(String action) {
		Intent found = null;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found = intent;
			}
		}
		return found;
	}

	public boolean sent(String action) {
		return broadcast(action) != null;
	}

	/** Waits for the broadcast and gives it. */
	public Intent awaitBroadcast(final String action) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return sent(action);
			}
		});
		return broadcast(action);
	}
}
