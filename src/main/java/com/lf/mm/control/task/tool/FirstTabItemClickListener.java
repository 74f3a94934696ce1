/*
 * Comparator over TaskProvider objects that orders them by the order value of their platform
 * setting, smaller first.
 */
package com.lf.mm.control.task.tool;

import java.util.Comparator;

/**
 * 任务提供商排序：按平台设置的顺序
 */
final class FirstTabItemClickListener implements Comparator {
	private TaskPlatformManager manager;

	FirstTabItemClickListener(TaskPlatformManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		PlatformConfigManager configs = PlatformConfigManager.getInstance(manager.context);
		// Subtracts the two orders; a provider with no loaded setting gets the default order 0, so
		// orders 0 and 2 give -2 and the first provider leads.
		return configs.getConfig((TaskProvider) lhs).getOrder() - configs.getConfig((TaskProvider) rhs).getOrder();
	}
}
