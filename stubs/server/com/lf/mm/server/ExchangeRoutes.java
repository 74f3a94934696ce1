// Stand-in for the app's server: the exchange products and goods a run gives, the exchanges that take their price off the balance, and each user's orders.
package com.lf.mm.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lf.mm.server.ServerState.User;

public class ExchangeRoutes {

	private static final Map<StandInServer, ExchangeRoutes> AREAS = new WeakHashMap<StandInServer, ExchangeRoutes>();

	/** One order of a user (ExchangeRecord's keys). */
	public static class Order {
		public String id;
		public String userId;
		public String type;
		public String status = "兑换成功";
		public String title = "";
		public String goodsName = "";
		public String content = "";
		public String phone = "";
		/** the picture of the goods, "" for a charge */
		public String imageUrl = "";
		public double price;
		public int count;
		public long time;
	}

	private final ServerState st;
	/** page type ("5" phone, "6" Alipay, "7" QQ coins...) -> its products (ExchangeProduct's keys) */
	private final Map<String, List<JSONObject>> products = new LinkedHashMap<String, List<JSONObject>>();
	/** goods key -> GoodsInfo's keys, its elements under "products" */
	private final Map<String, JSONObject> goods = new LinkedHashMap<String, JSONObject>();
	private final List<Order> orders = new ArrayList<Order>();
	private int nextOrder = 1;

	private ExchangeRoutes(ServerState st) {
		this.st = st;
	}

	/** The exchange area of a started stand-in, for a run to seed. */
	public static synchronized ExchangeRoutes of(StandInServer s) {
		return AREAS.get(s);
	}

	/** A product of a charge page: amount is what arrives, price what it costs. */
	public void addProduct(String type, String productId, String name, String amount, double price, int order) {
		JSONObject json = new JSONObject();
		try {
			json.put("productId", productId);
			json.put("name", name);
			json.put("amount", amount);
			json.put("price", MoneyRoutes.money(price));
			json.put("order", String.valueOf(order));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		synchronized (st) {
			List<JSONObject> list = products.get(type);
			if (list == null) {
				list = new ArrayList<JSONObject>();
				products.put(type, list);
			}
			list.add(json);
		}
	}

	/** A store item; its elements (styles) are added with addElement. */
	public void addGoods(String key, String name, double price, double originalPrice, String imageUrl, String detail, String rule) {
		JSONObject json = new JSONObject();
		try {
			json.put("key", key);
			json.put("name", name);
			json.put("price", MoneyRoutes.money(price));
			json.put("originalPrice", MoneyRoutes.money(originalPrice));
			json.put("imageUrl", imageUrl);
			json.put("detail", detail);
			json.put("rule", rule);
			json.put("images", new JSONArray().put(imageUrl));
			json.put("params", new JSONArray());
			json.put("products", new JSONArray());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		synchronized (st) {
			goods.put(key, json);
		}
	}

	/** One line of a store item's params. */
	public void addParam(String goodsKey, String param) {
		synchronized (st) {
			goods.get(goodsKey).optJSONArray("params").put(param);
		}
	}

	public void addElement(String goodsKey, String elementId, String name, double price, String iconUrl) {
		JSONObject json = new JSONObject();
		try {
			json.put("productId", elementId);
			json.put("name", name);
			json.put("price", MoneyRoutes.money(price));
			json.put("iconUrl", iconUrl);
			synchronized (st) {
				goods.get(goodsKey).getJSONArray("products").put(json);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user's orders, newest first. */
	public List<Order> getOrders(String userId) {
		synchronized (st) {
			List<Order> list = new ArrayList<Order>();
			for (Order o : orders) {
				if (userId == null || userId.equals(o.userId)) {
					list.add(o);
				}
			}
			Collections.reverse(list);
			return list;
		}
	}

	private static JSONObject find(List<JSONObject> list, String id, String key) throws ServerError {
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i).optString(key).equals(id)) {
				return list.get(i);
			}
		}
		throw new ServerError(ServerError.NOT_FOUND, "兑换项不存在");
	}

	/** Takes the price off the balance and adds the order; refused when the balance is short. */
	private Order order(User u, String type, JSONObject item, int count) throws ServerError {
		if (count < 1) {
			throw new ServerError(ServerError.BAD_REQUEST, "兑换数量不对");
		}
		double price = ServerState.round(Double.parseDouble(item.optString("price", "0")) * count);
		st.pay(u.id, price);
		Order o = new Order();
		o.id = String.valueOf(nextOrder++);
		o.userId = u.id;
		o.type = type;
		o.goodsName = item.optString("name");
		o.price = price;
		o.count = count;
		o.time = System.currentTimeMillis();
		orders.add(o);
		return o;
	}

	/** The order's answer: the order and the user's money after it. */
	private JSONObject answer(User u, Order o) {
		JSONObject json = new JSONObject();
		try {
			json.put("order", orderJson(o));
			json.put("money", MoneyRoutes.moneyJson(st, u));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	static JSONObject orderJson(Order o) {
		JSONObject json = new JSONObject();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.time));
		try {
			json.put("id", o.id);
			json.put("type", o.type);
			json.put("status", o.status);
			json.put("title", o.title);
			json.put("goodsName", o.goodsName);
			json.put("content", o.content);
			json.put("failReason", "");
			json.put("time", time);
			json.put("rechargeTime", time);
			json.put("phone", o.phone);
			json.put("price", MoneyRoutes.money(o.price));
			json.put("count", String.valueOf(o.count));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	static void register(final StandInServer s) {
		final ExchangeRoutes area = new ExchangeRoutes(s.state());
		synchronized (ExchangeRoutes.class) {
			AREAS.put(s, area);
		}
		final ServerState st = s.state();

		// the products of one charge page, as a GoodsInfo keyed by the page type
		s.route("exchange/products", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				String type = p.optString("type");
				List<JSONObject> list = area.products.get(type);
				if (list == null || list.isEmpty()) {
					throw new ServerError(ServerError.NOT_FOUND, "暂无可兑换的项目");
				}
				JSONObject json = new JSONObject();
				try {
					json.put("key", type);
					json.put("products", new JSONArray(list));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				return json;
			}
		});

		// a page of the store: ExchangeGoods from offset
		s.route("exchange/goods", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				int offset = Math.max(0, p.optInt("offset"));
				int size = p.optInt("size", 10);
				List<JSONObject> all = new ArrayList<JSONObject>(area.goods.values());
				JSONArray page = new JSONArray();
				for (int i = offset; i < all.size() && i < offset + size; i++) {
					page.put(all.get(i));
				}
				return page;
			}
		});

		s.route("exchange/goodsDetail", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				JSONObject json = area.goods.get(p.optString("key"));
				if (json == null) {
					throw new ServerError(ServerError.NOT_FOUND, "商品不存在");
				}
				return json;
			}
		});

