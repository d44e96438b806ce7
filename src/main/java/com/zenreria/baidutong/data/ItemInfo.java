package com.zenreria.baidutong.data;

import java.io.Serializable;

/**
 * Serializable holder whose boxed fields may be null; only label can be read back through an
 * accessor.
 */
public final class ItemInfo implements Serializable {

	private Integer id;

	private String label;

	private String note;

	private Integer status;

	private Integer count;

	public final String getLabel() {
		return label;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setCount(Integer count) {
		this.count = count;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setStatus(Integer status) {
		this.status = status;
	}

}
