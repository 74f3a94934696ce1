/*
 * Model of one sub-task, parsed from server JSON by fromJson or filled through setters, as
 * TaskDuoMengWall does for synthetic sign tasks. fromJson maps each key to a field and turns an
 * "entry" object into an Entry wrapping an Intent; progress, available and appSize are not read
 * from JSON, and the parent Task is linked later through setTask. Many accessors are aliases over
 * one field, so getName, getTitle, setName and setAppName all share the title.
 */
package com.lf.mm.control.task.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mobi.controler.tools.entry.model.Entry;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * 子任务：任务的一步（下载体验、签到、分享、网页等），type 为其类型码
 */
public class SubTask {
	private String id;
	private String title;
	private String type;
	/** -1 未下载，-2 下载中，-3 已下载 */
	private int status;
	private boolean completed;
	/** 收益（元） */
	private String reward;
	private String value;
	private String packageName;
	private String version;
	private String appSize;
	private String downloadUrl;
	private String steps;
	private String tip;
	private String hint;
	/** yyyy/MM/dd */
	private String trialDate;
	/** yyyy/MM/dd */
	private String finishDate;
	private int validDays;
	private int signMode;
	/**
	 * Milliseconds of trial before signing; BaseTask and TaskWeb both read it.
	 */
	private long checkInterval;
	private String adId;
	private String offerId;
	private int points;
	private String imageUrl;
	private String shareValue;
	private String eventId;
	private int progress;
	private boolean available;
	/** 平台 SDK 的对象，或服务器给的附加值 */
	private Object extra;
	/** 打开任务的入口 */
	private Entry entry;
	/**
	 * Parent task; null until setTask runs, since fromJson does not set it.
	 */
	private Task task;

	public static SubTask fromJson(JSONObject json) {
		SubTask subTask = new SubTask();
		subTask.id = json.optString("id");
		subTask.title = json.optString("title");
		subTask.type = json.optString("type");
		// A missing status becomes -1, not downloaded.
		subTask.status = json.optInt("status", -1);
		subTask.completed = json.optBoolean("completed");
		// A missing reward becomes "0".
		subTask.reward = json.optString("reward", "0");
		subTask.value = json.optString("value");
		subTask.packageName = json.optString("packageName");
		subTask.version = json.optString("version");
		subTask.downloadUrl = json.optString("downloadUrl");
		subTask.steps = json.optString("steps");
		subTask.tip = json.optString("tip");
		subTask.hint = json.optString("hint");
		subTask.trialDate = json.optString("trialDate");
		subTask.finishDate = json.optString("finishDate");
		// Missing numbers become 0, so a missing checkInterval means the default.
		subTask.validDays = json.optInt("validDays");
		subTask.signMode = json.optInt("signMode");
		subTask.checkInterval = json.optLong("checkInterval");
		subTask.adId = json.optString("adId");
		subTask.offerId = json.optString("offerId");
		subTask.points = json.optInt("points");
		subTask.imageUrl = json.optString("imageUrl");
		subTask.shareValue = json.optString("shareValue");
		subTask.eventId = json.optString("eventId");
		// opt keeps the raw JSON value, so extra may be a string, number, object or null.
		subTask.extra = json.opt("extra");
		JSONObject entry = json.optJSONObject("entry");
		if (entry != null) {
			subTask.entry = entryFromJson(entry);
		}
		return subTask;
	}

	/** {"action", "package", "className", "extras": {名: 值}} 转成入口的 Intent */
	private static Entry entryFromJson(JSONObject json) {
		Intent intent = new Intent();
		// The action is set only when the key exists.
		if (json.has("action")) {
			intent.setAction(json.optString("action"));
		}
		// The null fallback lets an absent package skip both setPackage and the component.
		String pkg = json.optString("package", null);
		if (pkg != null) {
			intent.setPackage(pkg);
			// A class name without a package is ignored; with
			// {"package":"a.b","className":"a.b.Main"} the intent targets a.b/a.b.Main.
			if (json.has("className")) {
				intent.setComponent(new ComponentName(pkg, json.optString("className")));
			}
		}
		JSONObject extras = json.optJSONObject("extras");
		if (extras != null) {
			for (Iterator keys = extras.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				// Every value is stored as a string, so a JSON 5 becomes "5".
				intent.putExtra(key, extras.optString(key));
			}
		}
		return new Entry(intent);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Same field as getTitle; setName and setAppName write it.
	 */
	public String getName() {
		return title;
	}

	public void setName(String name) {
		this.title = name;
	}

	public void setAppName(String appName) {
		this.title = appName;
	}

	public String getType() {
		return type;
	}

	/**
	 * Same as getType.
	 */
	public String getTypeCode() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Same field as setStatus.
	 */
	public void setDownloadStatus(int status) {
		this.status = status;
	}

	public boolean isCompleted() {
		return completed;
	}

	/**
	 * isCompleted, isDone and isFinished read one flag.
	 */
	public boolean isDone() {
		return completed;
	}

	public boolean isFinished() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public String getReward() {
		return reward;
	}

	/**
	 * getReward, getAmount, getIncome and getPrice all return the reward; setEarnings writes it.
	 */
	public String getAmount() {
		return reward;
	}

	public String getIncome() {
		return reward;
	}

	public String getPrice() {
		return reward;
	}

	public void setEarnings(String earnings) {
		this.reward = earnings;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Same as getValue.
	 */
	public String getCount() {
		return value;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isInstalled(Context context) {
		// With no package name the app counts as not installed.
		if (packageName == null) {
			return false;
		}
		try {
			// A lookup that throws NameNotFoundException means not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	/**
	 * Returns the tip field.
	 */
	public String getFailTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getTrialDate() {
		return trialDate;
	}

	public void setTrialDate(String trialDate) {
		this.trialDate = trialDate;
	}

	public String getFinishDate() {
		return finishDate;
	}

	/** 领取记录的时间即完成日期 */
	public void setClaimTime(Date time) {
		// Formats in the default time zone and drops the time of day, matching the yyyy/MM/dd of
		// finishDate.
		this.finishDate = new SimpleDateFormat("yyyy/MM/dd").format(time);
	}

	public int getValidDays() {
		return validDays;
	}

	public int getSignMode() {
		return signMode;
	}

	/** 体验多久（毫秒）后可以签到，0 为默认 */
	public long getCheckInterval() {
		return checkInterval;
	}

	public String getAdId() {
		return adId;
	}

	public String getOfferId() {
		return offerId;
	}

	public int getPoints() {
		return points;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShareValue() {
		return shareValue;
	}

	public String getEventId() {
		return eventId;
	}

	public int getProgress() {
		return progress;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public Object getExtra() {
		return extra;
	}

	/**
	 * getExtra, getData and getExtraData return the same object.
	 */
	public Object getData() {
		return extra;
	}

	public Object getExtraData() {
		return extra;
	}

	public void setExtraData(Object extra) {
		this.extra = extra;
	}

	public Entry getEntry() {
		return entry;
	}

	/**
	 * Every entry getter returns the same Entry.
	 */
	public Entry getTarget() {
		return entry;
	}

	public Entry getLaunchInfo() {
		return entry;
	}

	public Entry getTaskAction() {
		return entry;
	}

	public Entry getJumpInfo() {
		return entry;
	}

	public Task getTask() {
		return task;
	}

	/**
	 * Same as getTask.
	 */
	public Task getParent() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}
}
