/*
 * Orders tasks by priority, highest first, and then by reward, highest first.
 */
package com.lf.mm.control.task.tool;

import com.lf.mm.control.task.model.Task;

import java.util.Comparator;

/**
 * 任务排序（移动网络）：优先级高的在前，同优先级收益高的在前
 */
final class PriorityComparator implements Comparator {
	private TaskPlatformManager manager;

	PriorityComparator(TaskPlatformManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Task a = (Task) lhs;
		Task b = (Task) rhs;
		if (a.getPriority() != b.getPriority()) {
			// Subtracting gives descending order: priorities 3 and 7 return 4, which puts the 7
			// first. Equal priorities fall through to reward, where 2.0 comes before 1.5.
			return b.getPriority() - a.getPriority();
		}
		return Double.compare(b.getReward(), a.getReward());
	}
}
