package com.zenreria.baidutong.ui.call;

import com.zenreria.baidutong.data.Reminder;

import java.util.Comparator;

/** 降序排列比较器 */
final class ByKeyDescComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		Reminder b1 = (Reminder) o1;
		Reminder b2 = (Reminder) o2;
		// The operands are swapped, so details sort from greatest to least.
		return b2.getDetail().compareTo(b1.getDetail());
	}
}
