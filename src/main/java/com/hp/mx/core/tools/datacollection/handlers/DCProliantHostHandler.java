/*
 * Writes a polled string into the field of a DC_ProliantHost bean named by the CIM handler info.
 * For the GUID and MIBStatusArray fields it switches to the original response string. If that
 * string does not start with a hex digit, it is rewritten as lowercase hex pairs, and the result
 * is capped at 512 characters. Other fields are written exactly as parsed.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.persistence.databean.DC_ProliantHost;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.List;

public class DCProliantHostHandler extends GenericStringHandler
{
    public static  final String CIM_CLASS_NAME      = "DC_ProliantHost";
    public static  final String CIM_CLASS_LUID_NAME = "ProliantHost_LUID";
    public boolean writeCimData(MxNode device, Long nodeId, Long snapShotId, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask, List myKeys)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20,
       "DC: DCProliantHostHandler.writeCimData begin");

        boolean retVal = true;

        String fieldName = dcObject.getCimHandlerInfo();
        if (fieldName == null || fieldName.length() == 0)
            return retVal;

        DC_ProliantHost myBean = new DC_ProliantHost();
        
        myBean.setNodeID(nodeId);
        myBean.setSnapshotID(snapShotId);
        myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
        myBean.setDc_SystemName(device.getDeviceNameStandard());

        String value = parsedResponse.getParsedResponseString();

        // Only a non-empty parsed response for one of these two fields switches to the original
        // response.
        if (value != null 
        && value.length() > 0
        && (fieldName.equals("GUID") || fieldName.equals("MIBStatusArray")))
        {
			value = parsedResponse.getOrigResponseString();
			// A first character of 0-9 or a-f, in either case, is taken as text that is already
			// hex and kept as it is. Anything else, such as "G" or a control byte, triggers
			// hexify.
			char firstChar = Character.toLowerCase(value.charAt(0));
			if (!Character.isDigit(firstChar)
			&& (firstChar < 'a' || firstChar > 'f')
			)
			     value = hexify(value);
            // The cap is applied after hexify, so a 300-character input that becomes 600 hex
            // digits is cut to 512.
            if (value.length() > 512)
            	value = value.substring(0, 512);
        }

        retVal = GenericDataCollectorHandler.writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);

        return (retVal);
    }

    /**
     * Each character becomes two lowercase hex digits from its low eight bits, so 'A' (65, 0x41)
     * gives "41". Higher bits are dropped because both masks take only four bits. Output is twice
     * the input length; 32 is only the initial buffer capacity.
     */
    private String hexify(String input)
    {
		char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		StringBuffer output = new StringBuffer( 32 );

		for ( int i = 0; i < input.length(); i++ )
		{
		 			int code = input.charAt( i );
		 			output.append( hexChar[ ( code >>> 4 ) & 0x0f ] );
		 			output.append( hexChar[ code & 0x0f ] );
		}

		return( output.toString() );

    }
}
