package com.hp.mx.core.querymanager.criteria;

/**
 * Links the cluster association data object and its comparison criteria around one criteria
 * instance.
 */
public class DeviceByClusterCriteriaWrapper extends BaseCriteriaWrapper {
    public DeviceByClusterCriteriaWrapper(CriteriaDataObject criteria) {
        // The first class is the primary criteria and the second its comparison sibling.
        // setCriteria places a criteria by matching it against these classes.
        super(DeviceByClusterAssocCriteria.class, DeviceByClusterAssocComparisonCriteria.class, criteria);
    }
}
