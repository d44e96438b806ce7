package com.zenreria.baidutong.data;

import java.io.Serializable;

/**
 * Serializable holder whose boxed fields may be null; only pic can be read back through an
 * accessor.
 */
public final class AdImage implements Serializable {

	private Integer id;

	private String pic;

	private String title;

	private Integer state;

	private Integer actId;

	public final String getPic() {
		return pic;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

	public final void setPic(String pic) {
		this.pic = pic;
	}

	public final void setActId(Integer actId) {
		this.actId = actId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setState(Integer state) {
		this.state = state;
	}

}
