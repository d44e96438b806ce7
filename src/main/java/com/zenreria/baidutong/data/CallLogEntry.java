package com.zenreria.baidutong.data;

/**
 * Plain holder. typeIcon and callCount are ints with no range checks and read 0 until set; id has a
 * setter but no getter.
 */
public final class CallLogEntry{

	private String number;
	private int id;
	private String name;
	private String date;
	private int typeIcon;
	private int callCount;
	
	public final int getCallCount() {
		return callCount;
	}
	public final void setCallCount(int callCount) {
		this.callCount = callCount;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getName() {
		return name;
	}
	public final void setTypeIcon(int typeIcon) {
		this.typeIcon = typeIcon;
	}
	public final void setNumber(String number) {
		this.number = number;
	}
	public final String getNumber() {
		return number;
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final void setDate(String date) {
		this.date = date;
	}
	public final String getDate() {
		return date;
	}
	public final int getTypeIcon() {
		return typeIcon;
	}

}
