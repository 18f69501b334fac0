/*
 * Ties the inherited string-comparison criteria to the Name column of the devices table, and links
 * it to DeviceNameDataObject as its sibling and to DeviceCriteriaWrapper as its wrapper.
 */
package com.hp.mx.core.querymanager.criteria;

public class DeviceComparisonCriteria extends BaseStringComparisonCriteria
{
    static final long serialVersionUID = 7452924944053642703L;


    protected String getFieldName()
    {
        return "Name";
    }

    protected String getTableName()
    {
        return "devices";
    }

    static Class deviceNameDataObjectClass;
    public Class getSibling()
    {
        // Loads the sibling class on the first call and caches it in the static field, so later
        // calls reuse it.
        return deviceNameDataObjectClass == null ? deviceNameDataObjectClass = loadClass("com.hp.mx.core.querymanager.criteria.DeviceNameDataObject") : deviceNameDataObjectClass;
    }

	public DeviceComparisonCriteria()
	{
	}

	public CriteriaWrapper getWrapper()
	{
		return new DeviceCriteriaWrapper(this);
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
