package com.zenreria.baidutong.data;

/**
 * Three public string fields with no accessors; unset fields are null.
 */
public final class PlainRecord {

	public String first;
	public String second;
	public String third;

}
