/*
 * Orders ContactEntry objects in ascending order of their symbol field, using the difference of
 * the two symbol values as the result.
 */
package com.zenreria.baidutong.ui.call;

import com.zenreria.baidutong.data.ContactEntry;

import java.util.Comparator;

final class ByLetterComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		ContactEntry b1 = (ContactEntry) o1;
		ContactEntry b2 = (ContactEntry) o2;
		return b1.symbol - b2.symbol;
	}
}
