/*
 * Decides whether a managed node is trusted by sending an HTTPS GET to it and storing the outcome
 * on the node. makeTrustRequest probes only nodes that support the SMH protocol or report SSO
 * support. It treats any 2xx status as trusted and anything else, including a thrown exception, as
 * untrusted, then saves the node through the node controller. getIsDeviceTrusted reads the stored
 * flag back by node key.
 */
package com.hp.mx.security;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import org.apache.commons.httpclient.HttpMethodBase;

public class DetermineTrustStatus 
{
    /**
     * The cached class field has no initialiser and is still null when this runs, so loadClass
     * resolves the class here.
     */
    public static DebugSubsystem steDebug = new DebugSubsystem(DetermineTrustStatus.cachedDetermineTrustStatusClass == null ? (DetermineTrustStatus.cachedDetermineTrustStatusClass = loadClass("com.hp.mx.security.DetermineTrustStatus")) : DetermineTrustStatus.cachedDetermineTrustStatusClass, "STE");   
    public DetermineTrustStatus()
    {
    }
    /**
     * An unknown key and a node whose stored status is false both give false.
     */
    public boolean getIsDeviceTrusted(int devKey) 
	{
        boolean retval = false;
        MxNode dev = MxNodeController.getDefaultControllerNoEx().getNodeByKey( new Integer(devKey) );
        if(dev != null)
        {
            retval = dev.getTrustStatus();
        }
        return retval;
    }
    
    public static void makeTrustRequest(MxNode dev) 
	{
		String urlStr = null;
		// Stays 0 if the request throws, which falls outside 200–299 and marks the node untrusted.
		int response = 0;
		int devKey = dev.getKey();
		
        if(steDebug.check(20))
        	DebugOutput.log(steDebug, 20, "DetermineTrustStatus - making trust request for device " + devKey);
        
        if(!dev.getIsProtocolSupported(MgmtProtoType_t.SMH_PROTO) && dev.getSsoSupport() <= 0)
        {        	
        	steDebug.fine("Node does not have elm/cs/sso agents, will not check trust " + dev.getDebugString());	
        }
	    else
	    {
			String host = dev.getDeviceLinkName();
			urlStr = "https://" + host + ":2381/";
			
			HttpMethodBase testMethod = MxHttpClientManager.getMethod("GET", urlStr);
			try
			{
	            SteManager.executeTestMethod( testMethod );
	            response = testMethod.getStatusCode();
			}
			catch(Exception e)
			{
				DebugOutput.log(steDebug, 20, "DetermineTrustStatus - failure on device " + devKey + "; " + e);
			}
			finally
			{
				// Runs even when the request throws, so the connection is always released.
				testMethod.releaseConnection();
			}
					
			// either something failed, or everything was ok...
			boolean status = false;
			if ((response >= 200) && (response < 300))
				status = true;
				
			dev.setTrustStatus( status );
			try
			{
				// A save failure is only logged; the node object keeps the new status.
				MxNodeController.getDefaultControllerNoEx().modifyNode( new MxCoreTransaction(), dev, false );
			}
			catch(MxException ex)
			{
				steDebug.exception(ex);
			}
			DebugOutput.log(steDebug, 20, "DetermineTrustStatus - setting trust status on " + devKey + " to " + status);

		}
	}
static Class cachedDetermineTrustStatusClass;

static Class loadClass(java.lang.String className)
{
    try
    {
        return Class.forName(className);
    }
    catch(java.lang.ClassNotFoundException e)
    {
        throw new NoClassDefFoundError(e.getMessage());
    }
}
}
