/*
 * Turns the enum text of an SNMP CPU type value into a plain processor name and stores it in the
 * device's CPU information. parseRetrievedSNMPData first lets GenericEnumHandler build the
 * response and then rewrites its parsed string. writeData runs the generic write and then hands
 * the rewritten text, the response index and the handler-info field name to
 * CpuTypeSizeDCHandler.updateCpuInfo.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.List;

/**
 * NetServerCpuTypeDCHandler
 *
 * This is a specialty class that will extend some functionality to the generic enum handler.
 */
public class NetServerCpuTypeDCHandler extends GenericEnumHandler{

	/**
	 * Maps the enum text of the CPU type to a readable processor name.
	 */
	public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject) {
		PolledDataResponse pResp;
		
		// The enum parse yields text of the form "CPU_Pentium (11)", name plus code in brackets,
		// and the chain below matches that whole text; this assumes the parsed string is not null,
		// since compareTo would then throw.
		pResp = super.parseRetrievedSNMPData(vb, dcObject);
		
		// Each test is an exact, case-sensitive match, and text that matches nothing is returned
		// unchanged. Some codes share a name: "CPU_486_P23T (9)" and "CPU_486_24C (13)" both
		// become "486", and "CPU_Dual_Pentium (254)" becomes "Pentium". Itanium is matched both as
		// "CPU_Itanium(25)", with no space before the bracket, and as the bare "25".
		if (0 == pResp.getParsedResponseString().compareTo("CPU_80286 (0)"))
			pResp.setParsedResponseString("80286");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_8088 (1)"))
			pResp.setParsedResponseString("8088");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_8086 (2)"))
			pResp.setParsedResponseString("8086");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_80386 (3)"))
			pResp.setParsedResponseString("80386");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_80386_SX (4)"))
			pResp.setParsedResponseString("80386 SX");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_486_DX (5)"))
			pResp.setParsedResponseString("486 DX");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_486_SX (6)"))
			pResp.setParsedResponseString("486 SX");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_486_DX2_or_OverDrive (8)"))
			pResp.setParsedResponseString("486 DX2 or OverDrive");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_487_SX (10)"))
			pResp.setParsedResponseString("487 SX");
		else if ((0 == pResp.getParsedResponseString().compareTo("CPU_486_P23T (9)")) || (0 == pResp.getParsedResponseString().compareTo("CPU_486_24C (13)")))
			pResp.setParsedResponseString("486");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_486_SL (18)"))
			pResp.setParsedResponseString("486 SL");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_486_SX2 (17)"))
			pResp.setParsedResponseString("486 SX2");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium (11)"))
			pResp.setParsedResponseString("Pentium");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_OverDrive (12)"))
			pResp.setParsedResponseString("Pentium OverDrive");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_Series_P54C (14)"))
			pResp.setParsedResponseString("Pentium Series P54C");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_Series_P54CT (15)"))
			pResp.setParsedResponseString("Pentium Series P54CT");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_Series_P54CM (16)"))
			pResp.setParsedResponseString("Pentium Series P54CM");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Dual_Pentium (254)"))
			pResp.setParsedResponseString("Pentium");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_Series_P6 (19)"))
			pResp.setParsedResponseString("Pentium P6");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_II (20)"))
			pResp.setParsedResponseString("Pentium II");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_II_Xeon (21)"))
			pResp.setParsedResponseString("Pentium II Xeon");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_III (22)"))
			pResp.setParsedResponseString("Pentium III");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Pentium_III_Xeon (23)"))
			pResp.setParsedResponseString("Pentium III Xeon");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Itanium(25)"))
			pResp.setParsedResponseString("Itanium");
		else if (0 == pResp.getParsedResponseString().compareTo("25"))
			pResp.setParsedResponseString("Itanium");
		else if (0 == pResp.getParsedResponseString().compareTo("notPresent (253)"))
			pResp.setParsedResponseString("Not Present");
		else if (0 == pResp.getParsedResponseString().compareTo("CPU_Unknown (255)"))
			pResp.setParsedResponseString("Unknown");
						
		return pResp;
	}

    public boolean writeData(MxNode device, int DeviceKey, PolledDataResponse parsedResponse, DCPolledItems dcObject, List optStorage, MxRunnableTask myTask) {
        boolean retVal = true;
		String fieldName = null;
		
		// The generic write always runs first, but its result is returned only when there is no
		// handler info. Otherwise the result of updateCpuInfo replaces it.
		retVal = super.writeData(device, DeviceKey, parsedResponse, dcObject, optStorage, myTask);
	
		fieldName = dcObject.getHandlerInfo();
		if (fieldName != null && fieldName.length() != 0) {
			// The text is passed through sqlSafeThis before it is stored. The index string from
			// the response goes to updateCpuInfo together with the field name.
			String textToWrite = InvalidCharCheck.sqlSafeThis(parsedResponse.getParsedResponseString());   
			String indexStr = parsedResponse.getIndexString();
			return CpuTypeSizeDCHandler.updateCpuInfo(device, DeviceKey, textToWrite
				, indexStr, fieldName);
		}
		return retVal;
    }
}
