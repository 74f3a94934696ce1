// Stand-in for the app's server: its in-memory state (users, incomes, issued SMS codes, reward settings) and the Java API a run seeds it with.
package com.lf.mm.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerState {

	/** Income type names the server gives: credited tasks by sub-task type code, and its own rewards. */
	public static final String TYPE_INVITE = "invite";
	public static final String TYPE_SALES_CUT = "cut";

	public static class User {
		public final String id;
		public final String inviteCode;
		public String masterId;
		public String phone;
		public String password;
		public String qq;
		public String weixin;
		public String account = "";
		public String name = "";
		public int sex;
		public String birthday = "";
		public String headUrl = "";
		public String description = "";
		public final String createTime;
		public double balance;
		public double cashed;
		/** What this user brought its master: the invite reward and the sales cuts. */
		public double broughtToMaster;
		/** day "yyyy-MM-dd" -> type name -> money */
		public final TreeMap<String, LinkedHashMap<String, Double>> incomes = new TreeMap<String, LinkedHashMap<String, Double>>();
		/** credit key -> its claim record {packageName, type, subTaskId, time} */
		final Map<String, JSONObject> credited = new LinkedHashMap<String, JSONObject>();

		User(String id, String inviteCode) {
			this.id = id;
			this.inviteCode = inviteCode;
			this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}

		public double totalIncome() {
			double sum = 0;
			for (Map<String, Double> day : incomes.values()) {
				for (Double money : day.values()) {
					sum += money.doubleValue();
				}
			}
			return round(sum);
		}
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, String> typeNames = new HashMap<String, String>();
	private final Random random = new Random();
	private int nextId = 10001;
	private double inviteReward = 2;
	private double salesCut = 0.15;
	private double apprenticeReward = 2;
	private double shareOrderAward = 1;

	public ServerState() {
		typeNames.put("10", "应用体验");
		typeNames.put("20", "追加奖励");
		typeNames.put("40", "分享");
		typeNames.put(TYPE_INVITE, "收徒奖励");
		typeNames.put(TYPE_SALES_CUT, "徒弟提成");
	}

	public static double round(double money) {
		return Math.round(money * 100) / 100.0;
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// ---- users

	/** A new user with a fresh id and invite code. */
	public synchronized User createUser() {
		String id = String.valueOf(nextId++);
		String code;
		do {
			code = String.valueOf(100000 + random.nextInt(900000));
		} while (findByInviteCode(code) != null);
		User u = new User(id, code);
		users.put(id, u);
		return u;
	}

	public synchronized User getUser(String id) {
		return id == null ? null : users.get(id);
	}

	public synchronized List<User> getUsers() {
		return new ArrayList<User>(users.values());
	}

	User requireUser(String id) throws ServerError {
		User u = getUser(id);
		if (u == null) {
			throw new ServerError(ServerError.NOT_FOUND, "用户不存在");
		}
		return u;
	}

	public synchronized User findByPhone(String phone) {
		for (User u : users.values()) {
			if (phone != null && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	/** platform "qq" or "weixin" */
	public synchronized User findByIdentity(String platform, String openId) {
		for (User u : users.values()) {
			if (openId != null && openId.equals("qq".equals(platform) ? u.qq : u.weixin)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User findByInviteCode(String code) {
		for (User u : users.values()) {
			if (u.inviteCode.equals(code)) {
				return u;
			}
		}
		return null;
	}

	/** The users whose master is the given user. */
	public synchronized List<User> apprenticesOf(String masterId) {
		List<User> list = new ArrayList<User>();
		for (User u : users.values()) {
			if (masterId.equals(u.masterId)) {
				list.add(u);
			}
		}
		return list;
	}

	/** Binds the owner of the invite code as the user's master and credits the master the invite reward. */
	public synchronized void bindMaster(User u, String code) throws ServerError {
		if (u.masterId != null) {
			throw new ServerError(ServerError.REFUSED, "已经有师傅了");
		}
		User master = findByInviteCode(code == null ? "" : code.trim());
		if (master == null) {
			throw new ServerError(ServerError.REFUSED, "邀请码不存在");
		}
		if (master == u) {
			throw new ServerError(ServerError.REFUSED, "不能填写自己的邀请码");
		}
		u.masterId = master.id;
		addIncome(master.id, today(), typeName(TYPE_INVITE), inviteReward);
		u.broughtToMaster = round(u.broughtToMaster + inviteReward);
	}

	// ---- SMS codes (no SMS gateway here: a run reads the issued code instead)

	public synchronized String issueSmsCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone, code);
		return code;
	}

	public synchronized String getSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** True when the code is the one issued for the phone; a matched code is used up. */
	synchronized boolean useSmsCode(String phone, String code) {
		String issued = smsCodes.get(phone);
		if (issued == null || !issued.equals(code)) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	// ---- money

	public synchronized void setInviteReward(double inviteReward) {
		this.inviteReward = inviteReward;
	}

	public synchronized double getInviteReward() {
		return inviteReward;
	}

	/** A fraction of each credited apprentice income that goes to the master, e.g. 0.15. */
	public synchronized void setSalesCut(double salesCut) {
		this.salesCut = salesCut;
	}

	public synchronized double getSalesCut() {
		return salesCut;
	}

	public synchronized void setApprenticeReward(double apprenticeReward) {
		this.apprenticeReward = apprenticeReward;
	}

	public synchronized double getApprenticeReward() {
		return apprenticeReward;
	}

	/** What a user gets for showing the picture of an order (晒单). */
	public synchronized void setShareOrderAward(double shareOrderAward) {
		this.shareOrderAward = shareOrderAward;
	}

	public synchronized double getShareOrderAward() {
		return shareOrderAward;
	}

	public synchronized void setTypeName(String code, String name) {
		typeNames.put(code, name);
	}

	public synchronized String typeName(String code) {
		String name = typeNames.get(code);
		return name != null ? name : (code == null || code.length() == 0 ? "其他" : code);
	}

	/** Adds income of a type on a day ("yyyy-MM-dd") to the user's balance and day incomes. */
	public synchronized void addIncome(String userId, String day, String typeName, double money) {
		User u = users.get(userId);
		if (u == null) {
			throw new IllegalArgumentException("no user " + userId);
		}
		LinkedHashMap<String, Double> types = u.incomes.get(day);
		if (types == null) {
			types = new LinkedHashMap<String, Double>();
			u.incomes.put(day, types);
		}
		Double had = types.get(typeName);
		types.put(typeName, round((had == null ? 0 : had.doubleValue()) + money));
		u.balance = round(u.balance + money);
	}

	/** A credit is keyed by its task, its sub-task and its app: a wall grants each app under one sub-task. */
	public static String creditKey(String taskId, String subTaskId, String packageName) {
		return taskId + "/" + subTaskId + "/" + packageName;
	}

	/**
	 * Credits a sub-task once per user and app: income of its type today, and the sales cut to the
	 * user's master. A second credit of the same key is refused.
	 */
	public synchronized void creditTask(String userId, String taskId, String subTaskId, String packageName, String typeCode,
			double money) throws ServerError {
		User u = requireUser(userId);
		String key = creditKey(taskId, subTaskId, packageName);
		if (u.credited.containsKey(key)) {
			throw new ServerError(ServerError.REFUSED, "该任务的收益已经领取过了");
		}
		if (money < 0) {
			throw new ServerError(ServerError.BAD_REQUEST, "收益不对");
		}
		try {
			u.credited.put(key, new JSONObject().put("packageName", packageName).put("type", typeCode)
					.put("subTaskId", subTaskId).put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		addIncome(u.id, today(), typeName(typeCode), money);
		User master = getUser(u.masterId);
		double cut = round(money * salesCut);
		if (master != null && cut > 0) {
			addIncome(master.id, today(), typeName(TYPE_SALES_CUT), cut);
			u.broughtToMaster = round(u.broughtToMaster + cut);
		}
	}

	public synchronized boolean isCredited(String userId, String key) {
		User u = users.get(userId);
		return u != null && u.credited.containsKey(key);
	}

	/** When the user had the credit, "yyyy-MM-dd HH:mm:ss", or null. */
	public synchronized String creditTime(String userId, String key) {
		User u = users.get(userId);
		JSONObject record = u == null ? null : u.credited.get(key);
		return record == null ? null : record.optString("time");
	}

	/** The user's claim records, oldest first. */
	public synchronized List<JSONObject> credits(String userId) {
		User u = users.get(userId);
		return u == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(u.credited.values());
	}

	/** Takes money off the balance (an exchange); refused when the balance is short. */
	public synchronized void pay(String userId, double money) throws ServerError {
		User u = requireUser(userId);
		if (money <= 0 || round(u.balance - money) < 0) {
			throw new ServerError(ServerError.REFUSED, "余额不足");
		}
		u.balance = round(u.balance - money);
		u.cashed = round(u.cashed + money);
	}

	// ---- JSON of the app's models

	/** UserInfo's keys. */
	public synchronized JSONObject userJson(User u) {
		JSONObject json = new JSONObject();
		User master = getUser(u.masterId);
		try {
			json.put("userId", u.id);
			json.put("name", u.name);
			json.put("sex", u.sex);
			json.put("birthday", u.birthday);
			json.put("headUrl", u.headUrl);
			json.put("phone", u.phone == null ? "" : u.phone);
			json.put("account", u.account);
			json.put("teacherId", master == null ? "" : master.id);
			json.put("userGroup", master == null ? "" : "1");
			json.put("inviteCode", u.inviteCode);
			json.put("friendInviteCode", master == null ? "" : master.inviteCode);
			json.put("qq", u.qq == null ? "" : u.qq);
			json.put("weixin", u.weixin == null ? "" : u.weixin);
			json.put("weiboId", "");
			json.put("createTime", u.createTime);
			json.put("description", u.description);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json;
	}
}
