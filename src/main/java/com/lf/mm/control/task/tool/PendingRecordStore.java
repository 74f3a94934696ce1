/*
 * Keeps PendingRecord lists in a private SharedPreferences file, one JSON array string per key,
 * through a single process-wide instance. The public methods are synchronized and reread the list
 * from preferences each time, so add and remove each run as read, modify and write with no cached
 * copy. add replaces any record with the same package, type and sub-task id under its key, while
 * remove scans every key in the file.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 第三方任务的本地记录，按键（平台）存放，重启后仍在
 */
public final class PendingRecordStore {
	private static final String PREFS = "mm_pending_tasks";
	private static PendingRecordStore instance;
	private SharedPreferences prefs;

	private PendingRecordStore(Context context) {
		// The application context is kept, so the singleton does not hold on to the caller's
		// context.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PendingRecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new PendingRecordStore(context);
		}
		return instance;
	}

	public synchronized List getRecords(String key) {
		List records = new ArrayList();
		try {
			// A key that was never written reads as an empty array; a stored string that fails to
			// parse is logged and gives an empty list.
			JSONArray array = new JSONArray(prefs.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				records.add(PendingRecord.fromJson(array.optJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return records;
	}

	/** 同一个子任务只记一次 */
	public synchronized void add(String key, PendingRecord record) {
		List records = getRecords(key);
		// Dropping the earlier copy first keeps one entry per sub-task under this key, and a
		// re-added record moves to the end of the list.
		removeFrom(records, record.getPackageName(), record.getType(), record.getSubTaskId());
		records.add(record);
		save(key, records);
	}

	/** 领到收益后，在每个键下删去这个子任务的记录 */
	public synchronized void remove(String packageName, String type, String subTaskId) {
		// The key set is copied into a new list, so the saves made inside the loop do not touch
		// the collection being iterated.
		for (Iterator keys = new ArrayList(prefs.getAll().keySet()).iterator(); keys.hasNext();) {
			String key = (String) keys.next();
			List records = getRecords(key);
			// Only keys that actually lost a record are written back.
			if (removeFrom(records, packageName, type, subTaskId)) {
				save(key, records);
			}
		}
	}

	private static boolean removeFrom(List records, String packageName, String type, String subTaskId) {
		boolean removed = false;
		// Removes every match, not just the first, and reports whether anything was removed.
		for (Iterator it = records.iterator(); it.hasNext();) {
			if (((PendingRecord) it.next()).matches(packageName, type, subTaskId)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	private void save(String key, List records) {
		JSONArray array = new JSONArray();
		try {
			for (Iterator it = records.iterator(); it.hasNext();) {
				array.put(((PendingRecord) it.next()).toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so the list is stored by the time add or remove returns.
		prefs.edit().putString(key, array.toString()).commit();
	}
}
