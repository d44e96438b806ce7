package com.zenreria.baidutong.data;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so one is computed from the class structure.
 * Changing fields can break reading older serialized forms.
 */
public final class SuperFreeItem implements Serializable {
	private Integer id;
	private Integer type;
	private String title;
	private String time;
	private String content;

	public final Integer getId() {
		return id;
	}
	public final void setId(Integer id) {
		this.id = id;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}

	public final Integer getType() {
		return type;
	}

	public final void setType(Integer type) {
		this.type = type;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getTitle() {
		return title;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	public final String getTime() {
		return time;
	}
	public final String getContent() {
		return content;
	}

}
