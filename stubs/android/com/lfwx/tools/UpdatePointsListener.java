// Stand-in for the Waps-like offer SDK com.lfwx.tools: told the points balance, or why it could not be had.
package com.lfwx.tools;

public interface UpdatePointsListener {
	void getUpdatePoints(String currency, int pointsTotal);

	void getUpdatePointsFailed(String error);
}
