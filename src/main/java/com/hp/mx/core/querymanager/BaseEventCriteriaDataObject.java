package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

import java.util.Locale;
import java.util.Vector;

/**
 * <code>BaseEventCriteriaDataObject</code> holds criteria information
 * to be used by event views: it joins the events (notices) of each device to the
 * devices table that the query starts from, so an event view lists one row per event.
 * It adds no condition of its own.
 **/
public class BaseEventCriteriaDataObject extends CriteriaDataObject
{
	public BaseEventCriteriaDataObject()
	{
		// This is an inner JOIN, so a device with no notices gives no row, and a device with three
		// notices gives three rows.
		addJoinDataObject(new JoinDataObject("JOIN", "notices",
				"devices.deviceKey = notices.deviceKey"));
	}

	public String getIncludeWhereString(Locale localeToUse)
	{
		// null stands for no include condition. The rows are limited only by the join.
		return null;
	}

	public String getExcludeWhereString(Locale localeToUse)
	{
		return null;
	}

	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
	{
	}

	public void setCriteriaDataValues(Object criteriaData)
	{
	}

	public Object getCriteriaDataValues()
	{
		return null;
	}

	public String toString()
	{
		return "baseeventcdo";
	}

	public boolean isEmpty()
	{
		// The object reports itself empty: it holds no values to set, reset or save.
		return true;
	}

	public void reset()
	{
	}

	public void setSavedObjects(Vector savedObjs)
	{
	}

	public Vector getSavedObjects()
	{
		return null;
	}
}
