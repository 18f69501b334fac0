/*
 * Pings one address and, if it answers, hands a node built from it to the discovery controller.
 * Callers set the device IP, timeout, retries, transaction and a non-null shared status object
 * before run, since the finally block dereferences that status object. Each run reports its ping
 * result to the status object once, even after an exception, and skips node discovery when the run
 * was cancelled. clear drops the references afterwards.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.protocol.reachable.Reachable;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;

public class Pinger implements Runnable {

	// this class pings a given IP address to see whether the device
	// is reachable
	String deviceToPing = "";
	/**
	 * Defaults passed to Reachable when setTimeout or setRetries is not called: timeout 1, retries
	 * 0.
	 */
	int pingTimeout = 1;
	int pingRetries = 0;
	boolean pingSuccess = false;
	public static DebugSubsystem discoveryDebug = new DebugSubsystem(Pinger.class);
	MxTransaction myTransaction = null;
	private DiscoveryStatusDisplay discoveryStatus;

	public void setDeviceIp(String devIp) {
		this.deviceToPing = devIp;
	}

	public void setTransaction(MxTransaction transaction) {
		this.myTransaction = transaction;
	}

	public void setDiscoveryStatus(DiscoveryStatusDisplay curStatusObj)
	{
		discoveryStatus = curStatusObj;
	}
	
	public void setTimeout(int timeout) {
		this.pingTimeout = timeout;
	}

	public void setRetries(int retries) {
		this.pingRetries = retries;
	}

	public boolean getPingStatus() {
		return pingSuccess;
	}

	
	public void clear() {
		discoveryStatus = null;
		myTransaction = null;
		deviceToPing = null;
	}

	public void run() {
		try
		{
			// let the reachable class do the logging, it has the information
			// to determine what kind of IP it is
			pingSuccess = Reachable.isAddressReachable(deviceToPing,
					pingTimeout, pingRetries);
					 DebugOutput.log(discoveryDebug, 10, "discovery received ping status from " + deviceToPing 
							 	+ " of " + pingSuccess);
		} catch (Exception ex)
		{
			discoveryDebug.severe("MP Pinger exception " + ex);
	   		discoveryDebug.exception(ex);
	   		return;
		}
		finally
		{
			discoveryDebug.error("Pinger setting discovery status object " + discoveryStatus);
			// Runs even after the catch block returns, so a failed ping attempt is still counted;
			// pingSuccess then keeps its earlier value, false on a fresh object.
			discoveryStatus.doneOne(pingSuccess);
	   	 	if (discoveryStatus.getWasDiscoveryCancelled()) {
				 DebugOutput.log(discoveryDebug, 15, "Discovery Cancelled ");

				
			}
		}
			
    	// Checked again here because the finally block only logs cancellation; this return skips
    	// node discovery for an address that answered.
    	if (discoveryStatus.getWasDiscoveryCancelled()) {
			 DebugOutput.log(discoveryDebug, 15, "Discovery Cancelled ");

    		return;
    	}		

    	
		
		if (pingSuccess) {	
			// always get a unique node object
			try
			{	
            	String dnsNameOrIp = MxGetHostName.getHostname(deviceToPing);
                MxNode ipDiscNode = new MxNode();
                ipDiscNode.addIPAddress(deviceToPing);
                String nodeName;
                // A lookup that returns the address unchanged means no name was found. Otherwise
                // the node name is the part before the first dot, so "alpha.lab.local" gives node
                // name "alpha" and host name "alpha.lab.local".
                if (dnsNameOrIp.equals(deviceToPing))
                    nodeName = dnsNameOrIp; //it's an IP --there's no fqdn for this device.
                else
                {
                   int dotPos = dnsNameOrIp.indexOf('.');
                   if (dotPos == -1)
                       nodeName = dnsNameOrIp;
                   else 
                       nodeName = dnsNameOrIp.substring(0,dotPos);
                }
				ipDiscNode.setName(new MxNodeName(nodeName));
				ipDiscNode.setHostName(dnsNameOrIp);

				
				if  (myTransaction == null)
				{
    				discoveryDebug.log(1, "pinger has null transaction ");
    			}
				
        		// Runs even when the transaction is null; the null is only logged above.
        		DiscoveryController.getDefaultController().discoverASystem(myTransaction, ipDiscNode, true, false, false, null, "Ping", discoveryStatus);
				
			}
			catch (Exception ex)
			{
				// Any failure while building or discovering the node is counted as a device that
				// will not be identified.
				discoveryStatus.incrWillNotIdentifyCount();
		   		DebugOutput.log(discoveryDebug, 3, "Pinger call discovery exception " + ex);
		   		discoveryDebug.exception(ex);
			}

									
		} 
		
	    }

}// eof ping
