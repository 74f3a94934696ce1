/*
 * Recognises 点入 offer wall sub-tasks and opens their entry intent from the stored context.
 */
package com.lf.mm.control.task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.lf.mm.control.task.model.SubTask;

/**
 * 点入积分墙：打开子任务入口的 Intent；它的积分不经应用记入收益
 */
public final class TaskDianruWall {
	private Context context;

	public TaskDianruWall(Context context) {
		this.context = context;
	}

	/** 子任务是点入积分墙 */
	public static boolean isWallTask(SubTask task) {
		// Needs type code "50" and a parent task whose platform is 点入.
		return task != null && "50".equals(task.getType()) && task.getTask() != null
				&& "点入".equals(task.getTask().getPlatform());
	}

	public void open(SubTask task) {
		// With no entry or no intent nothing is opened.
		if (task.getEntry() == null || task.getEntry().getIntent() == null) {
			return;
		}
		Intent intent = new Intent(task.getEntry().getIntent());
		// Starting an activity from a non-activity context needs NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A missing target is logged, not thrown.
			e.printStackTrace();
		}
	}
}
