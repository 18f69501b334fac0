/*
 * Walks a start-to-stop IPv4 range one address per determineOutputState call. While usable
 * addresses remain, each call returns true and leaves the address in curIPAddress; it returns
 * false at the end of the range or on cancellation. The start and stop strings, range count,
 * subnet mask and status object must be set before the first call. The construction callbacks
 * reset the walk when a build starts and, when it completes, publish the discovery results.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.tools.discovery.DiscoveryDoneJMSMessageBody;
import com.hp.mx.core.tools.discovery.DiscoveryJMSPublisher;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

/////////////////////////////////////////////////////////////////////////////
//
// PingerDriver : object iterate through a user defined IP address range		
//
/////////////////////////////////////////////////////////////////////////////

public class PingerDriver extends ManagementAutomatableAdapter implements ConstructionStateListener {

    private boolean bFirstTime = true;
    
    private AutomationEvent drivingEvent;
    private String curIPAddress;
    
    private String startAddress;
    private String stopAddress;
    private long subnetMask;
    private long lStartAddress;
    private long lStopAddress;
    private long lCurrentAddress;
    private long currentRangeIpAddressCount;
    private long remainingIpAddressCount;
    private long nMaskNumberOfOneBits;
    
    boolean bCancelled = false;
    private boolean setupMsgListener = false;
    

	private DiscoveryStatusDisplay discoveryStatus;
    public static DebugSubsystem discoveryDebug = new DebugSubsystem(PingerDriver.class);

    public long getSubnetMask()
	{	return subnetMask;	}
    
	public void setEvent(AutomationEvent theEvent) {
		this.drivingEvent = theEvent;
	}
	
	public AutomationEvent getEvent() {
		return drivingEvent;
	}

	public DiscoveryStatusDisplay getDiscoveryStatus()
	{
		return discoveryStatus;	
	}
	
	public void setDiscoveryStatus(DiscoveryStatusDisplay curStatusObj)
	{
		discoveryStatus = curStatusObj;	
	}
	
	public void setSubnetMask(long mask)
    {
		subnetMask = mask; 
		// Caches a bit count of the mask's complement so each isGoodToPing call gets it without
		// recounting.
		nMaskNumberOfOneBits = ParseIpRanges.CountOneBits(~mask);
    }
	
	public long getRemainingIpAddressCount()
    {	return remainingIpAddressCount;	}

	public void setRemainingIpAddressCount(long count)
    {	remainingIpAddressCount = count;	}
	
	public long getCurrentRangeIpAddressCount()
    {	return currentRangeIpAddressCount;	}
	
	/**
	 * Setting a new range count also resets the remaining count to the full range.
	 */
	public void setCurrentRangeIpAddressCount(long count)
    {	
		currentRangeIpAddressCount = count;
		remainingIpAddressCount = count;
	}

	public String getDevice() {
		return curIPAddress;
	}
    
	public void setStartAddress(String ipAddress)
    {	startAddress = ipAddress; }

	public void setStopAddress(String ipAddress)
    {	stopAddress = ipAddress;  }

	public PingerDriver() {
		bFirstTime = true;
	}
	
	public boolean determineOutputState(boolean comingFromPath) {
			
		boolean bStatus = false;
		
		//Check if the discovery task has been canceled
		//and if it has then set the remaining IP address count to 0
		//tell the calling program to move on and finish the task
    	if (discoveryStatus.getWasDiscoveryCancelled())
    	{
			 DebugOutput.log(discoveryDebug, 5, "Discovery Cancelled " + remainingIpAddressCount);	    		
    		// Zeroing the remaining count and resetting bFirstTime ends this range, so a later
    		// call starts over from the start address.
    		remainingIpAddressCount = 0;
    		bFirstTime = true;
    		return false;
    	}		

		
		// With a zero or negative count no address is produced and false is returned.
		if (currentRangeIpAddressCount > 0)
		{
			// Only the first call of a range parses the address strings; later calls step one past
			// the address returned last time.
			if (bFirstTime)
			{
				bFirstTime = false;
				lStartAddress = ParseIpRanges.convert(startAddress);
				lStopAddress = ParseIpRanges.convert(stopAddress);							
				lCurrentAddress = lStartAddress;
				if (DebugOutput.debugEnabled)
					DebugOutput.log(discoveryDebug,5, "Pinger Driver now working on IPs: " + startAddress + " - " + stopAddress);
			}
			else
	        	lCurrentAddress++;
			
    		// Skips addresses that isGoodToPing rejects for this mask, checking cancellation on
    		// each step. Skipped addresses do not reduce the remaining count.
    		while ((lCurrentAddress <= lStopAddress) && (!ParseIpRanges.isGoodToPing(lCurrentAddress, getSubnetMask(), nMaskNumberOfOneBits)))
    		{
    	    	if (discoveryStatus.getWasDiscoveryCancelled())
    	    	{
    	    		 DebugOutput.log(discoveryDebug, 5, "Discovery Cancelled " + remainingIpAddressCount);
    	    		return false;
    	    	}
				if (DebugOutput.debugEnabled)
					DebugOutput.log(discoveryDebug,50,"Did not ping: " + ParseIpRanges.toString(lCurrentAddress));
    			lCurrentAddress++;
    		}
    		
        	if (lCurrentAddress > lStopAddress)
        	{
        		bFirstTime = true;
        	}
        	else
        	{
	   			curIPAddress = ParseIpRanges.toString(lCurrentAddress);
	   			remainingIpAddressCount--;

				bStatus = true;
				if (DebugOutput.debugEnabled)
					DebugOutput.log(discoveryDebug,50, "Pinger Driver current IP is: " + getDevice());
        	}
		}			
		return bStatus;
	}
	
	
	public void destroy() { }
	
	public String ComponentName() {
		return "PingerDriver";
	}
	
	// we must use the construction framework to tell us when the
	// area has actually been built
	public void start() {
		super.start();
    		bFirstTime = true;
			try {
				getConstruction().addConstructionStart(this);
				getConstruction().addConstructionEnd(this);
			} catch (Throwable e) {
				// Any Throwable from registration ends up here, not only a duplicate listener.
				discoveryDebug.error("in PingerDriver - attempted to add the same listener multiple times.");
			}
	}

	public void stop() {
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);
		super.stop();
	}

	public void constructionStarting(ConstructionStateEvent cse) {
    		// Clears the walk state so a rebuilt area starts a fresh range.
    		bFirstTime = true;
		remainingIpAddressCount = 0;
		lStartAddress = 0;
		lStopAddress = 0;
		lCurrentAddress = 0;
		currentRangeIpAddressCount = 0;
	}

	public void constructionCompleted(ConstructionStateEvent cse) {
		
		if (discoveryStatus != null)
		{
			// Marks discovery finished, then publishes the successful and failed node lists, the
			// cancelled flag and the job id as a discovery-done JMS message.
			discoveryStatus.discoveryDone();
			
			List succesfullNodeIds = discoveryStatus.getListOfSuccessfullNodes();
			List failedNodeIds = discoveryStatus.getListOfFailedNodes();
			boolean cancelled = discoveryStatus.getWasDiscoveryCancelled();
			String sourceJobId = discoveryStatus.getJobId();
			DiscoveryDoneJMSMessageBody jmsMsg = new DiscoveryDoneJMSMessageBody(succesfullNodeIds, failedNodeIds, cancelled, sourceJobId);
			DiscoveryJMSPublisher.setAyncJMSDiscoveryDoneMsg(jmsMsg);
						
		}
		drivingEvent = null;		
		// Dropped after publishing, so a later run must supply a new status object before
		// determineOutputState is called.
		discoveryStatus = null;
		
		
	}

}// eof PingerDriver