		// phone charge, QQ coins, Alipay: a product of a page to an account
		s.route("exchange/charge", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				User u = st.requireUser(p.optString("userId"));
				String type = p.optString("type");
				String account = p.optString("account").trim();
				if (account.length() == 0) {
					throw new ServerError(ServerError.BAD_REQUEST, "请填写账号");
				}
				JSONObject product = find(area.products.get(type), p.optString("productId"), "productId");
				Order o = area.order(u, type, product, p.optInt("count", 1));
				o.phone = account;
				o.content = p.optString("name");
				return area.answer(u, o);
			}
		});

		// a store item: one of its elements, sent to one of the user's addresses
		s.route("exchange/goodsOrder", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				User u = st.requireUser(p.optString("userId"));
				JSONObject item = area.goods.get(p.optString("goodsKey"));
				if (item == null) {
					throw new ServerError(ServerError.NOT_FOUND, "商品不存在");
				}
				List<JSONObject> elements = new ArrayList<JSONObject>();
				JSONArray array = item.optJSONArray("products");
				for (int i = 0; i < array.length(); i++) {
					elements.add(array.optJSONObject(i));
				}
				JSONObject element = find(elements, p.optString("elementId"), "productId");
				JSONObject address = AddressRoutes.of(s).find(u.id, p.optString("addressId"));
				Order o = area.order(u, "3", element, p.optInt("count", 1));
				o.title = item.optString("name");
				o.imageUrl = item.optString("imageUrl");
				o.content = address.optString("province") + address.optString("city") + address.optString("area")
						+ address.optString("detail") + " " + address.optString("name") + " " + address.optString("phone");
				o.phone = address.optString("phone");
				return area.answer(u, o);
			}
		});

		// the user's orders, newest first, page from 0
		s.route("exchange/history", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				User u = st.requireUser(p.optString("userId"));
				int page = Math.max(0, p.optInt("page"));
				int size = Math.max(1, p.optInt("size", 20));
				List<Order> list = area.getOrders(u.id);
				JSONArray json = new JSONArray();
				for (int i = page * size; i < list.size() && i < (page + 1) * size; i++) {
					json.put(orderJson(list.get(i)));
				}
				return json;
			}
		});
	}
}
