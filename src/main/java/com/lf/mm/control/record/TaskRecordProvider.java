package com.lf.mm.control.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.lf.mm.control.record.model.TaskRecord;

/**
 * The new-hand progress kept on the device: the ids of the first two new-hand tasks once done.
 */
public class TaskRecordProvider {
	private static final String PREFS = "newhand_task_record";
	private final SharedPreferences preferences;

	private TaskRecordProvider(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The record lives in the preferences, so nothing is kept between calls. */
	public static TaskRecordProvider getInstance(Context context) {
		return new TaskRecordProvider(context);
	}

	public TaskRecord getTaskRecord() {
		return new TaskRecord(preferences.getString("task_id", ""), preferences.getString("task_detailed_id", ""));
	}

	public void saveTaskRecord(TaskRecord record) {
		preferences.edit().putString("task_id", record.getTaskId())
				.putString("task_detailed_id", record.getTaskDetailedId()).commit();
	}
}
