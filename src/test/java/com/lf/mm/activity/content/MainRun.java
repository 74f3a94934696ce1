package com.lf.mm.activity.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.TaskTests;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.server.ExchangeRoutes;
import com.lf.mm.server.ServerState;
import com.lf.mm.server.TaskRoutes;
import com.mobi.tool.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * A start of the app as the launcher does it, for the tests and the start example: the server
 * stand-in with a little seed data, a user signed in earlier, then MainActivity.
 */
public class MainRun extends ServerRun {
	public final ServerState state;
	public final ServerState.User user;
	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	public MainRun() throws Exception {
		startRun();
		state = server.state();
		user = state.createUser();
		user.qq = "qq-" + user.id;
		user.name = "阿花";
		user.headUrl = avatar(user.id, new Color(0x3F8CD8));
		state.addIncome(user.id, ServerState.today(), state.typeName("10"), 30);

		// three more users for the top lists: one with income, one master of another, one order
		ServerState.User rich = state.createUser();
		rich.headUrl = avatar(rich.id, new Color(0xFF7D01));
		state.addIncome(rich.id, ServerState.today(), state.typeName("10"), 120);
		ServerState.User apprentice = state.createUser();
		state.bindMaster(apprentice, rich.inviteCode);

		ExchangeRoutes exchange = ExchangeRoutes.of(server);
		exchange.addProduct("5", "t10", "10元", "10", 10, 1);
		exchange.addProduct("5", "t50", "50元", "50", 50, 2);
		exchange.addProduct("6", "a10", "10元", "10", 11, 1);
		exchange.addProduct("6", "a50", "50元", "50", 50, 2);
		exchange.addProduct("7", "q10", "10Q币", "10", 10, 1);
		exchange.addProduct("7", "q30", "30Q币", "30", 30, 2);
		for (int i = 1; i <= 25; i++) {
			exchange.addGoods("g" + i, "商品" + i, 5 + i, 10 + i, server.url("goods/g" + i + ".png"), "", "");
		}
		// two tasks of the app's own, and the new-hand task whose steps are login, master, invite
		TaskRoutes tasks = TaskRoutes.of(server);
		tasks.addPlatform(TaskRoutes.SELF, "自家", true, 1, "", "");
		tasks.addTask(TaskRoutes.SELF, TaskTests.task("a1", 0, false, TaskTests.step("1", "10", false, "", 0)));
		tasks.addTask(TaskRoutes.SELF, TaskTests.task("a2", 0, false, TaskTests.step("1", "10", false, "", 0)));
		JSONArray steps = new JSONArray();
		for (String type : new String[] { "1", "2", "3" }) {
			steps.put(new JSONObject().put("id", type).put("type", "30").put("reward", "0.5")
					.put("entry", new JSONObject().put("extras", new JSONObject().put("type", type))));
		}
		tasks.setNoviceTask(new JSONObject().put("id", "7").put("title", "新手任务").put("subTasks", steps));

		ServerRequest.postSync(app, "exchange/charge", new JSONObject().put("userId", rich.id).put("type", "7").put("productId", "q10").put("account", "12345"));
	}

	/** A round picture served by the stand-in, as a user's head. */
	private String avatar(String id, Color color) throws Exception {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(color);
		g.fillOval(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		server.serveFile("head/" + id + ".png", out.toByteArray());
		return server.url("head/" + id + ".png");
	}

	/** The user signed in on an earlier start, then the launcher starts MainActivity. */
	public MainRun launch() throws Exception {
		assertEquals(user.id, signIn(UserManager.PLATFORM_QQ, user.qq, user.name, user.headUrl));
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		// the home tab's first refresh and the data of the wallet's four pages
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return !"--.--".equals(text(activity, "text_cur_balance")) && hasAdapter("exchange_telcharge_grid")
						&& hasAdapter("exchange_alipay_grid") && hasAdapter("exchange_qq_grid") && hasAdapter("exchange_store_list");
			}
		});
		// a refresh that ends within a second of its start is finished a second later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return this;
	}

	public void stop() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		endRun();
	}

	public View view(String idName) {
		return view(activity, idName);
	}

	public static View view(android.app.Activity activity, String idName) {
		return activity.findViewById(ResourceUtil.getId(activity, idName));
	}

	public static String text(android.app.Activity activity, String idName) {
		View v = view(activity, idName);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	boolean hasAdapter(String idName) {
		View v = view(idName);
		return v != null && ((android.widget.AdapterView) v).getAdapter() != null;
	}

	public void click(String idName) {
		view(idName).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Texts of the shown TextViews under a view, in layout order. */
	public static void texts(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			String s = ((TextView) v).getText().toString().trim();
			if (s.length() > 0) {
				out.add(s);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	public Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}
}
