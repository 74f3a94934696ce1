/*
 * Holds one task parsed from a server JSON object: its platform name, type, reward, texts, icon
 * and image addresses, priority, flags and the sub-tasks that point back to it. fromJson builds
 * the whole object, reading the string lists through strings(), and gives each parsed sub-task
 * this task as its parent before adding it. Several getters and setters are aliases over one
 * field, so platform, reward, content and iconUrl each answer to more than one name, and a write
 * through any setter is seen by all getters of that field.
 */
package com.lf.mm.control.task.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务：一组子任务，以及它的平台、收益、图标和图片
 */
public class Task {
	private String id;
	private String title;
	/** 平台（渠道、来源）名：三有、点乐、多盟、万普、自家 */
	private String platform;
	private int type;
	/** 收益（元） */
	private double reward;
	private String content;
	private String iconUrl;
	private String packageName;
	private int priority;
	private boolean finished;
	private boolean available;
	/**
	 * Set by the provider's loader after parsing; fromJson leaves it null.
	 */
	private Object provider;
	private List<SubTask> subTasks = new ArrayList<SubTask>();
	private List imageUrls = new ArrayList();
	/**
	 * Starts null and stays null until fromJson or prepare() assigns a list; fromJson always
	 * assigns one, which is empty when the key is missing.
	 */
	private List goods;

	public static Task fromJson(JSONObject json) {
		Task task = new Task();
		task.id = json.optString("id");
		task.title = json.optString("title");
		task.platform = json.optString("platform");
		task.type = json.optInt("type");
		// A missing or non-numeric reward reads as 0 instead of NaN, so the comparators see a
		// defined value.
		task.reward = json.optDouble("reward", 0);
		task.content = json.optString("content");
		task.iconUrl = json.optString("iconUrl");
		task.packageName = json.optString("packageName");
		task.priority = json.optInt("priority");
		task.finished = json.optBoolean("finished");
		task.available = json.optBoolean("available");
		task.imageUrls = strings(json.optJSONArray("imageUrls"));
		task.goods = strings(json.optJSONArray("goods"));
		JSONArray array = json.optJSONArray("subTasks");
		// A missing subTasks key leaves the initial empty list, because the null check ends the
		// loop before length() is read.
		for (int i = 0; array != null && i < array.length(); i++) {
			SubTask subTask = SubTask.fromJson(array.optJSONObject(i));
			// The back-link is set before the sub-task joins the list, so every sub-task in
			// subTasks knows its parent.
			subTask.setTask(task);
			task.subTasks.add(subTask);
		}
		return task;
	}

	/**
	 * Converts a JSON array to a raw ArrayList by reading each entry with optString; a null array
	 * gives an empty list.
	 */
	static ArrayList strings(JSONArray array) {
		ArrayList list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlatform() {
		return platform;
	}

	public String getChannel() {
		return platform;
	}

	/** 任务的应用由哪个平台下发；分享、积分墙、网页这类不装应用的任务（类型 3、4、5）为 "" */
	public String getSource() {
		// For example, a type 4 task gives "" while a type 1 task with platform "A" gives "A".
		return type == 3 || type == 4 || type == 5 ? "" : platform;
	}

	/** 平台名，签到和统计按它区分平台 */
	public String getName() {
		return platform;
	}

	/**
	 * Writes the field read by getPlatform, getChannel and getName, and by getSource for types
	 * other than 3, 4 and 5.
	 */
	public void setSource(String source) {
		this.platform = source;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getReward() {
		return reward;
	}

	public double getEarn() {
		return reward;
	}

	public double getIncome() {
		return reward;
	}

	public double getAmount() {
		return reward;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}

	/**
	 * Alias of setReward; all four reward getters read the value written here.
	 */
	public void setEarnings(double earnings) {
		this.reward = earnings;
	}

	public String getContent() {
		return content;
	}

	public String getIntroduce() {
		return content;
	}

	public void setDescription(String description) {
		this.content = description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getLogo() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/** 图标缓存的键：每个任务一个 */
	public String getIconKey() {
		return id;
	}

	/** 图标加载完之前显示的图（资源 id，0 为无） */
	public int getFallbackIcon() {
		return 0;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getPriority() {
		return priority;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * The context argument is not consulted; the result is the flag read from JSON or set through
	 * setAvailable.
	 */
	public boolean isAvailable(Context context) {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public Object getProvider() {
		return provider;
	}

	public void setProvider(Object provider) {
		this.provider = provider;
	}

	public List<SubTask> getSubTasks() {
		return subTasks;
	}

	public void setSubTasks(List<SubTask> subTasks) {
		this.subTasks = subTasks;
	}

	/** 图片地址，是 ArrayList，可直接放进 Intent */
	public List getImageUrls() {
		return imageUrls;
	}

	public List getImagePaths() {
		return imageUrls;
	}

	/** 读 getGoods() 之前调用 */
	public void prepare() {
		// An existing list is left in place, so repeated calls keep the same list and getGoods
		// then does not return null.
		if (goods == null) {
			goods = new ArrayList();
		}
	}

	public List getGoods() {
		return goods;
	}
}
