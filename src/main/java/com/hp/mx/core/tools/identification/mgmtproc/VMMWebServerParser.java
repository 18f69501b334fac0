package com.hp.mx.core.tools.identification.mgmtproc;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.HttpPortParserAlgorithm;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * VMMWebServerParser - is used to recognize a VMware web server from the title of its page
 * and to mark the node as a virtual machine host.
 * @stereotype Helper
 *
 */
public class VMMWebServerParser implements HttpPortParserAlgorithm {



	public static DebugSubsystem debugLogger =	new DebugSubsystem(VMMWebServerParser.class, "VMWare web server specific parsing ");

	/**
	 * startParsing - this method checks the page title and records a VM host
	 * identification when it matches
	 * @return boolean - false if there is no title - true otherwise
	 * @param StringBuffer - the contents of the http request
	 * @param String - the title of the page
	 * @param MxNode - the node this is for.
	 * @param DeviceIdentificationData - idInfo object to be updated with results
	 * @param String - the host
	 * @param int - the port
	 * @param String - the protocal
	 */
	public boolean startParsing(StringBuffer strBuf, String title, MxNode device,
			DeviceIdentificationData idInfo, String host, int port, String proto) {

		// False here means "no title"; every page that has a title returns true.
		if(title == null) {
			return false;
		}

		if (debugLogger.check(50)) {
			DebugOutput.log(debugLogger,
				50, "Contents of http get : " + strBuf.toString());
		}

		// Either a "vmware" title or an unauthorized-access title marks the node as a VM host
		// server at confidence 25. If both are present, the entry is added twice.
		if(title.toLowerCase().indexOf("vmware") != -1) {
			String productType = null;
    	    idInfo.addIdStateInfo("Server", NodeSubTypeMapper.VMHOST_SUBTYPE.toString(), "", DeviceIdentificationData.ID_CONFIDENCE_MEDIUM, true);
		}
 		if(title.toLowerCase().indexOf("you are not authorized to view this page") != -1) {
			idInfo.addIdStateInfo("Server", NodeSubTypeMapper.VMHOST_SUBTYPE.toString(), "", DeviceIdentificationData.ID_CONFIDENCE_MEDIUM, true);
		}


		return true;
	}


}
