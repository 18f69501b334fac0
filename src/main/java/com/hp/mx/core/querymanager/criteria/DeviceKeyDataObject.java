package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.util.Locale;
import java.util.Vector;

/**
 * Criteria data object that selects devices by their device key (as returned by
 * {@link com.hp.mx.core.nodemanager.MxNode#getDeviceKey()}).
 */
public class DeviceKeyDataObject extends CriteriaDataObject
{

    /**
     * Get the include where string.
     * @param localeToUse The locale to use.
     * @return String containing the SQL WHERE clause for inclusive. Example: <blockquote><tt>devices.DeviceKey = 1234 OR devices.DeviceKey = 3456</tt></blockquote>
     */
	public String getIncludeWhereString(Locale localeToUse)
	{
		// Each key yields " devices.DeviceKey = n " joined by OR; an empty list yields an empty
		// string, not a valid clause.
		StringBuffer sb = new StringBuffer(256);
		for(int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			// Values must already be Integer objects; any other element type fails here with
			// ClassCastException.
			Integer devKey = (Integer) myCriteriaDataValueList.elementAt(i);
			if(i > 0)
			{
				sb.append(" OR ");
			}

				sb.append(" devices.DeviceKey = ");
				sb.append(devKey);
				sb.append(" ");

		}
		return sb.toString();
	}

    /**
     * Get the exclude where string.
     * @param localeToUse The locale to use.
     * @return String containing the SQL WHERE clause for exclude. Example: <blockquote><tt>devices.DeviceKey != 1234 AND devices.DeviceKey != 3456</tt></blockquote>
     */
	public String getExcludeWhereString(Locale localeToUse)
	{
		// Exclusion joins with AND so a row must differ from every key, e.g. keys 1234 and 3456
		// give "!= 1234 AND != 3456".
		StringBuffer sb = new StringBuffer(256);
		for(int i = 0; i < myCriteriaDataValueList.size(); i++)
		{
			Integer devKey = (Integer) myCriteriaDataValueList.elementAt(i);
			if(i > 0)
			{
				sb.append(" AND ");
			}

				sb.append(" devices.DeviceKey != ");
				sb.append(devKey);
				sb.append(" ");

		}
		return sb.toString();
	}

	public void setCriteriaValueSelectionTree(MxUser theUser, Locale locale)
	{
		super.setCriteriaValueSelectionTree(locale);
	}

    public void setCriteriaDataValues(Object criteriaData)
    {
       	// The argument is cast to Vector and stored as given, so later changes to that Vector are
       	// seen by this object.
       	myCriteriaDataValueList = (Vector)criteriaData;
    }

    public void setCriteriaDataValueList(Vector criteriaDataValueList)
    {
        setCriteriaDataValues(criteriaDataValueList);
    }


    public DeviceKeyDataObject()
    {
    }


    //////////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * Set the operation mode map
     * @param locale Locale to display using.
     */
    public void setOperationModeMap(Locale locale)
    {
    	myOperationModeMap = OperationMode.getRangeOperationMapEqualsOnly(locale);
    }

    /**
     * Add a value string to be used in this criteria.
     * This value string will be converted to the proper type.
     * Also causes the CriteriaDataObject data to be set to unresolved, meaning
     * the internal state of this criteria data object is not correct, and needs to be rebuilt.
     * @param value The value string to be added.
     */

	public void addCriteriaValue(String value)
	{
		// A non-numeric string throws NumberFormatException before anything is added.
		int  val = Integer.parseInt(value);
		Integer integerValue = new Integer(val);
		addCriteriaValue(integerValue);
	}

    /**
     * Add a value to be used in this criteria, using the equals mode.
     * Also causes the CriteriaDataObject data to be set to unresolved, meaning
     * the internal state of this criteria data object is not correct, and needs to be rebuilt.
     * @param value The value to be added.
     */
	public void addCriteriaValue(Integer value)
	{
		// Mode 10 is the equals mode used for every added key.
		addCriteriaValue(value, 10);
	}

    /**
     * Add a value object to be used in this criteria.
     * Also causes the CriteriaDataObject data to be set to unresolved, meaning
     * the internal state of this criteria data object is not correct, and needs to be rebuilt.
     * @param value The value object to be added.
     * @param dataMode The mode of operation to be used.
     */
	public void addCriteriaValue(Integer value, int dataMode)
	{
		// Null values are skipped; otherwise the value is queued as unresolved and the object
		// marked as needing a rebuild. The dataMode argument is not stored.
		if (value != null)
		{
			if (null == myUnresolvedCriteriaValueList)
		  	{
		   		myUnresolvedCriteriaValueList = new Vector();
		    }
		    myUnresolvedCriteriaValueList.add(value);
		    myResolved = false;
		}
	}

}
