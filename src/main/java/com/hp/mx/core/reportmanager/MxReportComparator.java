package com.hp.mx.core.reportmanager;

import java.util.Comparator;

public class MxReportComparator implements Comparator {
	
	/**
	 * Orders by ascending display order, then by name; two reports with equal order and name
	 * compare as 0.
	 */
	public int compare(Object group1, Object group2) {
		
		MxReport report1 = (MxReport) group1;
		MxReport report2 = (MxReport) group2;

		if (report1.getDisplayOrder() > report2.getDisplayOrder()) {
			return 1;
		} else if (report1.getDisplayOrder() == report2.getDisplayOrder()) {
			if ( report1.getNameString().compareTo(report2.getNameString()) > 0) {
				return 1;
			} else if (report1.getNameString().equals(report2.getNameString())) {
				return 0;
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
