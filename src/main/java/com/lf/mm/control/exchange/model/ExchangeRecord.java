/*
 * Holds one order from the exchange history as parsed by fromJson. Every field is kept as the
 * server's text and read back through plain getters, with no parsing of type, status or times.
 */
package com.lf.mm.control.exchange.model;

import org.json.JSONObject;

/**
 * 兑换记录里的一单。type：5 话费，6 支付宝，7 Q币，电子券，3 商品；status：兑换成功、兑换失败、审核中
 */
public class ExchangeRecord {
	private String id;
	private String type;
	private String status;
	/** 商品的标题 */
	private String title;
	private String goodsName;
	private String content;
	private String failReason;
	/** yyyy-MM-dd HH:mm:ss */
	private String time;
	/**
	 * rechargeTime is read from its own key and is not derived from time; either one may be empty
	 * when its key is absent.
	 */
	private String rechargeTime;
	private String phone;
	private String price;
	private String count;

	/**
	 * Absent keys become empty strings, except count, which defaults to "0"; a record without a
	 * failure reason therefore reports "" rather than null.
	 */
	public static ExchangeRecord fromJson(JSONObject json) {
		ExchangeRecord record = new ExchangeRecord();
		record.id = json.optString("id");
		record.type = json.optString("type");
		record.status = json.optString("status");
		record.title = json.optString("title");
		record.goodsName = json.optString("goodsName");
		record.content = json.optString("content");
		record.failReason = json.optString("failReason");
		record.time = json.optString("time");
		record.rechargeTime = json.optString("rechargeTime");
		record.phone = json.optString("phone");
		record.price = json.optString("price");
		record.count = json.optString("count", "0");
		return record;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getContent() {
		return content;
	}

	public String getFailReason() {
		return failReason;
	}

	public String getTime() {
		return time;
	}

	public String getRechargeTime() {
		return rechargeTime;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getCount() {
		return count;
	}
}
