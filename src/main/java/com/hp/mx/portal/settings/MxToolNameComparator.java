package com.hp.mx.portal.settings;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;

import java.util.Comparator;

/**
 * This class defines a comparator that sorts tool IDs (MxObjectID) by the
 * tool name they carry, ignoring case. An ID without a name sorts as an
 * empty name.
 */
class MxToolNameComparator implements Comparator {
	/**
	 * Compares its two arguments for order.
	 * Returns a negative integer, zero, or a positive integer
	 * as the first argument is less than, equal to, or
	 * greater than the second.
	 */
	public int compare (Object o1, Object o2) {
		// Folds compareToIgnoreCase into -1, 0 or 1. Names differing only in case compare equal.
		int result = getName((MxObjectID)o1).compareToIgnoreCase(getName((MxObjectID)o2));
		if (result > 0) {
			return 1;
		} else if (result < 0) {
			return -1;
		} else {
			return 0;
		}
	}

	private static String getName (MxObjectID id) {
		MxObjectName name = id.getObjectName();
		// A missing name counts as "", so such ids sort ahead of every named one.
		return (name == null) ? "" : name.toString();
	}

	/**
	 * Only equal to itself.
	 */
	public boolean equals (Object obj) {
		return this == obj;
	}
}
