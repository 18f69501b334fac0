/*
 * Handles SNMP device-information values. parseRetrievedSNMPData works out the index from the OID
 * suffix and can scale integer and counter values by an operator and operand held in the handler
 * info. writeData runs the generic string write, skips some fields on management processors, and
 * stores the value through DevInfoExDCHandler.updateDevInfoEx.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.List;
import java.util.StringTokenizer;

/** 
 * NetServerDevInfoExDCHandler
 * 
 * The major differences between this handler and others is in the way the data is
 * written to the database.  
 * 
 * Additionally, the parse for getting the response is slightly different.
 */
public class NetServerDevInfoExDCHandler extends GenericStringHandler {
	/**
	 * Integer values are adjusted by the operator and operand given in the second
	 * comma-separated token of the handler info (for example "*1024").
	 */
	public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject) {
			String indexStr = "";
			
			try {
	            indexStr = (vb.getOid()).substring((dcObject.getSNMPOid()).length()+1);
			} catch (StringIndexOutOfBoundsException e) {
			    indexStr = "";
			}  
			
			if(dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE){
				indexStr = "";
			}
			
			PolledDataResponse thisResp;
			String pVal = "";
			
			// Only integer and counter values are adjusted; binary and other values are taken as
			// they are.
			if((vb.getIntType() == GenericIntegerHandler.ASN_INTEGER) || (vb.getIntType() == GenericIntegerHandler.ASN_COUNTER)) {
				String handlerInfo = dcObject.getHandlerInfo();
				// The second comma token becomes the operator text. With no second token
				// handlerInfo keeps its whole value, so "TotalMemory" is then parsed as operator
				// 'T' with operand "otalMemory".
				StringTokenizer st = new StringTokenizer(handlerInfo, ",");
				int i = 0;
				while (st.hasMoreElements()) {
  					switch (i) {
  						case 0:
  							st.nextElement();
  							break;
  						case 1: 
  							handlerInfo = (String)st.nextElement();
  							break;
  						default:
  							st.nextElement();
  					}//end switch
					i++;
				}//end while

				int operand;
				// Empty handler info skips the adjustment, and pVal then stays "" for integer
				// values.
				if(0 != handlerInfo.compareTo(""))
				{
					//parse the string
					operand = 1;
					try {
						// The first character is the operator and the rest is the operand: for
						// "*1024", an SNMP value of 4 gives "4096".
						operand = Integer.parseInt(handlerInfo.substring(1));
					}
					catch (NumberFormatException nfe) {
					    // An operand that is not a number returns the raw integer at once and logs
					    // the bad entry.
					    pVal = "" + vb.getIntValue();						
					    thisResp = new PolledDataResponse(vb.getValue(), pVal, indexStr, dcObject);
					    thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
						DebugOutput.log(TopLevelDataCollector.dataCollectionDebug
						  , 1, "NetServerDevInfoExDCHandler: Invalid operand value;Incorrect info in HandlerInfo for pollid "
						  + dcObject.getPollId() + ";Please correct entry in dcdata.dat and rerun loaddc.bat");
						return thisResp;
					}
					
					//perform the operation
					switch (handlerInfo.charAt(0)) {
					  case '+':
						pVal = "" + (vb.getIntValue() + operand);
					    break;
					  case '-':
						pVal = "" + (vb.getIntValue() - operand);
					    break;
					  case '*':
						pVal = "" + (vb.getIntValue() * operand);
					    break;
					  case '/':
					    // Division by zero is avoided by keeping the raw value and logging.
					    if (operand != 0)
					      pVal = "" + (vb.getIntValue() / operand);
					    else {
						  pVal = "" + vb.getIntValue();
						  DebugOutput.log(TopLevelDataCollector.dataCollectionDebug
						    , 1, "NetServerDevInfoExDCHandler: Division by zero attempted;Incorrect info in HandlerInfo for pollid "
						    + dcObject.getPollId() + ";Please correct entry in dcdata.dat and rerun loaddc.bat");
					    }  
					    break;
					  default:
						  // Any other operator character also keeps the raw value.
						  pVal = "" + vb.getIntValue();
						  DebugOutput.log(TopLevelDataCollector.dataCollectionDebug
						    , 1, "NetServerDevInfoExDCHandler: Invalid operator;Incorrect info in HandlerInfo for pollid "
						    + dcObject.getPollId() + ";Please correct entry in dcdata.dat and rerun loaddc.bat");
					    break;
					}	
				}
			}
			else if(vb.isBinary()) {
				pVal = vb.getBinValue(); 
			}
			else {
				pVal = vb.getValue().trim(); 
			} 
			
			// The response keeps the raw SNMP text alongside the processed pVal.
			thisResp = new PolledDataResponse(vb.getValue(), pVal, indexStr, dcObject);
			thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
			return thisResp;	
	}

	public boolean writeData(MxNode device, int DeviceKey, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask) {
	    boolean retVal = true;
			
		String fieldName = null;

		// The generic write always runs first; its result is returned only when the field is
		// skipped or there is no handler info.
		retVal = super.writeData(device, DeviceKey, parsedResponse, dcObject, optStorage, myTask);
		
		fieldName = dcObject.getHandlerInfo();
		if (fieldName != null && fieldName.length() != 0) {
			//Management processors do not get these fields written from here
			if (device.getDeviceType().equals("MgmtProc") &&
			   (fieldName.equalsIgnoreCase("SerialNumber") || 
				fieldName.equalsIgnoreCase("ProductId") ||
				fieldName.equalsIgnoreCase("ROMVersion"))){
			  
			  return retVal;
			}				
			
			// The value is passed through sqlSafeThis before it is stored. hackForMemory is always
			// passed as true from this handler.
			String valueToWrite = InvalidCharCheck.sqlSafeThis(parsedResponse.getParsedResponseString());
			boolean hackForMemory;
			hackForMemory = true;
			return DevInfoExDCHandler.updateDevInfoEx(device, valueToWrite, fieldName, hackForMemory);
		}
		return retVal;
	}
}
