package com.hp.mx.core.reportmanager;

import java.util.Comparator;

/**
 * Orders categories by display order, then by name for equal orders.
 */
public class MxCategoryComparator implements Comparator {
	public MxCategoryComparator() {
	}

	public int compare(Object group1, Object group2) {
		MxCategory cat1 = ((MxCategory)group1);
		MxCategory cat2 = ((MxCategory)group2);
		if(cat1.getDisplayOrder() > cat2.getDisplayOrder()) {
			return 1;
		} else if (cat1.getDisplayOrder() == cat2.getDisplayOrder()){
			// Never returns 0; identical names give -1 both ways.
			if(cat1.getNameString().compareTo(cat2.getNameString()) > 0) {
				return 1;
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	public boolean equals(Object obj) {
		// Delegates to the other object's equals; a null argument throws.
		return obj.equals(this);
	}
}
