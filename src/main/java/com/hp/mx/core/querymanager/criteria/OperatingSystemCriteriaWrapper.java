/*
 * Wrapper that pairs OperatingSystemCriteria with OSNameComparisonCriteria and passes level-label
 * requests on to its primary criterion.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.datamodel.CriteriaLevelLabelModel;

import java.util.Locale;

public class OperatingSystemCriteriaWrapper extends BaseCriteriaWrapper {

	public OperatingSystemCriteriaWrapper(CriteriaDataObject criteria) {
		super(OperatingSystemCriteria.class, OSNameComparisonCriteria.class, criteria);
	}
		
	public CriteriaLevelLabelModel getLevelLabelInfo(Locale locale) {
		// The cast requires the primary criterion to be an OperatingSystemCriteria.
		OperatingSystemCriteria osCriteria = (OperatingSystemCriteria) myPrimaryCriteria;
		return osCriteria.getLevelLabelInfo(locale);
	}
}
