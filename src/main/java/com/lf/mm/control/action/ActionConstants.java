package com.lf.mm.control.action;

/**
 * Broadcast actions sent inside the app.
 */
public final class ActionConstants {

	public static final String ACTION_INCOME_CHANGED = "com.lf.linghua.income.changed";
	public static final String ACTION_MONEY_CHANGED = "com.lf.linghua.money.changed";
	public static final String TASK_ACTION = "com.lf.linghua.task.action";

	private ActionConstants() {
	}
}
