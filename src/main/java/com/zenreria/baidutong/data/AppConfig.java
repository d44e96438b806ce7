/*
 * Serializable holder for a configuration entry: a title, a key, an integer state, a page size and
 * an optional extra text, all reached through accessors.
 */
package com.zenreria.baidutong.data;

import java.io.Serializable;

public final class AppConfig implements Serializable{

	
	private String title;
	private int state;
	private String key;
	private int pageSize;
	private String extra;

	public AppConfig() {
	}
	
	/**
	 * Entries built from a key start with state -1 and a page size of 7. The no-argument
	 * constructor leaves state and page size at 0 and the key null.
	 */
	public AppConfig(String key) {
		this.state=-1;
		this.key=key;
		this.pageSize=7;
		this.extra=null;
	}
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setState(int status) {
		this.state = status;
	}

	public final int getState() {
		return state;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final String getKey() {
		return key;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final int getPageSize() {
		return pageSize;
	}

	/**
	 * A null extra reads back as an empty string, so callers never get null from this getter.
	 */
	public final String getExtra() {
		return extra==null?"":extra;
	}
}
