// Stand-in for the app's server: a user's money, day incomes and the crediting of tasks.
package com.lf.mm.server;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lf.mm.server.ServerState.User;

class MoneyRoutes {

	static String money(double value) {
		return new DecimalFormat("0.00").format(value);
	}

	/** MoneyInfo's keys, with the reward settings beside them. */
	static JSONObject moneyJson(ServerState st, User u) {
		JSONObject json = new JSONObject();
		try {
			json.put("balance", money(u.balance));
			json.put("totalIncome", money(u.totalIncome()));
			json.put("cashed", u.cashed);
			json.put("inviteReward", st.getInviteReward());
			json.put("salesCut", st.getSalesCut());
			json.put("apprenticeReward", st.getApprenticeReward());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	static void register(StandInServer s) {
		final ServerState st = s.state();

		s.route("money/info", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				return moneyJson(st, st.requireUser(p.optString("userId")));
			}
		});

		// DayIncome list, oldest day first, each with its IncomeItems by type
		s.route("money/dayIncomes", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				User u = st.requireUser(p.optString("userId"));
				JSONArray days = new JSONArray();
				try {
					for (Map.Entry<String, LinkedHashMap<String, Double>> day : u.incomes.entrySet()) {
						JSONArray items = new JSONArray();
						double total = 0;
						for (Map.Entry<String, Double> type : day.getValue().entrySet()) {
							JSONObject item = new JSONObject();
							item.put("typeName", type.getKey());
							item.put("money", type.getValue().doubleValue());
							items.put(item);
							total += type.getValue().doubleValue();
						}
						JSONObject json = new JSONObject();
						long time = new SimpleDateFormat("yyyy-MM-dd").parse(day.getKey()).getTime();
						json.put("time", time);
						json.put("dateText", new SimpleDateFormat("MM/dd").format(new Date(time)));
						json.put("total", ServerState.round(total));
						json.put("items", items);
						days.put(json);
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				} catch (ParseException e) {
					throw new IllegalStateException(e);
				}
				return days;
			}
		});

		// credits a sub-task once per user and app: amount (yuan) of its type today; answers the money info
		s.route("money/credit", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				User u = st.requireUser(p.optString("userId"));
				String subTaskId = p.optString("subTaskId");
				String owner = p.optString("taskId").length() > 0 ? p.optString("taskId") : p.optString("packageName");
				if (subTaskId.length() == 0 && owner.length() == 0) {
					throw new ServerError(ServerError.BAD_REQUEST, "任务不存在");
				}
				double amount;
				try {
					amount = Double.parseDouble(p.optString("amount", "0"));
				} catch (NumberFormatException e) {
					throw new ServerError(ServerError.BAD_REQUEST, "收益不对");
				}
				st.creditTask(u.id, owner, subTaskId, p.optString("packageName"), p.optString("type"), amount);
				return moneyJson(st, u);
			}
		});
	}
}
