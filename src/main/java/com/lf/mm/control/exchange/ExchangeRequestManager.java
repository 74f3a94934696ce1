/*
 * Sends exchange requests through ServerRequest: product lists per wallet page, shop goods and
 * their details, charges and shop orders, and exchange history. Each JSON reply becomes model
 * objects before it reaches the caller. GoodsAnswer converts one object, ListAnswer converts
 * arrays, and ExchangeAnswer handles completed orders and also refreshes the cached money info. A
 * malformed reply reaches the caller's onError with CODE_FAIL, and a null caller callback is
 * allowed everywhere.
 */
package com.lf.mm.control.exchange;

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
import com.lf.mm.control.exchange.bean.GoodsInfo;
import com.lf.mm.control.exchange.model.ExchangeGoods;
import com.lf.mm.control.exchange.model.ExchangeRecord;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.money.model.MoneyInfo;
import com.lf.mm.control.user.UserManager;

/**
 * 兑换：钱包各页（"5" 话费，"6" 支付宝，"7" Q币）的兑换项，商城的商品，兑换下单和兑换记录。
 * 余额不够时服务器拒绝并说明原因；兑换成功后重新取钱的信息并发 ACTION_MONEY_CHANGED。
 */
public class ExchangeRequestManager {

	private static ExchangeRequestManager instance;

	private final Context context;

