package com.zenreria.baidutong.ui.call;

import com.zenreria.baidutong.data.ContactEntry;

import java.util.Comparator;

/**
 * Sorts ascending by symbol: symbols 3 and 7 give -4, so 3 comes first.
 */
final class PriorityComparator implements Comparator {

	@Override
	public final int compare(Object obj1, Object obj2) {
		ContactEntry first = (ContactEntry) obj1;
		ContactEntry second = (ContactEntry) obj2;
		return first.symbol - second.symbol;
	}

}
