package com.hp.mx.core.reportmanager;

import java.util.Comparator;

/**
 * Orders category groups by ascending display order.
 */
public class MxCatGrpComparator implements Comparator {
	public MxCatGrpComparator() {
	}

	public int compare(Object group1, Object group2) {
		// Returns 0 when both groups share the same display order.
		if(((MxCategoryGroup)group1).getDisplayOrder() > ((MxCategoryGroup)group2).getDisplayOrder()) {
			return 1;
		} else if(((MxCategoryGroup)group1).getDisplayOrder() == ((MxCategoryGroup)group2).getDisplayOrder()) {
			return 0;
		} else {
			return -1;
		}
	}

	public boolean equals(Object obj) {
		// Equal only to the same instance; a null argument gives false.
		return obj == this;
	}
}
