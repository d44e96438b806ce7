package com.zenreria.baidutong.data;

/**
 * Plain holder. interval and priority are ints with no range checks and read 0 until set; id has a
 * setter but no getter.
 */
public final class Reminder{

	private String icon;
	private int id;
	private String name;
	private String detail;
	private int interval;
	private int priority;
	
	public final int getPriority() {
		return priority;
	}
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getName() {
		return name;
	}
	public final void setInterval(int interval) {
		this.interval = interval;
	}
	public final void setIcon(String icon) {
		this.icon = icon;
	}
	public final String getIcon() {
		return icon;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final void setDetail(String detail) {
		this.detail = detail;
	}
	public final String getDetail() {
		return detail;
	}
	public final int getInterval() {
		return interval;
	}

}
