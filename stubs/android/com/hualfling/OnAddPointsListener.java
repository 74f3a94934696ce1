// Stand-in for the DianLe-like offer SDK com.hualfling: told whether an ad task credited points.
package com.hualfling;

public interface OnAddPointsListener {
	void addPointsFailed(String message);

	void addPointsSucceeded(String taskId, String userId, int points);
}
