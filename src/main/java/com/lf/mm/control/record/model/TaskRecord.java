/*
 * Holds the first and second new-hand task ids that TaskRecordProvider reads from and writes to
 * preferences.
 */
package com.lf.mm.control.record.model;

/**
 * 本地记录的新手任务进度：做完的第一个、第二个任务的 id，空为未做
 */
public class TaskRecord {
	private String taskId;
	private String taskDetailedId;

	public TaskRecord(String taskId, String taskDetailedId) {
		this.taskId = taskId;
		this.taskDetailedId = taskDetailedId;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskDetailedId() {
		return taskDetailedId;
	}
}
