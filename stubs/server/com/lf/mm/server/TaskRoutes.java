// Stand-in for the app's server: the app's own, recommended and offer-wall entry tasks, the new-hand task, the platform settings and the claim records, as a run gives them.
package com.lf.mm.server;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskRoutes {

	/** Platform types, as the app's task providers name them. */
	public static final int SELF = 1;
	public static final int THIRD_U = 2;
	public static final int OFFER_WALL = 3;
	public static final int APP_WALL = 4;
	public static final int RECOMMEND = 5;

	private static final Map<StandInServer, TaskRoutes> AREAS = new WeakHashMap<StandInServer, TaskRoutes>();

	private final ServerState st;
	/** platform type -> its tasks, in the app's Task JSON */
	private final Map<Integer, JSONArray> tasks = new HashMap<Integer, JSONArray>();
	private final JSONArray platforms = new JSONArray();
	private JSONObject noviceTask;
	/** user id -> the sub-tasks whose income that user has claimed */
	private final Map<String, JSONArray> records = new HashMap<String, JSONArray>();

	private TaskRoutes(ServerState st) {
		this.st = st;
	}

	/** The task area of a started stand-in, for a run to seed. */
	public static synchronized TaskRoutes of(StandInServer s) {
		return AREAS.get(s);
	}

	/** Adds a task (JSON as the app's Task.fromJson reads it) to a platform's list. */
	public void addTask(int platformType, JSONObject task) {
		synchronized (st) {
			JSONArray list = tasks.get(platformType);
			if (list == null) {
				list = new JSONArray();
				tasks.put(platformType, list);
			}
			list.put(task);
		}
	}

	/** One platform's settings: switch, order in the list and the tips of its steps. */
	public void addPlatform(int type, String name, boolean enabled, int order, String mainTip, String extraTip) {
		try {
			JSONObject json = new JSONObject().put("type", type).put("name", name).put("enabled", enabled)
					.put("order", order).put("mainTip", mainTip).put("extraTip", extraTip);
			synchronized (st) {
				platforms.put(json);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The new-hand task, or null for none. */
	public void setNoviceTask(JSONObject task) {
		synchronized (st) {
			noviceTask = task;
		}
	}

	/** A claim: the user has had the income of this sub-task (type "10" main, "20" extra) at time "yyyy-MM-dd HH:mm:ss". */
	public void addRecord(String userId, String packageName, String type, String subTaskId, String time) {
		try {
			JSONObject json = new JSONObject().put("packageName", packageName).put("type", type)
					.put("subTaskId", subTaskId).put("time", time);
			synchronized (st) {
				JSONArray list = records.get(userId);
				if (list == null) {
					list = new JSONArray();
					records.put(userId, list);
				}
				list.put(json);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object copy(Object json) {
		try {
			return json instanceof JSONArray ? new JSONArray(json.toString()) : new JSONObject(json.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A task (a copy) as the user stands with it: each credited step completed, with its finish
	 * date and, for the trial step ("10"), its trial date; finished once every step is.
	 */
	private JSONObject ofUser(String userId, JSONObject task) throws JSONException {
		JSONArray steps = task.optJSONArray("subTasks");
		boolean all = steps != null && steps.length() > 0;
		for (int i = 0; steps != null && i < steps.length(); i++) {
			JSONObject step = steps.getJSONObject(i);
			String time = st.creditTime(userId, ServerState.creditKey(task.optString("id"), step.optString("id"),
					step.optString("packageName")));
			if (time != null) {
				String day = time.substring(0, 10).replace('-', '/');
				step.put("completed", true).put("finishDate", day);
				if ("10".equals(step.optString("type"))) {
					step.put("trialDate", day);
				}
			}
			all &= step.optBoolean("completed");
		}
		return all ? task.put("finished", true) : task;
	}

	static void register(StandInServer s) {
		final TaskRoutes area = new TaskRoutes(s.state());
		synchronized (TaskRoutes.class) {
			AREAS.put(s, area);
		}

		// [{type, name, enabled, order, mainTip, extraTip}]
		s.route("task/platforms", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				return copy(area.platforms);
			}
		});

		// {userId, platformType} -> the platform's tasks, as the user stands with them
		s.route("task/list", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				if (!p.has("platformType")) {
					throw new ServerError(ServerError.BAD_REQUEST, "no platformType");
				}
				JSONArray list = area.tasks.get(p.optInt("platformType"));
				JSONArray answer = list == null ? new JSONArray() : (JSONArray) copy(list);
				try {
					for (int i = 0; i < answer.length(); i++) {
						area.ofUser(p.optString("userId"), answer.getJSONObject(i));
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				return answer;
			}
		});

		// {userId} -> the new-hand task, or null
		s.route("task/novice", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				try {
					return area.noviceTask == null ? null : area.ofUser(p.optString("userId"), (JSONObject) copy(area.noviceTask));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});

		// {userId} -> [{packageName, type, subTaskId, time}]: the seeded records, then the user's credits
		s.route("task/records", new Route() {
			public Object handle(JSONObject p) throws ServerError {
				JSONArray list = area.records.get(p.optString("userId"));
				JSONArray answer = list == null ? new JSONArray() : (JSONArray) copy(list);
				for (JSONObject credit : area.st.credits(p.optString("userId"))) {
					answer.put(copy(credit));
				}
				return answer;
			}
		});
	}
}