	public static synchronized ExchangeRequestManager getInstance(Context context) {
		// Keyed on the application context; a different one replaces the instance.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new ExchangeRequestManager(app);
		}
		return instance;
	}

	private ExchangeRequestManager(Context context) {
		this.context = context;
	}

	/** 一页的兑换项，回答 GoodsInfo，key 为页的类型 */
	public void requestProducts(String type, RequestCallback callback) {
		JSONObject params = new JSONObject();
		put(params, "type", type);
		ServerRequest.post(context, "exchange/products", params, new GoodsAnswer(callback));
	}

	/** 商城从 offset 起的 size 件商品，回答 List<ExchangeGoods> */
	public void requestGoods(int offset, int size, final RequestCallback callback) {
		JSONObject params = new JSONObject();
		// Paged by item offset here, while history is paged by page number.
		put(params, "offset", offset);
		put(params, "size", size);
		ServerRequest.post(context, "exchange/goods", params, new ListAnswer(callback) {
			@Override
			Object item(JSONObject json) {
				return ExchangeGoods.fromJson(json);
			}
		});
	}

	/** 一件商品的详情和款式，回答 GoodsInfo */
	public void requestGoodsDetail(String goodsKey, RequestCallback callback) {
		JSONObject params = new JSONObject();
		put(params, "key", goodsKey);
		ServerRequest.post(context, "exchange/goodsDetail", params, new GoodsAnswer(callback));
	}

	public void loadGoods(String goodsKey, RequestCallback callback) {
		requestGoodsDetail(goodsKey, callback);
	}

	/** 话费、Q币：type 为页的类型（或支付渠道），account 为手机号或 QQ 号 */
	public void requestExchange(String userId, String type, String productId, String account, int count, RequestCallback callback) {
		// Passes a null name, which org.json drops, so only the Alipay call sends a name key.
		charge(userId, type, productId, account, null, count, callback);
	}

	/** 支付宝：account 为支付宝账号，name 为真实姓名 */
	public void requestAlipayExchange(String userId, String type, String productId, String account, String name, int count,
			RequestCallback callback) {
		charge(userId, type, productId, account, name, count, callback);
	}

	private void charge(String userId, String type, String productId, String account, String name, int count,
			RequestCallback callback) {
		JSONObject params = new JSONObject();
		put(params, "userId", userId);
		put(params, "type", type);
		put(params, "productId", productId);
		put(params, "account", account);
		put(params, "name", name);
		put(params, "count", count);
		ServerRequest.post(context, "exchange/charge", params, new ExchangeAnswer(callback));
	}

	/** 商城下单：商品的一个款式，quantity 件，寄到用户的一个地址 */
	public void exchange(String userId, String goodsKey, String elementId, String addressId, int quantity,
			RequestCallback callback) {
		JSONObject params = new JSONObject();
		put(params, "userId", userId);
		put(params, "goodsKey", goodsKey);
		put(params, "elementId", elementId);
		put(params, "addressId", addressId);
		put(params, "count", quantity);
		ServerRequest.post(context, "exchange/goodsOrder", params, new ExchangeAnswer(callback));
	}

	/** 登录用户的兑换记录，从新到旧，page 从 0 起；回答 List<ExchangeRecord> */
	public void requestExchangeHistory(int page, int size, RequestCallback callback) {
		JSONObject params = new JSONObject();
		// Uses the signed-in user from UserManager rather than a parameter.
		put(params, "userId", UserManager.getInstance(context).getUserId());
		put(params, "page", page);
		put(params, "size", size);
		ServerRequest.post(context, "exchange/history", params, new ListAnswer(callback) {
			@Override
			Object item(JSONObject json) {
				return ExchangeRecord.fromJson(json);
			}
		});
	}

	private static void put(JSONObject params, String key, Object value) {
		// The error is only logged; the key is left out and the request still goes out.
		try {
			params.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void fail(RequestCallback callback, int code, String message) {
		// Lets callers pass no callback at all.
		if (callback != null) {
			callback.onError(code, message);
		}
	}

	private static class GoodsAnswer implements RequestCallback {
		private final RequestCallback callback;

		GoodsAnswer(RequestCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(Object result) {
			if (!(result instanceof JSONObject)) {
				// Goes through this adapter's own onError, so the caller gets CODE_FAIL with a
				// message.
				onError(ServerRequest.CODE_FAIL, "兑换数据不对");
			} else if (callback != null) {
				callback.onSuccess(GoodsInfo.fromJson((JSONObject) result));
			}
		}

		@Override
		public void onError(int code, String message) {
			fail(callback, code, message);
		}
	}

	private abstract static class ListAnswer implements RequestCallback {
		private final RequestCallback callback;

		ListAnswer(RequestCallback callback) {
			this.callback = callback;
		}

		/**
		 * Converts one array element; called once per element, in array order.
		 */
		abstract Object item(JSONObject json);

		@Override
		public void onSuccess(Object result) {
			if (!(result instanceof JSONArray)) {
				onError(ServerRequest.CODE_FAIL, "兑换数据不对");
				return;
			}
			JSONArray array = (JSONArray) result;
			// Raw list whose element type depends on item; array elements that are not objects
			// reach item as null.
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				list.add(item(array.optJSONObject(i)));
			}
			if (callback != null) {
				callback.onSuccess(list);
			}
		}

		@Override
		public void onError(int code, String message) {
			fail(callback, code, message);
		}
	}

	/** 兑换成功：回答这一单，并刷新钱的信息 */
	private class ExchangeAnswer implements RequestCallback {
		private final RequestCallback callback;

		ExchangeAnswer(RequestCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(Object result) {
			// A reply without an order object still counts as success, and the caller then
			// receives null.
			JSONObject order = result instanceof JSONObject ? ((JSONObject) result).optJSONObject("order") : null;
			// The money refresh starts before the caller is answered, and runs even when the
			// callback is null.
			refreshMoney();
			if (callback != null) {
				callback.onSuccess(order == null ? null : ExchangeRecord.fromJson(order));
			}
		}

		@Override
		public void onError(int code, String message) {
			fail(callback, code, message);
		}
	}

	/** MoneyManager 只在余额和它记着的不同时才发 ACTION_MONEY_CHANGED，其余情形在这里发 */
	private void refreshMoney() {
		final MoneyManager money = MoneyManager.getInstance(context);
		// Read before the request, so the comparison is with the balance held when the exchange
		// completed.
		final String before = money.getBalance();
		money.requestIncomeInfo(new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				// Example: "10.00" before and after sends the broadcast here; any change in the
				// balance sends nothing from this method.
				if (before.equals(((MoneyInfo) result).getBalance())) {
					context.sendBroadcast(new Intent(ActionConstants.ACTION_MONEY_CHANGED));
				}
			}

			// A failed refresh sends no broadcast.
			@Override
			public void onError(int code, String message) {
			}
		});
	}
}
