package com.hp.mx.portal.settings;

import java.util.Comparator;

/**
 * This class defines a tool group comparator that sorts tool group names,
 * ignoring case.
 */
class MxToolGroupComparator implements Comparator {
	/**
	 * Compares its two arguments for order.
	 * Returns a negative integer, zero, or a positive integer
	 * as the first argument is less than, equal to, or
	 * greater than the second.
	 */
	public int compare (Object o1, Object o2) {
		// The elements must be Strings. Names differing only in case compare as 0, so a sorted set
		// keeps one of them.
		int result = ((String)o1).compareToIgnoreCase((String)o2);
		if (result > 0) {
			return 1;
		} else if (result < 0) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Only equal to itself.
	 */
	public boolean equals (Object obj) {
		return this == obj;
	}
}
