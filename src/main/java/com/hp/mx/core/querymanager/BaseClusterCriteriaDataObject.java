package com.hp.mx.core.querymanager;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

import java.util.Locale;
import java.util.Vector;

/**
 * <code>BaseClusterCriteriaDataObject</code> holds criteria information
 * to be used by views.  Users can create an instance of this class and set
 * the holding information into a view to display the view
 * without the user needing to select any criteria.
 **/
public class BaseClusterCriteriaDataObject extends CriteriaDataObject
{
	public BaseClusterCriteriaDataObject()
	{
		// Set up query/joins for default primary queries: a device of the cluster product type (6)
		// or the cluster of a node (NodeToCluster), whether or not any association row exists
		addJoinDataObject(new JoinDataObject("JOIN", "notices",
				"devices.deviceKey = notices.deviceKey and notices.NoticeType = 1 and (devices.ProductType=6 OR devices.deviceKey in"
				+ " (select DeviceKey2 from device_associations where AssociationTypeNumber='NodeToCluster'))"));
		
        
		//Build the join clause for DeviceStatusValue based on the status source Id
		DeviceStatusSource clusterSrc = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.CLUSTER_MONITOR");
		int clusterStatusSrcId = clusterSrc.getStatusSourceId();
        // LEFT OUTER JOIN keeps cluster rows that have no status value for this source. The source
        // id is concatenated into the SQL text.
        addJoinDataObject( new JoinDataObject("LEFT OUTER JOIN", "DeviceStatusValue",
                "devices.deviceKey = DeviceStatusValue.deviceKey and " 
                + "DeviceStatusValue." + "StatusSourceId= " + clusterStatusSrcId ) ); 
   	}
   
    public void setServerSideQueryData()
    {
    }

	public String getIncludeWhereString(Locale localeToUse)
	{
		// Must override this method to add any additional query data to the include part of the query
		return null;
	}


	public String getExcludeWhereString(Locale localeToUse) 
	{
		// Must override this method to add any additional query data to the exclude part of the query
	    return null;
	}
	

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
		return "baseclustercdo";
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
