package com.hp.mx.portal.settings;

import com.hp.mx.core.subjects.MxSubject;

import java.util.Comparator;

/**
 * This class defines a user comparator that sorts users by name,
 * ignoring case.
 */
class MxUserComparator implements Comparator {
	/**
	 * Compares its two arguments for order.
	 * Returns a negative integer, zero, or a positive integer
	 * as the first argument is less than, equal to, or
	 * greater than the second.
	 */
	public int compare (Object user1, Object user2) {
		// Reduces the result to -1, 0 or 1, so only the sign of compareToIgnoreCase matters.
		int result = ((MxSubject)user1).getNameString()
				.compareToIgnoreCase(((MxSubject)user2).getNameString());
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
		// Compares by identity, so two instances of this comparator are never equal.
		return this == obj;
	}
}
