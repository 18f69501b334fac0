package com.hp.mx.portal.settings;

import com.hp.mx.core.objectmodel.MxObject;
import java.util.Comparator;

/**
 * This class defines a toolbox comparator that sorts toolboxs by name,
 * ignoring case.
 */
class MxToolBoxComparator implements Comparator {
	/**
	 * Compares its two arguments for order.
	 * Returns a negative integer, zero, or a positive integer
	 * as the first argument is less than, equal to, or
	 * greater than the second.
	 */
	public int compare (Object o1, Object o2) {
		// Folds compareToIgnoreCase into -1, 0 or 1. Names that differ only in case compare as 0,
		// so a sorted set keeps only one of them.
		int result = ((MxObject)o1).getNameString()
				.compareToIgnoreCase(((MxObject)o2).getNameString());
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
