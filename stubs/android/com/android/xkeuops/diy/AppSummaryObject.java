// Stand-in for the offer-wall SDK com.android.xkeuops: one offer as a run describes it (points in cents; task status 1 to do, 3 closed, 4 main step done; download status 0, 1, 2).
package com.android.xkeuops.diy;

public class AppSummaryObject {
	private int adId;
	private String packageName;
	private String appName;
	private int points;
	private String iconUrl;
	private String adSlogan;
	private String apkDownloadUrl;
	private int versionCode;
	private String appSize;
	private String taskSteps;
	private AppExtraTaskObjectList extraTaskList;
	private int adTaskStatus = 1;
	private int adDownloadStatus;

	public AppSummaryObject(int adId, String packageName, String appName, int points) {
		this.adId = adId;
		this.packageName = packageName;
		this.appName = appName;
		this.points = points;
	}

	public int getAdId() {
		return adId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppName() {
		return appName;
	}

	public int getPoints() {
		return points;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAdSlogan() {
		return adSlogan;
	}

	public void setAdSlogan(String adSlogan) {
		this.adSlogan = adSlogan;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getTaskSteps() {
		return taskSteps;
	}

	public void setTaskSteps(String taskSteps) {
		this.taskSteps = taskSteps;
	}

	public AppExtraTaskObjectList getExtraTaskList() {
		return extraTaskList;
	}

	public void setExtraTaskList(AppExtraTaskObjectList extraTaskList) {
		this.extraTaskList = extraTaskList;
	}

	public int getAdTaskStatus() {
		return adTaskStatus;
	}

	public void setAdTaskStatus(int adTaskStatus) {
		this.adTaskStatus = adTaskStatus;
	}

	public int getAdDownloadStatus() {
		return adDownloadStatus;
	}

	public void setAdDownloadStatus(int adDownloadStatus) {
		this.adDownloadStatus = adDownloadStatus;
	}
}
