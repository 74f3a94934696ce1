package com.lf.mm.activity.content;

import android.view.View;
import android.view.animation.Animation;

/**
 * The completed card has reached the income counter: it is hidden there and the balance updated.
 */
final class CompletedAnimationListener implements Animation.AnimationListener {
	private TaskActivity activity;

	CompletedAnimationListener(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.completedTaskView != null) {
			activity.completedTaskView.getView().setVisibility(View.INVISIBLE);
		}
		activity.resetCompletedTask();
	}
}
