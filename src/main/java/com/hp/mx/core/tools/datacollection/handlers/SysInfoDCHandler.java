/*
 * Stores a polled system-information value on a device node. writeData lets the generic string
 * handler run first, takes the target field name from the item's handler info, and passes the
 * SQL-sanitized parsed string and its protocol type to updateSysInfo, which sets the matching node
 * property and saves the node.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.List;

/** Handler for writing values destined for the system information fields*/

public class SysInfoDCHandler extends com.hp.mx.core.tools.datacollection.handlers.GenericStringHandler {
	public boolean writeData(MxNode device, int deviceKey, 
			PolledDataResponse parsedResponse, 
			DCPolledItems dcObject, List optStorage, MxRunnableTask myTask) 
	{
		boolean retVal = true;


		String fieldName = null;

		// super performs the optional stuff. No surprises here.
		retVal = super.writeData(device, deviceKey, parsedResponse, dcObject, optStorage, myTask);

		// We only execute if we are given a field to work with in the handler info
		fieldName = dcObject.getHandlerInfo(); 

		// Only when no field name is given does the superclass result reach the caller.
		if (fieldName == null || fieldName.length() == 0)
			return(retVal); // Can't do anything with no field defined.

		String info = InvalidCharCheck.sqlSafeThis(parsedResponse.getParsedResponseString());
		int protocolType = parsedResponse.getProtocolType();

		return(updateSysInfo(device, info, protocolType, fieldName));

	}

  public static boolean updateSysInfo(MxNode device, String info, 
      int protocolType, String fieldName)
  {
    int maxSize = 200; // Keep description, contact and location to 200 characters
    
    // Field names match ignoring case; any name other than SysName, Description or Contact falls
    // to the last branch and is stored as the location.
    if (fieldName.equalsIgnoreCase("SysName"))
    {
      // SysName is written only for SNMP, DMI or HP-UX DMI responses, with a different first
      // argument for SNMP than for DMI; other protocols leave the name unchanged, though the node
      // is still saved.
      if (protocolType == DCPolledItems.DC_PROTO_SNMP)
      {
        try
        {
          device.setDeviceName(1, info);
        } catch (MxInvalidObjectNameException ex)
        {
        }
      } else if ((protocolType == DCPolledItems.DC_PROTO_DMI) || 
                 (protocolType == DCPolledItems.DC_PROTO_HPUXDMI))
      {
        try
        {
          device.setDeviceName(3, info);
        } catch (MxInvalidObjectNameException ex1)
        {
        }
      }	      
    } else if (fieldName.equalsIgnoreCase("Description"))
      device.setSysDescription(InvalidCharCheck.sqlSafeThis(info, maxSize));
    else if (fieldName.equalsIgnoreCase("Contact"))
      device.setContact(InvalidCharCheck.sqlSafeThis(info, maxSize));
    else // "Location"
      device.setLocation(InvalidCharCheck.sqlSafeThis(info, maxSize));
    try
    {
      // Save failures are swallowed, so updateSysInfo returns true whether or not the node was
      // saved.
      MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), device, true);
    } catch (MxException ex2)
    {
    }

    return(true);
  }

}
