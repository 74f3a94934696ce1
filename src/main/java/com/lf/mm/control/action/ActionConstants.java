package com.lf.mm.control.action;

/**
 * Broadcast actions sent inside the app.
 */
public final class ActionConstants {

	public static final String ACTION_INCOME_CHANGED = "com.lf.linghua.income.changed";
	/** The balance changed: one broadcast with the income, so the home tab refreshes on either. */
	public static final String ACTION_MONEY_CHANGED = ACTION_INCOME_CHANGED;
	public static final String TASK_ACTION = "com.lf.linghua.task.action";

	private ActionConstants() {
	}
}
