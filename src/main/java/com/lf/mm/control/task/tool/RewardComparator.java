/*
 * Orders tasks by reward, highest first, and then by priority, highest first.
 */
package com.lf.mm.control.task.tool;

import com.lf.mm.control.task.model.Task;

import java.util.Comparator;

/**
 * 任务排序（WiFi 等）：收益高的在前，同收益优先级高的在前
 */
final class RewardComparator implements Comparator {
	private TaskPlatformManager manager;

	RewardComparator(TaskPlatformManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Task a = (Task) lhs;
		Task b = (Task) rhs;
		// Double.compare with its arguments swapped puts high rewards first: 3.0 against 1.0 gives
		// -1, so the 3.0 task leads. Only equal rewards reach the priority difference.
		int byReward = Double.compare(b.getReward(), a.getReward());
		return byReward != 0 ? byReward : b.getPriority() - a.getPriority();
	}
}
