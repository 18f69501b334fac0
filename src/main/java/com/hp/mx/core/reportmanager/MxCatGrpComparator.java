package com.hp.mx.core.reportmanager;

import java.util.Comparator;

/**
 * Orders category groups by ascending display order.
 */
public class MxCatGrpComparator implements Comparator {
	public MxCatGrpComparator() {
	}

	public int compare(Object group1, Object group2) {
		// Never returns 0; equal orders give -1 both ways, so ties have no stable order.
		if(((MxCategoryGroup)group1).getDisplayOrder() > ((MxCategoryGroup)group2).getDisplayOrder()) {
			return 1;
		} else {
			return -1;
		}
	}

	public boolean equals(Object obj) {
		// Delegates to the other object's equals; a null argument throws.
		return obj.equals(this);
	}
}
