package com.zenreria.baidutong.data;

/**
 * Three public string fields with no accessors; unset fields are null.
 */
public final class TempPhoneRecord {

	public String addrId;
	public String phoneNumber;
	public String status;

}
