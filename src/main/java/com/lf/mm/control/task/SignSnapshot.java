/*
 * Holds a sub-task and the time it was saved.
 */
package com.lf.mm.control.task;

import com.lf.mm.control.task.model.SubTask;

/**
 * 5.0 起签到在回到任务界面时检查：打开应用时记下的子任务和时间
 */
final class SignSnapshot {
	SubTask task;
	long savedAt;

	SignSnapshot(SignTask owner) {
	}
}
