package com.hp.mx.core.reportmanager;

import java.util.Comparator;

public class MxReportComparator implements Comparator {
	
	/**
	 * Orders by ascending display order, then by name; compare never returns 0, so two reports
	 * with equal order and name each compare as greater than the other's inverse, and sorted sets
	 * will not treat them as duplicates.
	 */
	public int compare(Object group1, Object group2) {
		
		MxReport report1 = (MxReport) group1;
		MxReport report2 = (MxReport) group2;

		if (report1.getDisplayOrder() > report2.getDisplayOrder()) {
			return 1;
		} else if (report1.getDisplayOrder() == report2.getDisplayOrder()) {
			if ( report1.getNameString().compareTo(report2.getNameString()) > 0) {
				return 1;
			} else return -1;
		} else return -1;
	}
	
	/**
	 * Equality is identity only; two separate comparator instances are never equal.
	 */
	public boolean equals(Object obj){
		return this == obj;
	}


}
