package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.utilities.MxCMS;

import java.util.Locale;
import java.util.Vector;

/**
 * <code>DefaultClusterCriteriaDataObject</code> holds criteria information
 * to be used by system views.  Users can create an instance of this class and set
 * the holding information into a view to display the view
 * without the user needing to select any criteria.
 **/


public class DefaultClusterCriteriaDataObject extends CriteriaDataObject
{
	public DefaultClusterCriteriaDataObject()
	{
		
		//include needed joins
		// Join clause to clusterType table to get ClusterType Name
		if ( MxCMS.isOracle() )
		{
			// Need to use null condition instead of that in the other server to force LEFT JOIN in oracle
			// NB clusterType.ClusterType is not real, it is here to satisfy rules of join parser
			addJoinDataObject( new JoinDataObject("LEFT OUTER JOIN", "clusterType", "clusterType.ClusterType = clusterType.ClusterType") );
		}
		else
		{
			// A device matches a cluster type through its product subtype or any of
			// subType2..subType8.
			addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "clusterType",
					"devices.ProductSubType = clusterType.ClusterProdId" +		
					" OR devices.subType2 = clusterType.ClusterProdId" +		
					" OR devices.subType3 = clusterType.ClusterProdId" +		
					" OR devices.subType4 = clusterType.ClusterProdId" +		
					" OR devices.subType5 = clusterType.ClusterProdId" +
					" OR devices.subType6 = clusterType.ClusterProdId" +		
					" OR devices.subType7 = clusterType.ClusterProdId" +		
					" OR devices.subType8 = clusterType.ClusterProdId"));		
		}

		// Only the address with ipIndex 0 is joined, which gives at most one IPAddress row per
		// device.
		addJoinDataObject( new JoinDataObject("LEFT OUTER JOIN", "IPAddress",
                "devices.deviceKey = IPAddress.deviceKey and IPAddress.ipIndex = 0") );

		// if there are multiple TimeStamps, es.* won't tell which table each belongs to,
		// so add them explicitly
		addColumnDataObject( new ColumnDataObject( "notices.noticeId",
			null, -2, 0, false, null, null) );    // special case for us to use
			
		// This name contains "timestamp", so the constructor overrides -1 with 999999.
		addColumnDataObject( new ColumnDataObject( "notices.timeStamp",
			null, -1, 0, false, null, null) );    // special case for us to use
   
		addColumnDataObject( new ColumnDataObject( "devices.timeStamp",
			null, -1, 0, false, null, null) );    // special case for us to use
        
    	addColumnDataObject( new ColumnDataObject( "devices.deviceKey",
			null, 0, 0, false, null, "deviceKey") );


   		addColumnDataObject( new ColumnDataObject( "devices.fullDNSName",
			null, 0, 0, false, null, "fullDNSName") );

		//Device Status Column, represents DeviceStatusValue table.
		//used for Cluster Monitor Status
		ColumnDataObject tmpColDo = new ColumnDataObject( "DeviceStatusValue.StatusValue",
    		"com.hp.mx.portal.applet.view.tableview.ClusterStatusRenderer", 1, ColumnDataObject.COL_PREF_WIDTH_STATUS, true, null, "Cluster");
    	tmpColDo.setMaxWidth(ColumnDataObject.COL_MAX_WIDTH_STATUS);
    	tmpColDo.setIsPdaColumn(false);
    	addColumnDataObject(  tmpColDo);      	      

        //HostName Column
    	tmpColDo =		new ColumnDataObject("devices.Name",
	  			"com.hp.mx.portal.applet.view.tableview.DeviceStringRenderer", 2, 120, true, null, "ClusterName");
			addColumnDataObject (tmpColDo);


            // Cluster Address IpAddress column
		tmpColDo = new ColumnDataObject("ipAddress.ipAddress",
			"com.hp.mx.portal.applet.view.tableview.DeviceAddressesRenderer", 3, 12, true, null, "ClusterAddress");
			addColumnDataObject (tmpColDo);

		// ClusterType ProductID column
		tmpColDo = new ColumnDataObject("clusterType.ClusterProdId",
				 					"com.hp.mx.portal.applet.view.tableview.StringRenderer", 4, 120, true, null, "ClusterType");
					addColumnDataObject (tmpColDo );
					
					// ClusterType ProductDesc/ Description column
					tmpColDo = new ColumnDataObject("clusterType.Description",
				 					"com.hp.mx.portal.applet.view.tableview.StringRenderer", 5, 120, true, null, "ClusterDescription");
					addColumnDataObject (tmpColDo );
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
		return "defaultclustercdo";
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
