/*
 * Tracks the current calendar day from the SaveTime clock and starts a full task reload through
 * TaskManager when a tick finds that the day has changed. init must run before the first tick;
 * otherwise today is null, the first comparison fails and a reload starts at once.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.controler.tools.SaveTime;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 跨天时重新加载任务：有效天数过了的任务第二天又可以做
 */
public final class TaskTimer {
	private static TaskTimer instance;
	private Context context;
	private String today;

	private TaskTimer(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized TaskTimer getInstance(Context context) {
		if (instance == null) {
			instance = new TaskTimer(context);
		}
		return instance;
	}

	public void init() {
		today = currentDay();
	}

	/** 每分钟一次 */
	public void onTimeTick() {
		String day = currentDay();
		if (!day.equals(today)) {
			today = day;
			com.lf.mm.control.TaskManager.getInstance(context).load();
		}
	}

	private String currentDay() {
		// Builds a year/month/day string in the device's default time zone, so passing local
		// midnight is what changes the string and triggers the reload.
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date(SaveTime.getInstance(context).getTime()));
	}
}
