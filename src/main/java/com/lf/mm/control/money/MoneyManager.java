/*
 * Keeps one per-application cache of the user's money and asks the server for it with the user id.
 * Answers about the account pass through MoneyAnswer, which replaces the cached MoneyInfo and the
 * three reward figures, may broadcast, and then calls the caller's callback. exchange,
 * completeTask and reportThirdPartyTask all credit task income through the one private credit
 * path. Daily incomes are fetched separately and are not cached.
 */
package com.lf.mm.control.money;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.money.bean.DayIncome;
import com.lf.mm.control.money.model.MoneyInfo;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.user.UserManager;

/**
 * 用户的钱：余额、总收益、已提现，每天的收益，以及收徒奖励、提成和拜师奖励；任务的收益由服务器记入。
 * 余额变了或记入了任务收益，发一次 ACTION_INCOME_CHANGED（ACTION_MONEY_CHANGED 是同一个广播）。
 */
public class MoneyManager {

	private static MoneyManager instance;

	private final Context context;
	/**
	 * Starts as the parse of an empty object, so the balance reads "0" instead of null until the
	 * first answer arrives.
	 */
	private MoneyInfo info = MoneyInfo.fromJson(new JSONObject());
	/**
	 * The three reward figures are 0 until an answer arrives. Every successful answer, including a
	 * credit's, overwrites them, using 0 for any key it lacks.
	 */
	private double inviteReward;
	private double salesCut;
	private double apprenticeReward;

	/**
	 * Uses the application context when there is one, so callers from any activity share one
	 * instance. A different application context builds a new manager with empty cached values.
	 */
	public static synchronized MoneyManager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new MoneyManager(app);
		}
		return instance;
	}

	private MoneyManager(Context context) {
		this.context = context;
		// With a known user, the first money request starts as soon as the manager is built. It
		// has no callback, so only the cache and the broadcast see its answer.
		if (UserManager.getInstance(context).getUserId().length() > 0) {
			requestIncomeInfo(null);
		}
	}

	public MoneyInfo getInfo() {
		return info;
	}

	public MoneyInfo getMoneyInfo() {
		return info;
	}

	public MoneyInfo getAccount() {
		return info;
	}

	public String getBalance() {
		return info.getBalance();
	}

	public String getTotalIncome() {
		return info.getTotalIncome();
	}

	public boolean hasEnoughMoney(float price) {
		try {
			// Compares the parsed balance text with the price: "12.50" against 10 gives true,
			// while "" or any non-number balance gives false instead of throwing.
			return Double.parseDouble(info.getBalance()) >= price;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public boolean isEnough(float price) {
		return hasEnoughMoney(price);
	}

	/** 每收一个徒弟的奖励（元） */
	public double getInviteReward() {
		return inviteReward;
	}

	/** 徒弟收益的提成，比例如 0.15 */
	public double getSalesCut() {
		return salesCut;
	}

	public double getApprenticeReward() {
		return apprenticeReward;
	}

	/** 从服务器取钱的信息，回答 MoneyInfo */
	public void requestIncomeInfo(RequestCallback callback) {
		ServerRequest.post(context, "money/info", userParams(), new MoneyAnswer(callback, false));
	}

	/** 每天的收益，从早到晚，回答 List<DayIncome> */
	public void requestDayIncomes(final RequestCallback callback) {
		ServerRequest.post(context, "money/dayIncomes", userParams(), new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				// Any answer other than a JSON array goes to the error path with CODE_FAIL.
				if (!(result instanceof JSONArray)) {
					onError(ServerRequest.CODE_FAIL, "收益数据不对");
					return;
				}
				JSONArray array = (JSONArray) result;
				List<DayIncome> days = new ArrayList<DayIncome>();
				for (int i = 0; i < array.length(); i++) {
					days.add(DayIncome.fromJson(array.optJSONObject(i)));
				}
				if (callback != null) {
					callback.onSuccess(days);
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}
		});
	}

	/** 记入任务的收益 amount（元）；flag 为主任务，platform 为任务平台 */
	public void exchange(SubTask task, String amount, Boolean flag, String platform, RequestCallback callback) {
		credit(task, amount, flag != null && flag.booleanValue(), platform, 0, callback);
	}

	/** 应用自己的任务（签到、分享）完成了，记入它的收益 */
	public void completeTask(SubTask task, RequestCallback callback) {
		String platform = task.getTask() == null ? "" : task.getTask().getPlatform();
		// The amount is the task's own reward and points are 0. The platform comes from the parent
		// task, or is empty when there is none.
		credit(task, task.getReward(), false, platform, 0, callback);
	}

	/** 第三方平台给了积分的任务，记入它的收益 */
	public void reportThirdPartyTask(SubTask task, int points, boolean flag, String platform, RequestCallback callback) {
		// The amount credited is still the task's reward; points are only passed along to the
		// server.
		credit(task, task.getReward(), flag, platform, points, callback);
	}

	private void credit(SubTask task, String amount, boolean flag, String platform, int points, RequestCallback callback) {
		JSONObject params = userParams();
		try {
			params.put("subTaskId", task.getId());
			params.put("taskId", task.getTask() == null ? "" : task.getTask().getId());
			params.put("packageName", task.getPackageName());
			params.put("title", task.getTitle());
			params.put("type", task.getType());
			params.put("amount", amount);
			params.put("flag", flag);
			params.put("platform", platform);
			params.put("points", points);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The credited flag makes MoneyAnswer broadcast even when the balance text is unchanged.
		ServerRequest.post(context, "money/credit", params, new MoneyAnswer(callback, true));
	}

	private JSONObject userParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("userId", UserManager.getInstance(context).getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/** 服务器回答钱的信息时：保存，余额变了或记入了收益发 ACTION_INCOME_CHANGED */
	private class MoneyAnswer implements RequestCallback {
		private final RequestCallback callback;
		private final boolean credited;

		MoneyAnswer(RequestCallback callback, boolean credited) {
			this.callback = callback;
			this.credited = credited;
		}

		@Override
		public void onSuccess(Object result) {
			if (!(result instanceof JSONObject)) {
				onError(ServerRequest.CODE_FAIL, "收益数据不对");
				return;
			}
			JSONObject json = (JSONObject) result;
			// The old balance must be read before info is replaced, because the comparison below
			// needs it.
			String oldBalance = info.getBalance();
			info = MoneyInfo.fromJson(json);
			inviteReward = json.optDouble("inviteReward", 0);
			salesCut = json.optDouble("salesCut", 0);
			apprenticeReward = json.optDouble("apprenticeReward", 0);
			// Balances are compared as text, so "10" becoming "10.0" counts as a change and
			// broadcasts. The broadcast goes out before the caller's callback runs.
			if (credited || !info.getBalance().equals(oldBalance)) {
				context.sendBroadcast(new Intent(ActionConstants.ACTION_INCOME_CHANGED));
			}
			if (callback != null) {
				callback.onSuccess(info);
			}
		}

		@Override
		public void onError(int code, String message) {
			if (callback != null) {
				callback.onError(code, message);
			}
		}
	}
}
