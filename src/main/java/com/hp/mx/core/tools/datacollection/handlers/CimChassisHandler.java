/*
 * Writes one polled value into a CIM_Chassis field like the EX variant, then applies two
 * poll-specific extras. For poll 404 on a device whose keys include "Halo=true", the value is also
 * stored as the serial number of the physical element tagged "Remote Insight Board 0". An
 * "Enclosure 1" chassis is then written as a rack mount chassis. For poll 440 the same chassis row
 * is marked as a rack power enclosure. Each bean is filled with node ID, snapshot ID and tag
 * before it is checked or written.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_Chassis;
import com.hp.mx.core.persistence.databean.CIM_PhysicalElement;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Iterator;
import java.util.List;

public class CimChassisHandler extends GenericStringHandler {

    public static final String CIM_CLASS_NAME = "CIM_Chassis";
    public static final String CIM_CLASS_LUID_NAME = "Chassis_LUID";

    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)

    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: CimChassisHandler.writeCimData begin");
        boolean retVal = true;
        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName != null && fieldName.length() != 0)
        {
	    // Handler info is "field;tag prefix"; without ";" the prefix is empty.
	    int separatorIndex = fieldName.indexOf(";");
	    String tagPrefix = "";
	    if (separatorIndex > -1)
	    {
		tagPrefix = fieldName.substring(separatorIndex+1);
		fieldName = fieldName.substring(0, separatorIndex);
	    }
            CIM_Chassis myBean = new CIM_Chassis();
            myBean.setNodeID(nodeId);
	    myBean.setSnapshotID(snapShotId);
            myBean.setCreationClassName(CIM_CLASS_NAME);

            // Every tag except the system enclosure gets the index appended
            if ( tagPrefix != null && !tagPrefix.equals("System Enclosure 0") )
                tagPrefix = tagPrefix + " " + parsedResponse.getIndexString();

            myBean.setTag(tagPrefix);

	    myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
	    myBean.setDc_SystemName (device.getDeviceNameStandard());

            String value = parsedResponse.getParsedResponseString();
            retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

	    // Poll 404 on a Halo device: also store the value as the physical element serial number
	    if( parsedResponse.getPolledItem().getPollId() == 404 && isHalo( myKeys ) )
	    {
		updateHaloPE( nodeId, snapShotId, value );
	    }

	    // Poll 440: mark the chassis as a rack power enclosure
	    if( parsedResponse.getPolledItem().getPollId() == 440 )
	    {
		DataOperations dop = new DataOperations();
		// checkDataBean gets the same DataOperations later passed to writeDataBean; updateFlag is
		// true when the bean it returns carries a Chassis_LUID.
		myBean = (CIM_Chassis)GenericDataCollectorHandler.checkDataBean( myBean, dop );
		myBean.setChassisTypes( new Short( (short)23 ) ); // Rack Mount Chassis
		myBean.setTypeDescriptions( "Rack Mount Chassis" );
		myBean.setModel( "Rack Power Enclosure" );
		boolean updateFlag = (myBean.getChassis_LUID() != null);
		// This result replaces that of the field write above.
		retVal = GenericDataCollectorHandler.writeDataBean(myBean, dop, updateFlag, CIM_CLASS_LUID_NAME);
	    }
        }
        return retVal;
    }

    // Returns true if the key list contains "Halo=true"
    private boolean isHalo( List myKeys )
    {
	// Only String elements are compared, case-sensitively and against the whole entry.
	Iterator iter = myKeys.iterator();
	while( iter.hasNext() )
	{
	    Object obj = iter.next();
	    if( obj instanceof String )
	    {
		String key = (String)obj;
		if( key.equals( "Halo=true" ) )
		{
		    return true;
		}
	    }
	}
	return false;
    }

    // Update the PE with the given serial number value
    private boolean updateHaloPE(Long nodeId, Long snapShotId, String value)
    {
	CIM_PhysicalElement peBean = new CIM_PhysicalElement(); 
	peBean.setNodeID(nodeId); 
	peBean.setSnapshotID(snapShotId); 
       	peBean.setTag("Remote Insight Board 0"); 
	DataOperations dop = new DataOperations();	

	try {
	    Object[] beanArray = dop.readArray(peBean);
	    // With no matching element the serial number is not stored, but the chassis write below
	    // still runs.
	    if( beanArray.length > 0 )
	    {
		CIM_PhysicalElement myBean = (CIM_PhysicalElement)beanArray[0];    // only the first match is updated
		myBean.setSerialNumber( value );
		Long ret = dop.update( myBean );
		// A negative return from update counts as failure and is only logged.
		if( ret.longValue() < 0 )
		{
		    TopLevelDataCollector.dataCollectionDebug.error( "CimChassisHandler.updateHaloPE: update failed" );
		}
	    }
	} catch( Exception e ) {
	    // Read or update errors are logged and do not stop the chassis write.
	    TopLevelDataCollector.dataCollectionDebug.error( "CimChassisHandler.updateHaloPE: update failed: " + e );
	}

	// Now write "Enclosure 1" as a rack mount chassis
	CIM_Chassis myBean = new CIM_Chassis();
	myBean.setNodeID(nodeId);
	myBean.setSnapshotID(snapShotId);
	myBean.setCreationClassName(CIM_CLASS_NAME);
	myBean.setTag("Enclosure 1");
	// Uses the same DataOperations as the read and update above.
	myBean = (CIM_Chassis)GenericDataCollectorHandler.checkDataBean( myBean, dop );
	// Type 23 and its description match the poll-440 marking, without the model.
	myBean.setChassisTypes( new Short( (short)23 ) ); // Rack Mount Chassis
	myBean.setTypeDescriptions( "Rack Mount Chassis" );
	boolean updateFlag = (myBean.getChassis_LUID() != null);
	return GenericDataCollectorHandler.writeDataBean(myBean, dop, updateFlag, CIM_CLASS_LUID_NAME);
    }
}
