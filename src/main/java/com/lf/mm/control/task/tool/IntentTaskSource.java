package com.lf.mm.control.task.tool;

/**
 * 任务来源：其任务按子任务入口的 Intent 打开应用
 */
public interface IntentTaskSource {
}
