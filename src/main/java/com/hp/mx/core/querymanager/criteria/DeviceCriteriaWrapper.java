/*
 * Builds the wrapper shared by the device name list and device comparison criteria, giving the
 * base wrapper both class objects and the criteria being wrapped.
 */
package com.hp.mx.core.querymanager.criteria;

public class DeviceCriteriaWrapper extends BaseCriteriaWrapper
{
    static Class deviceNameDataObjectClass;
    static Class deviceComparisonCriteriaClass;

    public DeviceCriteriaWrapper(CriteriaDataObject criteria)
    {
        // Each class is loaded by name on first use and cached in its own static field; a missing
        // class raises NoClassDefFoundError.
        super(
            deviceNameDataObjectClass == null ? deviceNameDataObjectClass = loadClass("com.hp.mx.core.querymanager.criteria.DeviceNameDataObject") : deviceNameDataObjectClass,
            deviceComparisonCriteriaClass == null ? deviceComparisonCriteriaClass = loadClass("com.hp.mx.core.querymanager.criteria.DeviceComparisonCriteria") : deviceComparisonCriteriaClass,
            criteria
        );
    }

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
