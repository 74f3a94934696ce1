package com.lf.mm.control.task;

/**
 * 多盟积分墙。任务列表每次加载时调用 reset；积分墙本身（运行子任务）待补
 */
public final class TaskDuoMengWall {

	/** 每次加载任务列表时调用；积分墙的状态随积分墙一起补上 */
	public static void reset() {
	}
}
