/*
 * Plain mutable holder with public fields, filled differently by each constructor: names with
 * optional members, a text span with index and size, or a single symbol with a repeat count.
 */
package com.zenreria.baidutong.data;

import java.util.ArrayList;

public final class ContactEntry {
	public ContactEntry(String lastName, String firstName, String firstLetters, ArrayList members, String text) {
		this.lastName = lastName;
		this.firstName = firstName;
		this.firstLetters = firstLetters;
		this.members = members;
		this.text = text;
	}

	/**
	 * Leaves members null, unlike the first constructor.
	 */
	public ContactEntry(String lastName, String firstName, String firstLetters, String text) {
		this.lastName = lastName;
		this.firstName = firstName;
		this.firstLetters = firstLetters;
		this.text = text;
	}
    public String lastName;
    public String firstName;
    public String firstLetters;
    public String text;
    public int index;
    public int end;
    public int start;
    private int size;
    public ArrayList members;
    public int repeatCount;
    public ContactEntry(String text, int index, int size) {
        this.text = text;
        this.index = index;
        this.size = size;
    }
    public byte[] data;
    public ContactEntry(char symbol) {
        repeatCount = 1;
        this.symbol = symbol;
    }
    public char symbol;
    /**
     * Returns text, which is null for entries built from a symbol.
     */
    public final String toString()
    {
        return text;
    }

}
