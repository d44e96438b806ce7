/*
 * Plain holder for one news entry (integer id and type, title, time, content and url), which
 * NewsDao fills from t_news and writes back to it. Unlike the other data classes here it is not
 * Serializable.
 */
package com.zenreria.baidutong.data;

public final class NewsItem {
	
	private int id;
	private String title;

	private String time;

	private String content;
	private String url;
	private int type;

	public final String getUrl() {
		return url;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getType() {
		return type;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getId() {
		return id;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getContent() {
		return content;
	}

	public final String getTime() {
		return time;
	}

}
