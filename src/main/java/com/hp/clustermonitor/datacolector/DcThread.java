package com.hp.clustermonitor.datacolector;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;

/**
* The DcThread class is used to issue the request to the device agent 
* to get the data. Getting the data is an asynchronous operation; the
* result is delivered by firing an event
** 
*/

public class DcThread extends Thread
{
	private   String 	eventId;
	private   long	 	pollingInterval;
	private   String	deviceAddress;// the working address of the device
	private   DcReply	request;
	private	  DcExtractor dcExtractor;
	private   MxNode	device = null;
	
	public DcThread(DcReply request,String eventId, int pollingInterval,
	    String deviceAddress, MxNode device)
	{
		this.eventId		= eventId;
		// Kept in milliseconds; 0 means run once.
		this.pollingInterval= pollingInterval * 1000 ;
		this.deviceAddress	= deviceAddress;
		this.request	 	= request;
		this.dcExtractor 	= new DcExtractor(request,deviceAddress, device);
		this.device =device;
		this.setName("ClusterDCThread");
	}

	@Override
	public void run()
	{
		long startTime = 0;
		long endTime = 0;
		long sleepTime=0;
		DcReply reply = null;

		try
		{
			while (true)
			{
				startTime= System.currentTimeMillis();
				//check if device null
			    if (device == null)
			        DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 0, "DcThread.run: device object null : FATAL !!");

			    // return results only if device is not deleted
			    if (device.isDeviceDeleted() != true)
			    {
    				// Each poll fills a fresh clone, so a fired reply is not changed by later
    				// polls.
    				reply = (DcReply) request.clone();
    				dcExtractor.ExtractReplyData(reply);
			    }
			    else
			    {
			        reply =  (DcReply) request.clone();
			        // A null address in the reply tells listeners the device was deleted; no SNMP
			        // is sent.
			        reply.setDeviceAddress (null);
			    }
				
				//Generates the event with network address and the reply data
				GenericEvent respEvent= new GenericEvent(this,this.eventId);
				respEvent.setData(reply);
				InterconnectEngine.maEngine.fireEvent(respEvent);

	            // if polling (time) not set (or 0), only run once
  		        if (this.pollingInterval == 0)
		        {
		            return;
		        }
		        
		        endTime= System.currentTimeMillis();
		        // The interval counts from the poll start, e.g. 30000 ms with 4000 ms of work
		        // sleeps 26000 ms.
		        sleepTime= pollingInterval-(endTime - startTime);
			    
				if (sleepTime > 0)
				{
					try
    				{
    					// An interrupt from unsubscribe lands here and ends the thread.
    					Thread.sleep (sleepTime);
    				}
					catch (Exception e)
					{
					    DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 0, "exception on DCThread sleep");
					    return;
					}
				}
				else
				{
					DebugOutput.log (DebugOutput.getDebugSubsystem ("CmDataCollector"), 50, new StringBuffer().append("DcThread.run: pollingInterval is smaller than the processing Time" )
                               .append("The request is \n")
                               .append(this.request)
                               .toString());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Makes the new polling interval (seconds) active and returns
	 *  the previous one. The thread is suspended while the value changes. */
	public int changePollingInterval (int newPollingInterval)
	{
		int oldPollingInterval;
		boolean resumeIt=false;

		// call suspend only if the thread is alive
		if (this.isAlive())
		{
			try
			{
				// Suspending the thread keeps it from reading the interval while it is being
				// replaced.
				suspend();
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			resumeIt = true;
		}

		// Converts back to seconds for the caller.
		oldPollingInterval  = (int) (pollingInterval/1000); 
		pollingInterval  = newPollingInterval * 1000; 

		if (resumeIt)
		{
			try
			{
				resume();
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
		}
		
		return oldPollingInterval;
	}
}
