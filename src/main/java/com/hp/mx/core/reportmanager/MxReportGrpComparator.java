package com.hp.mx.core.reportmanager;

import java.util.Comparator;

/**
 * This class is used to sort report groups by their display order
 */
 
public class MxReportGrpComparator implements Comparator {
	
	/**
	 * Orders by ascending getDisplayOrder. Both arguments must be MxReportGroup, or a
	 * ClassCastException is thrown.
	 */
	public int compare(Object group1, Object group2) {
		if (((MxReportGroup)group1).getDisplayOrder() > ((MxReportGroup)group2).getDisplayOrder())
			return 1;
		else if (((MxReportGroup)group1).getDisplayOrder() < ((MxReportGroup)group2).getDisplayOrder())
			return -1;
		else
			return 0;
	}
	
	public boolean equals(Object obj) {
		// Equal only to the same instance; a null argument gives false.
		return obj == this;
	}
}
