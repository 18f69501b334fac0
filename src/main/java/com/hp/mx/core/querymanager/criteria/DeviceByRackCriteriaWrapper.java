/*
 * Pairs DeviceByRackDataObject with DeviceByRackComparisonCriteria as the two sibling classes
 * wrapped around a criteria object.
 */
package com.hp.mx.core.querymanager.criteria;

public class DeviceByRackCriteriaWrapper extends BaseCriteriaWrapper {
    public DeviceByRackCriteriaWrapper(CriteriaDataObject criteria) {
        super(DeviceByRackDataObject.class, DeviceByRackComparisonCriteria.class,criteria);
    }
}
