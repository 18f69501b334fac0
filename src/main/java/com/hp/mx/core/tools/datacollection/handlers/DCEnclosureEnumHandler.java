package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.DC_Enclosure;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

/**
 * Writes an enclosure field into DC_Enclosure, addressed by a tag built from the handler info and
 * the polled index.
 */
public class DCEnclosureEnumHandler extends GenericEnumHandler
{
	/**
	 * Name of the table to write this data into. 
	 */
	public static final String CIM_CLASS_NAME="Dc_Enclosure";
	public static final String CIM_CLASS_LUID_NAME="Enclosure_LUID";		
	
/**
 * All handlers should override this method
 */
	public boolean writeCimData(MxNode device, Long NodeID, Long snapShotID, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys){
		
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "DC: DcEnclosureEnumHandler.writeCimData begin");
		//Write this data to the database
		boolean retVal = true;

		String fieldName = dcObject.getCimHandlerInfo();

		// Apparently not all CIM data has an associated handler
		// If there is no handlerInfo present, then save the amount of time 
		// required to do this check later
		if( fieldName==null || fieldName.length()==0 ){
			
			// Returns true with nothing written, so an item without a target field is not treated
			// as a failure.
			return retVal;

		}
		
		// I need to parse the infomation in the DC Link ID to get what I need
		// The syntax for how to get this into memory is CIM_CLASS_NAME;TAG
		int k=fieldName.indexOf(";");
		String TAG_Name = "";
		if (k>-1)
		{
			// Handler info is "field;TAG"; without a ';' the whole string is the field and the tag
			// stays empty.
			TAG_Name = fieldName.substring(k+1);
			fieldName=fieldName.substring(0,k);
		}
		
		DC_Enclosure myBean = new DC_Enclosure();
	
		myBean.setNodeID(NodeID);
		myBean.setSnapshotID(snapShotID);
		
		// Append the index so that multiple enclosures get distinct tags
		if (TAG_Name!=null&&!TAG_Name.equals("System Enclosure 0")) 
		{
			// Every tag except "System Enclosure 0" gets the index appended, e.g. "Fan Enclosure"
			// at index 2 becomes "Fan Enclosure 2"; an empty tag becomes " 2".
			TAG_Name=TAG_Name + " " + parsedResponse.getIndexString();	
		}
		
		myBean.setTag(TAG_Name);
	
		String value = parsedResponse.getParsedResponseString();
		
		// Unlike the software handlers, this writes straight through writeDataBean rather than
		// merging into the bean cache.
		retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

		return retVal;
	}
}
