/*
 * Serializable bag of four public string fields, set and read directly without accessors.
 */
package com.zenreria.baidutong.data;

import java.io.Serializable;

public final class TextBundle implements Serializable {

	public String first;
	public String second;
	public String third;
	public String fourth;

}
