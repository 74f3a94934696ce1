/*
 * Fetches all three ranking lists in one "rank/lists" request and caches them in one
 * per-application instance. start and requestData run the same load and differ only in the pair of
 * broadcast actions, so listeners tell a home-page refresh from a ranking-page refresh by the
 * action. The broadcast carries no data; receivers read the lists through the getters.
 */
package com.lf.mm.control.ranking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.rank.bean.ExchangeRecord;
import com.lf.mm.control.rank.bean.FriendRankItem;
import com.lf.mm.control.rank.bean.IncomeRankItem;

/**
 * 排行榜的三张表：最近的兑换、收益榜、人气（徒弟）榜。
 * start() 为首页取榜单，发 ACTION_TOP_LIST_CHANGED，取不到发 ACTION_SYNC_CANCELED；
 * requestData() 为排行榜页取，发 ACTION_LOAD_SUCCESS 或 ACTION_LOAD_FAILED。
 */
public class DataSyncManager {

	public static final String ACTION_TOP_LIST_CHANGED = "com.lf.linghua.sync.toplist.changed";
	public static final String ACTION_SYNC_CANCELED = "com.lf.linghua.sync.canceled";
	public static final String ACTION_LOAD_SUCCESS = "com.lf.linghua.ranking.load.success";
	public static final String ACTION_LOAD_FAILED = "com.lf.linghua.ranking.load.failed";

	private static DataSyncManager instance;

	private final Context context;
	/**
	 * The lists start empty, so getters called before any success return empty lists, not null.
	 */
	private List<ExchangeRecord> exchangeData = new ArrayList<ExchangeRecord>();
	private List<IncomeRankItem> incomeData = new ArrayList<IncomeRankItem>();
	private List<FriendRankItem> friendData = new ArrayList<FriendRankItem>();

	public static synchronized DataSyncManager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A different application context gets a new instance whose lists are empty again.
		if (instance == null || instance.context != app) {
			instance = new DataSyncManager(app);
		}
		return instance;
	}

	private DataSyncManager(Context context) {
		this.context = context;
	}

	public void start() {
		load(ACTION_TOP_LIST_CHANGED, ACTION_SYNC_CANCELED);
	}

	public void requestData() {
		load(ACTION_LOAD_SUCCESS, ACTION_LOAD_FAILED);
	}

	private void load(final String success, final String fail) {
		ServerRequest.post(context, "rank/lists", new JSONObject(), new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				// A non-object answer takes the error path: it sends the failure action and leaves
				// the cached lists as they were.
				if (!(result instanceof JSONObject)) {
					onError(ServerRequest.CODE_FAIL, "排行数据不对");
					return;
				}
				JSONObject json = (JSONObject) result;
				List<ExchangeRecord> exchanges = new ArrayList<ExchangeRecord>();
				List<IncomeRankItem> incomes = new ArrayList<IncomeRankItem>();
				List<FriendRankItem> friends = new ArrayList<FriendRankItem>();
				JSONArray array = json.optJSONArray("exchanges");
				// Each list is built fresh. A missing array gives an empty list, which still
				// replaces the cached one.
				for (int i = 0; array != null && i < array.length(); i++) {
					exchanges.add(ExchangeRecord.fromJson(array.optJSONObject(i)));
				}
				array = json.optJSONArray("incomes");
				for (int i = 0; array != null && i < array.length(); i++) {
					incomes.add(IncomeRankItem.fromJson(array.optJSONObject(i)));
				}
				array = json.optJSONArray("friends");
				for (int i = 0; array != null && i < array.length(); i++) {
					friends.add(FriendRankItem.fromJson(array.optJSONObject(i)));
				}
				// All three lists are assigned before the broadcast is sent, so receivers reading
				// them then get the new answer rather than the old lists.
				exchangeData = exchanges;
				incomeData = incomes;
				friendData = friends;
				context.sendBroadcast(new Intent(success));
			}

			@Override
			public void onError(int code, String message) {
				// A failed request leaves the previous lists in place and only broadcasts the
				// failure action.
				context.sendBroadcast(new Intent(fail));
			}
		});
	}

	/**
	 * Each getter returns the cached list itself, and each pair of getters names the same field.
	 */
	public List<ExchangeRecord> getExchangeData() {
		return exchangeData;
	}

	public List<ExchangeRecord> getExchangeRecords() {
		return exchangeData;
	}

	public List<IncomeRankItem> getIncomeData() {
		return incomeData;
	}

	public List<IncomeRankItem> getIncomeRankItems() {
		return incomeData;
	}

	public List<FriendRankItem> getFriendData() {
		return friendData;
	}

	public List<FriendRankItem> getFriendRankItems() {
		return friendData;
	}
}
