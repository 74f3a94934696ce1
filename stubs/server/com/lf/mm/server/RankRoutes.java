// Stand-in for the app's server: the rankings, computed from the users' orders, incomes and invites.
package com.lf.mm.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lf.mm.server.ServerState.User;

class RankRoutes {

	private static long registerTime(User u) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(u.createTime).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private static JSONObject userItem(User u) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("userId", u.id);
		json.put("name", u.name);
		json.put("phone", u.phone == null ? "" : u.phone);
		json.put("headUrl", u.headUrl);
		json.put("registerTime", registerTime(u));
		return json;
	}

	static void register(final StandInServer s) {
		final ServerState st = s.state();

		// {exchanges: the latest orders, incomes: users by total income, friends: users by apprentices}, at most size each
		s.route("rank/lists", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				int size = p.optInt("size", 20);
				JSONArray exchanges = new JSONArray();
				JSONArray incomes = new JSONArray();
				JSONArray friends = new JSONArray();
				try {
					for (ExchangeRoutes.Order o : ExchangeRoutes.of(s).getOrders(null)) {
						if (exchanges.length() == size) {
							break;
						}
						User u = st.getUser(o.userId);
						exchanges.put(new JSONObject().put("userId", o.userId).put("headUrl", u.headUrl).put("exchangeTime", o.time)
								.put("name", u.name).put("goodsName", o.title.length() > 0 ? o.title : o.goodsName)
								.put("imageUrl", o.imageUrl).put("award", MoneyRoutes.money(st.getShareOrderAward())));
					}

					List<User> users = st.getUsers();
					Collections.sort(users, new Comparator<User>() {
						public int compare(User a, User b) {
							return Double.compare(b.totalIncome(), a.totalIncome());
						}
					});
					for (User u : users) {
						if (incomes.length() < size && u.totalIncome() > 0) {
							incomes.put(userItem(u).put("income", MoneyRoutes.money(u.totalIncome())));
						}
					}

					final List<User> byInvites = new ArrayList<User>();
					for (User u : st.getUsers()) {
						if (!st.apprenticesOf(u.id).isEmpty()) {
							byInvites.add(u);
						}
					}
					Collections.sort(byInvites, new Comparator<User>() {
						public int compare(User a, User b) {
							return st.apprenticesOf(b.id).size() - st.apprenticesOf(a.id).size();
						}
					});
					for (User u : byInvites) {
						if (friends.length() < size) {
							friends.put(userItem(u).put("friendCount", st.apprenticesOf(u.id).size()));
						}
					}
					return new JSONObject().put("exchanges", exchanges).put("incomes", incomes).put("friends", friends);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
