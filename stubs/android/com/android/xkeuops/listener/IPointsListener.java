// Stand-in for the offer-wall SDK com.android.xkeuops: told the new points balance.
package com.android.xkeuops.listener;

public interface IPointsListener {
	void onPointBalanceChange(int points);
}
