package com.hp.mx.core.querymanager;

import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

import java.util.Locale;
import java.util.Vector;

/**
 * <code>BaseDeviceCriteriaDataObject</code> holds criteria information
 * to be used by system views.  Users can create an instance of this class and set
 * the holding information into a view to display the view
 * without the user needing to select any criteria.
 **/
public class BaseDeviceCriteriaDataObject extends CriteriaDataObject
{
	/**
	 * Cached for the whole JVM after the first successful construction. -1 means not looked up
	 * yet.
	 */
	private static int discoveredDeviceNotice = -1;
	public BaseDeviceCriteriaDataObject()
	{
		// The check-then-set is not synchronized. Concurrent first constructions may look the key
		// up more than once, which gives the same result.
		if (discoveredDeviceNotice == -1)
			{
			try 
			{
					AlertTypeObject atObj = AlertController.getDefaultController().getAlertType("Insight.DiscoveredDevice");
					discoveredDeviceNotice = atObj.getKey();

			}
			catch (Exception ex) {
					// If the lookup fails (including a null alert type), 1 is used. That value is
					// not cached as a failure, so the lookup is not retried once it is set.
					discoveredDeviceNotice = 1;
		  }
		}


		// Set up query/joins for default primary queries
		// what kind of performance issues do we have by doing a join instead
		// of doing separate queries?  This is where we need to consider
		// what is small enough to return as a collection
        addJoinDataObject(new JoinDataObject( "JOIN", 
        	"notices",
            "devices.deviceKey = notices.deviceKey and notices.NoticeType = " + discoveredDeviceNotice ) );     
	}
   
    public void setServerSideQueryData()
    {
	}

    //////////////////////
    // public methods
    //////////////////////
    
	/**
		* Provide override for customers to add on additional criteria information
		* to the base where clause.  The string that is returned must be wellformed SQL.
		* The string will be appended to the where clause that the GUI builds for
		* the user's query.
		*/
	public String getIncludeWhereString(Locale localeToUse)
	{
		return null;
	}


	 /** Provide override for customers to prevent information from being
	  * returned by the query.
	  */
	public String getExcludeWhereString(Locale localeToUse)
	{
		return null;
    }


    //////////////////////
    // Misc Interface Methods
    //////////////////////
    
    
	public void getData()
	{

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
		return "basecdo";
	}

	public boolean isEmpty()
	{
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
	
	private void checkSavedObjects(Vector savedObjs)
	{
	}
}
