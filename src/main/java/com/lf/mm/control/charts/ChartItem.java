/*
 * Holds one named value for the bar and pie charts; the value defaults to 0 and the name to null,
 * in which case the charts draw no label.
 */
package com.lf.mm.control.charts;

/**
 * 图表的一项：名字和数值
 */
public class ChartItem {
	private String name;
	private float value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
