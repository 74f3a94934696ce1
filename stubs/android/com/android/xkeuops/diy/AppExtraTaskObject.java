// Stand-in for the offer-wall SDK com.android.xkeuops: one follow-up step of an offer (status 1 to do, 2 done and not yet claimed, 3 done).
package com.android.xkeuops.diy;

public class AppExtraTaskObject {
	private int status;
	private int points;
	private String adText;

	public AppExtraTaskObject(int status, int points, String adText) {
		this.status = status;
		this.points = points;
		this.adText = adText;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPoints() {
		return points;
	}

	public String getAdText() {
		return adText;
	}
}
