/*
 * Handles device-information values polled over SNMP. parseRetrievedSNMPData turns a varbind into
 * a PolledDataResponse holding the raw value, a parsed string and the OID index. writeData first
 * runs the inherited string write. Then, for known fields, it copies the value onto the MxNode and
 * saves the node through MxNodeController. updateDevInfoEx is static and does the truncation,
 * memory rounding and node update, so it can be called without a handler instance.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.List;

public class DevInfoExDCHandler extends GenericStringHandler 
{
    
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject)
    {
        String indexStr = "";
        
        try
        {
            // The index is whatever follows the polled OID and its dot. Polled "1.3.6.1.4" with
            // returned "1.3.6.1.4.2.7" gives "2.7". A returned OID equal to the polled one makes
            // the start position pass the end and throw.
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length() + 1);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            // returned OID has no index part
            indexStr = "";
        }
        
        // Items configured with no index get an empty index even when the returned OID carries
        // one.
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE)
        	indexStr = "";
        
        String pVal = "";
        // 2 and 65 are the integer response types
        if ( (vb.getIntType() != GenericIntegerHandler.ASN_INTEGER)
        &&   (vb.getIntType() != GenericIntegerHandler.ASN_COUNTER) )
        {
        	// Non-integer types keep binary content as returned by getBinValue. Text values are
        	// trimmed.
        	if (vb.isBinary())
        		pVal = vb.getBinValue();
        	else
            	pVal = vb.getValue().trim();
        }
        else
            pVal = "" + vb.getIntValue();

		PolledDataResponse thisResp = new PolledDataResponse(vb.getValue(), pVal, indexStr, dcObject);

        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        
        return (thisResp);
    }
    
     
    public boolean writeData(MxNode device,int DeviceKey, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage,MxRunnableTask myTask)
    {
        boolean retVal = true;
        String fieldName = null;
        
        // The inherited write always runs first. Its result is returned only when no DevInfoEx
        // update follows; otherwise it is replaced by updateDevInfoEx's result.
        retVal = super.writeData(device, DeviceKey, parsedResponse, dcObject, optStorage, myTask);

        // This reads getHandlerInfo, not the CIM handler info that the DC_ProliantHost handlers
        // use.
        fieldName = dcObject.getHandlerInfo();
        
        if (fieldName == null || fieldName.length() == 0)
            return retVal;
        
        // On MgmtProc devices, serial number, product ID and ROM version (matched in any case) are
        // never copied to the node.
        if (device.getDeviceType().equals("MgmtProc"))
        {
			if (  fieldName.equalsIgnoreCase("SerialNumber")
			||    fieldName.equalsIgnoreCase("ProductId")
			||    fieldName.equalsIgnoreCase("ROMVersion")
			   )
			   return retVal;
        }

        // The value is passed through InvalidCharCheck.sqlSafeThis before any truncation or
        // parsing.
        String valueToWrite = InvalidCharCheck.sqlSafeThis(parsedResponse.getParsedResponseString());
        
        // Passing true turns on the TotalMemory rounding in updateDevInfoEx.
        boolean hackForMemory = true;
        
        retVal = updateDevInfoEx(device, valueToWrite, fieldName, hackForMemory);
        
        return retVal;
    }
    
    
    /**
     * Returns true on every path shown; failures are only logged. Names not in AllFields return
     * before the node is touched or saved.
     */
    public static boolean updateDevInfoEx(MxNode device, String valueToWrite, String fieldName, boolean hackForMemory)
    {
        boolean retVal = true;
        int memSize = 0;
        
        String InsBlanksFieldName = null;
        String AllFields          = "TotalMemory ROMVersion SerialNumber AssetTag ClusterName ProductId ";
        String AllFieldsWithSize  = "TotalMemory ROMVersion:80 SerialNumber:80 AssetTag:100 ClusterName ProductId:32 ";
        
        
        try
        {
            // trim valueToWrite to the length of the DevInfoEx column,
            // minus one
            int pos1 = AllFields.indexOf(fieldName);
            if (pos1 == -1) // this str not in the list !
                return retVal; // it will not be poss to write this value
    
            // knock the field out of this string, & put the rest back together
            InsBlanksFieldName = AllFields.substring(0, pos1)
                + AllFields.substring(pos1 + fieldName.length() + 1);
    
    
            // AllFieldsWithSize supplies column limits after a colon. For "AssetTag" the text
            // between ":" and the next space is "100", so a 150-character value keeps its first 99
            // characters.
            pos1 = AllFieldsWithSize.indexOf(fieldName);
            int pos2 = AllFieldsWithSize.indexOf(":",pos1);
        
            int defFieldLen = -1;
            
            if (pos1 != -1 
            && pos2 != -1)
            {
                int pos3 = AllFieldsWithSize.indexOf(" ",pos2);
                String tmpStr = AllFieldsWithSize.substring(pos2+1, pos3);
                
                defFieldLen = java.lang.Integer.parseInt(tmpStr);
                
                // Only values longer than the limit are cut, and they keep limit minus one
                // characters. A value exactly at the limit is kept whole.
                if (valueToWrite.length() > defFieldLen)
                    valueToWrite = valueToWrite.substring(0, defFieldLen - 1);
    
            }
        }
        catch (StringIndexOutOfBoundsException ex)
        {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4, "DC DIH String oob ex " + ex + " val " + valueToWrite);
        }
        catch (NumberFormatException ex)
        {
            DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4, "DC DIH num fmt " + ex + " val " + valueToWrite);
        }
        
        // comma-separate the remaining field names
        InsBlanksFieldName = InsBlanksFieldName.replace(' ',',');
        
        // Only one branch applies per name. TotalMemory is matched in any case; the others must
        // match exactly.
        if (fieldName.equals("SerialNumber"))
        {
            device.setSerialNumber(valueToWrite);
        }
		else if (fieldName.equals("ProductId"))
        {
            // MgmtProc devices keep their existing product ID here as well as in writeData.
            if (!device.getDeviceType().equals("MgmtProc"))
				device.setProductId(valueToWrite);
        }
        else if (fieldName.equalsIgnoreCase("TotalMemory"))
        {
            try
            {
                memSize = java.lang.Integer.parseInt(valueToWrite);
                
                // Adding 589 before the integer division rounds up when the remainder is at least
                // 435. 3583 gives (4172/1024)*1024 = 4096, while 3434 gives (4023/1024)*1024 =
                // 3072.
                if (hackForMemory)
                    memSize = ((memSize + 589) / 1024) * 1024;    // round to a multiple of 1024
                
                Integer iMem = new Integer(memSize);
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 20, "Converted MEM SIZE from " + valueToWrite + " to " + iMem);
                valueToWrite = iMem.toString();
				device.setTotalMemory(memSize);
            }
            catch (Exception ex)
            {
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4,
                "DC cannot convert Memorysize " + ex + " val " + valueToWrite);
            }
        }
        else if (fieldName.equals("AssetTag"))
        {
            device.setAssetNumber(valueToWrite);
        }
		else if (fieldName.equals("ROMVersion"))
        {
			device.setSysROMVersion(valueToWrite);
        }
		else if (fieldName.equals("ClusterName"))
        {
			device.setClusterName(valueToWrite);
         }

         try 
         {
			// The node is saved in a new transaction for every listed field, even when no setter
			// ran. A save failure is logged and the method still returns true.
			MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), device, false);
		 } catch (MxException mxe) {
		 	TopLevelDataCollector.dataCollectionDebug.exception(mxe);
		 }

        return retVal;
    }
  
    
}
