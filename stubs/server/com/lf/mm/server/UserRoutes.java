// Stand-in for the app's server: sign-in, phone and invite-code binding, profile and friends of a user.
package com.lf.mm.server;

import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lf.mm.server.ServerState.User;

class UserRoutes {

	static void register(final StandInServer s) {
		final ServerState st = s.state();

		// QQ or WeChat identity: bound to the signed-in user if one is sent, else the returning user, or a new one
		s.route("user/login", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				String platform = p.optString("platform");
				String openId = p.optString("openId");
				if (!("qq".equals(platform) || "weixin".equals(platform)) || openId.length() == 0) {
					throw new ServerError(ServerError.BAD_REQUEST, "登录信息不完整");
				}
				User u = st.findByIdentity(platform, openId);
				if (p.optString("userId").length() > 0) {
					User me = st.requireUser(p.optString("userId"));
					if (u != null && u != me) {
						throw new ServerError(ServerError.REFUSED, "该账号已绑定其他用户");
					}
					u = me;
				}
				if (u == null) {
					u = st.createUser();
					u.account = openId;
					u.name = p.optString("name");
					u.headUrl = p.optString("headUrl");
				}
				if ("qq".equals(platform)) {
					u.qq = openId;
				} else {
					u.weixin = openId;
				}
				return st.userJson(u);
			}
		});

		// phone and password: the first sign-in of a phone creates its user with that password
		s.route("user/loginPhone", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				String phone = p.optString("phone");
				String password = p.optString("password");
				if (phone.length() == 0 || password.length() == 0) {
					throw new ServerError(ServerError.BAD_REQUEST, "手机号和密码不能为空");
				}
				User u = st.findByPhone(phone);
				if (u == null) {
					u = st.createUser();
					u.phone = phone;
					u.account = phone;
					u.password = password;
				} else if (!password.equals(u.password)) {
					throw new ServerError(ServerError.REFUSED, "手机号或密码错误");
				}
				return st.userJson(u);
			}
		});

		s.route("user/sendCode", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				String phone = p.optString("phone");
				if (!phone.matches("^1[0-9]{10}$")) {
					throw new ServerError(ServerError.BAD_REQUEST, "手机号不正确");
				}
				st.issueSmsCode(phone);
				return null;
			}
		});

		// binds the phone to the signed-in user with the issued code; without a user it signs in by the phone
		s.route("user/bindPhone", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				String phone = p.optString("phone");
				if (!st.useSmsCode(phone, p.optString("code"))) {
					throw new ServerError(ServerError.REFUSED, "验证码错误");
				}
				User owner = st.findByPhone(phone);
				User u;
				if (p.optString("userId").length() > 0) {
					u = st.requireUser(p.optString("userId"));
					if (owner != null && owner != u) {
						throw new ServerError(ServerError.REFUSED, "该手机号已绑定其他账号");
					}
				} else {
					u = owner != null ? owner : st.createUser();
				}
				u.phone = phone;
				if (u.account.length() == 0) {
					u.account = phone;
				}
				if (p.optString("password").length() > 0) {
					u.password = p.optString("password");
				}
				return st.userJson(u);
			}
		});

		s.route("user/bindInviteCode", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				User u = st.requireUser(p.optString("userId"));
				st.bindMaster(u, p.optString("inviteCode"));
				return st.userJson(u);
			}
		});

		s.route("user/info", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				return st.userJson(st.requireUser(p.optString("userId")));
			}
		});

		// name, sex, birthday, head (base64 PNG) and the inviter's code
		s.route("user/update", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				User u = st.requireUser(p.optString("userId"));
				String code = p.optString("inviterCode").trim();
				if (code.length() > 0 && u.masterId == null) {
					st.bindMaster(u, code);
				}
				if (p.has("name")) {
					u.name = p.optString("name");
				}
				if (p.has("sex")) {
					u.sex = p.optInt("sex");
				}
				if (p.has("birthday")) {
					u.birthday = p.optString("birthday");
				}
				String head = p.optString("head");
				if (head.length() > 0) {
					String path = "head/" + u.id + "_" + System.currentTimeMillis() + ".png";
					try {
						s.serveFile(path, Base64.getDecoder().decode(head));
					} catch (IllegalArgumentException e) {
						throw new ServerError(ServerError.BAD_REQUEST, "头像不对");
					}
					u.headUrl = s.url(path);
				}
				return st.userJson(u);
			}
		});

		// the user's apprentices, a page at a time (page from 0), with what each brought the user
		s.route("user/friends", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				User u = st.requireUser(p.optString("userId"));
				int page = Math.max(0, p.optInt("page"));
				int size = p.optInt("size", 10) <= 0 ? 10 : p.optInt("size", 10);
				List<User> all = st.apprenticesOf(u.id);
				JSONArray friends = new JSONArray();
				for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
					User f = all.get(i);
					JSONObject json = new JSONObject();
					try {
						json.put("id", f.id);
						json.put("name", f.name.length() > 0 ? f.name : f.id);
						json.put("iconUrl", f.headUrl);
						json.put("income", MoneyRoutes.money(f.broughtToMaster));
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					friends.put(json);
				}
				JSONObject out = new JSONObject();
				try {
					out.put("total", all.size());
					out.put("friends", friends);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return out;
			}
		});
	}
}
