package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class ServerRoleDCHandler extends com.hp.mx.core.tools.datacollection.handlers.GenericStringHandler {

	/**
	 * Builds the SNMP response for one var bind: the index taken from the OID tail, and a value
	 * that is trimmed text or the decimal form of an integer.
	 */
	public PolledDataResponse parseRetrievedSNMPData(
			SnmpResponseVarBind vb, DCPolledItems dcObject) {

		String indexStr = "";
		try
		{
			indexStr = vb.getOid().substring(dcObject.getSNMPOid().length()+1); // incl the tailing .
		}
		catch(StringIndexOutOfBoundsException e)
		{
			// A response OID shorter than the polled OID plus its dot lands here.
			indexStr = ""; // no good: just leave blank for now
		}

		// If scalar, we do not want to remove what we think is the "index".
		if(dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE)
			indexStr = "";

		String pVal = "";

		// Only non-integer values are treated as strings; binary ones are
		// run through the I18N parsing first.
		if (vb.getIntType() != GenericIntegerHandler.ASN_INTEGER && vb.getIntType() != GenericIntegerHandler.ASN_COUNTER)
		{
			if(vb.isBinary())
			{
				pVal = vb.getValue();
				pVal = getParsedResponseStringI18N(pVal);
				pVal = pVal.trim();
			}
			else
				pVal = vb.getValue().trim();
		}
		else
		{			
			// Integer type
			pVal = "" + vb.getIntValue();
		}



		// The raw value and the parsed string are both kept, so the raw form stays available after
		// trimming or conversion.
		PolledDataResponse thisResp = new PolledDataResponse(vb.getValue(), 
				pVal, indexStr, dcObject);

		thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);

		return thisResp;
	}

	/**
	 * Runs the inherited write first, then applies the value to the node field named in the
	 * handler info; with no field name the inherited result is returned unchanged.
	 */
	public boolean writeData(MxNode device, int DeviceKey, 
			PolledDataResponse parsedResponse, 
			DCPolledItems dcObject, List optStorage, MxRunnableTask myTask)  
	{
		boolean retVal = true;


		String fieldName = null;

		// super performs the optional stuff. No surprises here.
		retVal = super.writeData(device, DeviceKey, parsedResponse, dcObject, optStorage, myTask);

		// We only execute if we are given a field to work with in the handler info
		fieldName = dcObject.getHandlerInfo(); 

		if (fieldName == null || fieldName.length() == 0)
			return(retVal); // Can't do anything with no field defined.

		String valueToWrite = parsedResponse.getParsedResponseString();

		return(updateServerRoleInfo(device, DeviceKey, valueToWrite, fieldName));
	}

  /**
   * Stores valueToWrite in ServerRole, RackName or EnclosureName on the node and saves it. Always
   * returns true, including when the field is unknown or the save fails.
   */
  public static boolean updateServerRoleInfo(MxNode device, 
      int DeviceKey, String valueToWrite, String fieldName) {

    boolean retVal = true;

    String AllFields = "ServerRole RackName EnclosureName ";
    String AllFieldsWithSize = "ServerRole:100 RackName:255 EnclosureName:255 ";

    // Verify that the passed in field name is one of the known fields.
    // If it is not, the test will fail and we will immediately return without changes.

    try
    {
      int pos1, pos2, pos3;

      // This is a substring test, so any part of a known name such as "Rack" also passes; matching
      // in the branches below ignores case, but this test does not.
      pos1 = AllFields.indexOf(fieldName);

      if (pos1 == -1)
        return(retVal); // Nothing to do with data bad
      
      pos1 = AllFieldsWithSize.indexOf(fieldName);
      // Each entry is "name:limit " with a trailing space, so the limit sits between the colon and
      // the next space, e.g. "RackName:255 " gives 255.
      pos2 = AllFieldsWithSize.indexOf(":", pos1); // get the size of field

      int defFieldLen = -1;
      if ( pos1 != -1 && pos2 != -1) {      	 
        pos3 = AllFieldsWithSize.indexOf(" ", pos2);
        String tmpStr = AllFieldsWithSize.substring(pos2 + 1, pos3);
        defFieldLen = Integer.parseInt(tmpStr);
        // Values longer than the limit are cut to limit minus one characters, e.g. 300 characters
        // for ServerRole become 99.
        if (valueToWrite.length() > defFieldLen)
          valueToWrite = valueToWrite.substring(0, defFieldLen - 1);        
      }  
    } catch (StringIndexOutOfBoundsException ex)
    {
      // Parse failures are only logged; the value is still written, untruncated.
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4, "DC SR String oob ex " + ex + " val " + valueToWrite);
    } catch (NumberFormatException ex)
    {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4, "DC SR num fmt " + ex + " val " + valueToWrite);
    }    

    if (fieldName.equalsIgnoreCase("ServerRole"))
      device.setServerRole(valueToWrite);
    else if (fieldName.equalsIgnoreCase("EnclosureName")) { 
      // Validate the container name. If we can find a matching device name, keep.
      // if not, delete.  
      MxNode dev = null;
      try {
        // A rack or enclosure name is kept only if it resolves to a known node or host name;
        // otherwise it is cleared.
        dev = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(valueToWrite, false);	      
      } catch (MxUndefinedNodeException ex3) {
      } catch (MxInvalidNodeNameException ex3) {
      }

      if (dev == null)
        valueToWrite = "";

      device.setEnclosureName(valueToWrite);
    }
    else if (fieldName.equalsIgnoreCase("RackName")) {
    	
		  // Validate the container name. If we can find a matching device name, keep.
		  // if not, delete.  
		  MxNode contDev = null;
		  try {
			  contDev = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(valueToWrite, false);	      
		  } catch (MxUndefinedNodeException ex4) {
		  } catch (MxInvalidNodeNameException ex4) {
		  }
		
		  if (contDev == null)
			  valueToWrite = "";

      device.setRackName(valueToWrite);
      }

    try
    {
      // The save runs in a fresh transaction, and every failure it can raise is ignored.
      MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),device, false);
    } catch (MxNodeIsNotLockedException ex1)
    {
    } catch (MxObjectPersistenceException ex1)
    {
    } catch (MxUndefinedNodeException ex1)
    {
    } catch (MxInvalidNodeOperationException ex1)
    {
    } catch (MxDuplicateNodeException ex1)
    {
    } catch (MxInvalidTransactionException ex1)
    {
    }


    return(retVal);
  }




}
