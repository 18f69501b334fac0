/*
 * Orders MxCategory objects by ascending display order and breaks ties by comparing their name
 * strings, so a sort puts order 2 before order 5, and "Alpha" before "Beta" when their orders are
 * equal.
 */
package com.hp.mx.core.reportmanager;

import java.util.Comparator;

public class MxCategoryComparator implements Comparator {
	public MxCategoryComparator() {
	}

	/**
	 * An argument that is not an MxCategory makes the cast throw ClassCastException.
	 */
	public int compare(Object group1, Object group2) {
		MxCategory cat1 = ((MxCategory)group1);
		MxCategory cat2 = ((MxCategory)group2);
		if(cat1.getDisplayOrder() > cat2.getDisplayOrder()) {
			return 1;
		} else if (cat1.getDisplayOrder() == cat2.getDisplayOrder()){
			// Identical names give 0.
			if(cat1.getNameString().compareTo(cat2.getNameString()) > 0) {
				return 1;
			} else if(cat1.getNameString().equals(cat2.getNameString())) {
				return 0;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	public boolean equals(Object obj) {
		// Equal only to the same instance; a null argument gives false.
		return obj == this;
	}
}
