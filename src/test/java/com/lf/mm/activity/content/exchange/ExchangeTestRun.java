package com.lf.mm.activity.content.exchange;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.lf.mm.ServerRun;
import com.lf.mm.Waits;
import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.user.UserManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The stand-in server and a signed-in user with money, for the exchange and address screens. */
public final class ExchangeTestRun extends ServerRun {

	/** Starts the stand-in, signs the user in (the first user of a fresh stand-in) and gives the balance. */
	public void start(double balance) throws Exception {
		startServer();
		signIn(UserManager.PLATFORM_QQ, "qq-exchange", "小明", "");
		setBalance(balance);
	}

	public void setBalance(double balance) throws Exception {
		server.state().getUser(userId).balance = balance;
		Answer money = new Answer();
		MoneyManager.getInstance(app).requestIncomeInfo(money);
		money.await();
	}

	/** A request to the stand-in as the app sends it, from the test's thread; the signed-in user is added. */
	public Object post(String path, JSONObject params) throws Exception {
		return ServerRequest.postSync(app, path, params.put("userId", userId));
	}

	/** Saves an address of the user on the server; its id. */
	public String saveAddress(String province, String city, String area, String name, String phone) throws Exception {
		JSONObject saved = (JSONObject) post("address/save", new JSONObject().put("province", province).put("city", city)
				.put("area", area).put("detail", "1号").put("name", name).put("phone", phone).put("zipcode", "100000"));
		return saved.getString("id");
	}

	/** Takes the network away. */
	public void noNetwork() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Gives the network back. */
	public void network() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
	}

	private NetworkInfo network;

	/** Clicks the view that shows just the text. */
	public static void clickText(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (text.equals(((TextView) view).getText().toString())) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no view shows " + text);
	}

	/** Waits until the view shows. */
	public static void waitShown(final View view) throws Exception {
		Waits.until(new Callable<Boolean>() {
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		});
	}

	/** The activity the screen started last, of the class. */
	public static Intent started(Activity activity, Class<?> cls) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("not started: " + cls.getName() + ", but " + intent);
		}
		return intent;
	}
}
