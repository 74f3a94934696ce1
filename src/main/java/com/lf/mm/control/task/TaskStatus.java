/*
 * Wraps a trial state from getTrialState and turns it into a user hint.
 */
package com.lf.mm.control.task;

/**
 * 签到检查时子任务的状态：还要体验多久，以及没签上时给用户的提示
 */
final class TaskStatus {
	/** -1：体验时间够了；否则还要体验的秒数 */
	private final int trialState;

	TaskStatus(int trialState) {
		this.trialState = trialState;
	}

	/** 体验时间不够时说还差多久，否则为 null */
	String getHint() {
		// 15 gives "还需要体验15秒才能签到"; -1 gives null.
		return trialState > 0 ? "还需要体验" + trialState + "秒才能签到" : null;
	}
}
