/*
 * Probes a node over SSH and records the outcome as SSH protocol support on the node itself. It
 * needs a working address. It asks MxSshClientUtils whether SSH answers there, then fetches the
 * server identification string through the DTF server interface looked up over RMI. On success
 * that string is stored with SSH support. When SSH does not answer, or anything throws, SSH
 * support is removed. Every branch except a missing DTF interface then saves the node through the
 * node controller.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.dtf.sshClient.MxSshClientUtils;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.rmi.MxRMIUtil;

public class SSHProtocolIdentifier extends BaseIdentifier
{
	
    /**
     * Longer server strings are cut to this length; a 70-character string keeps characters 0 to
     * 63.
     */
    private static final int MAX_PROTO_FIELD_SIZE =64;
    
    /**
	 * Identify a node, try to connect via SSH  
	 * if connection sucessful, obtain the server string
	 * 
	 * @see com.hp.mx.core.tools.identification.BaseIdentifier#identifyNode(com.hp.mx.core.nodemanager.MxNode, com.hp.mx.core.tools.identification.DeviceIdentificationData)
	 */
    public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject)
	{
		dbgIdStr = "ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName();
		myDebug.log(10,"Creating ssh connection...");
		// Without a working address there is nothing to probe, so the node is returned unchanged.
		if (deviceObject.getIPAddressCount()==0 || deviceObject.getWorkingAddress()==null) {
		    // cannot identify with SSH protocol, we do not know the ip address
		    myDebug.log(10,"SSH Device Identification skiped no IP address");
		    return;
		}
		
		try {
		    boolean isConnAlive = MxSshClientUtils.isSshEnabled(deviceObject.getWorkingAddress());
		    
		    if (isConnAlive) {   		        
		        myDebug.log(10,"SSH Connection created. ");
		        // the identification string is obtained
		        MxDTFIfc sshClientIfc = (MxDTFIfc)MxRMIUtil.getIfc("MX_DTFServer");
		        // Returning here leaves any previously recorded SSH support on the node as it was,
		        // and nothing is saved.
		        if(sshClientIfc == null) 
		        {
		        	myDebug.finer("Can't get DTF interface to continue ssh identification");
		        	return;
		        }

		        String serStr = sshClientIfc.getServerIdString(deviceObject.getWorkingAddress());
		        myDebug.log(10,"SSH server string is . "+serStr);
		        // A null server string is stored as blank rather than skipped, so SSH support is
		        // still recorded.
		        if (serStr!=null) {
		            // truncate to the protocol field size
		            if (serStr.length()>MAX_PROTO_FIELD_SIZE) serStr = serStr.substring(0,MAX_PROTO_FIELD_SIZE);
		        }
		        else
		            // if serStr is null the text should be blank
		            serStr = "";
		        // make modifications to the node
		        deviceObject.addProtocolSupport(MgmtProtoType_t.SSH_PROTO,serStr);
		  
		        try { 
	  		 // A failed save is only logged; identification carries on without reporting it.
	  		 MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),deviceObject,false); 
		        } 
		        catch(MxException ex1){
		            myDebug.exception(ex1);
		        }
		    }
		    else {
		        deviceObject.removeProtocolSupport(MgmtProtoType_t.SSH_PROTO);
		        try { 
		            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),deviceObject,false); 
		                    } 
		                    catch(MxException ex1){
		                        myDebug.exception(ex1);
		                    }	        
		    }
		}
		catch (Exception e) {
		    // An exception from the probe, the RMI lookup or the string fetch is treated like SSH
		    // not answering: support is removed and the node saved.
		    myDebug.log(10,"SSH Connection FAILED.");
		    // make modifications to the node
            deviceObject.removeProtocolSupport(MgmtProtoType_t.SSH_PROTO);
            try { 
					MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false); 
            } 
            catch(MxException ex1) {
					myDebug.exception(ex1);
            }
		    myDebug.exception(e);	       
		}
		return;
	}
}
