/*
 * Plain holder for one member entry: a phone number, a contact id and a total call count.
 */
package com.zenreria.baidutong.data;

public final class Member
{
	private int totalCalls;
	private String phoneNumber;
	/**
	 * Can be set through setContactId, but this class has no getter for it.
	 */
	private String contactId;

	public final int getTotalCalls() {
		return totalCalls;
	}

	public final void setTotalCalls(int totalCalls) {
		this.totalCalls = totalCalls;
	}

	public final void setPhoneNumber( String phoneNumber )
	{
		this.phoneNumber = phoneNumber;
	}

	public final String getPhoneNumber()
	{
		return phoneNumber;
	}

	public final void setContactId( final String contact_id )
	{
		this.contactId = contact_id;
	}
}
