package com.lf.mm.activity.content;

import android.app.Application;
import android.net.Uri;

import com.lf.mm.Waits;
import com.lf.mm.control.NoviceTaskManager;
import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.ServerState;
import com.lf.mm.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** The server stand-in on the app's port and a user signed in by QQ, for the screen tests. */
public abstract class SignedInUserTest {
	protected Application app;
	protected StandInServer server;
	protected ServerState.User user;

	@Before
	public void startServerAndSignIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// the task controllers keep the context of the run that made them
		ReflectionHelpers.setStaticField(TaskManager.class, "instance", null);
		ReflectionHelpers.setStaticField(NoviceTaskManager.class, "instance", null);
		server = startServer();
		signIn("qq-open-1", "小明");
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** The stand-in on the app's port; waits a while when another run still holds the port. */
	protected StandInServer startServer() throws Exception {
		int port = Uri.parse(ServerRequest.getServerUrl(app)).getPort();
		for (int tries = 0;; tries++) {
			try {
				return StandInServer.start(port);
			} catch (IllegalStateException e) {
				if (tries == 120) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	protected void signIn(String openId, String name) throws Exception {
		final boolean[] done = new boolean[1];
		UserManager.getInstance(app).loginByIdentity(UserManager.PLATFORM_QQ, openId, name, "", new RequestCallback() {
			public void onSuccess(Object result) {
				done[0] = true;
			}

			public void onError(int code, String message) {
				throw new AssertionError(message);
			}
		});
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		user = server.state().getUser(UserManager.getInstance(app).getUserId());
	}
}
