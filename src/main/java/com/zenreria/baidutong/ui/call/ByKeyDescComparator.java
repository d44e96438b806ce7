/*
 * Orders CallLogEntry objects newest first by comparing the second entry's date against the first,
 * which reverses the natural date order.
 */
package com.zenreria.baidutong.ui.call;

import com.zenreria.baidutong.data.CallLogEntry;

import java.util.Comparator;

/** 降序排列比较器 */
final class ByKeyDescComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		CallLogEntry b1 = (CallLogEntry) o1;
		CallLogEntry b2 = (CallLogEntry) o2;
		return b2.getDate().compareTo(b1.getDate());
	}
}
