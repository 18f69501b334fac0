/*
 * Feeds a construction loop one IP address range per call to determineOutputState, exposing the
 * current range's start and stop addresses, subnet mask and counts through getters for the next
 * component to read. On the first real pass it parses the task's inclusion ranges, deletes the
 * global exclusion ranges, and records the total on the shared discovery status object; later
 * passes step the parser with getNext. Construction start and end events, registered in start and
 * removed in stop, reset the per-run state and release the task so setRunnableTask can take a new
 * one. Cleanup drops the parser and the current-range values whenever the ranges run out or
 * discovery is cancelled.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.core.tools.discovery.DiscoveryTaskDataModel;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Builds the IP address ranges to ping for discovery, one range per pass.
 */
public class IpRangeBuilder extends ManagementAutomatableAdapter implements ConstructionStateListener
{
	/**
	 * Resets every per-run field, including processedOneLoop, so the next construction run again
	 * skips its first call and parses the ranges afresh.
	 */
	public void constructionStarting(ConstructionStateEvent cse)
	{
		this.myTaskToRun = null;
		this.taskData = null;
		this.ranges = null;

		this.totalIpAddressCount = 0;
		this.remainingIpAddressCount = 0;
		this.currentRangeIpAddressCount = 0;
		this.processedOneLoop = false;
	}

	public void constructionCompleted(ConstructionStateEvent cse)
	{
		// Clearing the task lets the next setRunnableTask call accept the new run's task, since
		// that setter ignores calls while a task is held.
		this.myTaskToRun = null;
	}
	public MxRunnableTask getRunnableTask()
	{
		return this.myTaskToRun;
	}

	public void setRunnableTask(MxRunnableTask theTask)
	{
		// only set task once
		if (this.myTaskToRun == null)
		{
			this.myTaskToRun = theTask;
			// The task's tool parameters must be a DiscoveryTaskDataModel; any other type fails
			// this cast with a ClassCastException.
			this.taskData = (DiscoveryTaskDataModel) this.myTaskToRun.getToolParameters();
		}
	}

	public DiscoveryStatusDisplay getDiscoveryStatus()
	{
		return this.discoveryStatus;
	}


	public void setDiscoveryStatus(DiscoveryStatusDisplay curStatusObj)
	{
		this.discoveryStatus = curStatusObj;
	}

	public long getTotalIpAddressCount()
	{
		return this.totalIpAddressCount;
	}

	public long getSubnetMask()
	{
		return this.subnetMask;
	}

	public long getRemainingIpAddressCount()
	{
		return this.remainingIpAddressCount;
	}


	public long getCurrentRangeIpAddressCount()
	{
		return this.currentRangeIpAddressCount;
	}


	public String getStartAddress()
	{
		return startAddress;
	}

	public String getStopAddress()
	{
		return stopAddress;
	}


	public IpRangeBuilder()
	{
		this.ranges = null;
		cleanup();
	}

	/**
	 * Leaves totalIpAddressCount, subnetMask and processedOneLoop untouched, so the getters still
	 * report the last total and mask after the ranges run out.
	 */
	private void cleanup()
	{
		this.startAddress = null;
		this.stopAddress = null;
		this.currentRangeIpAddressCount = 0;
		this.remainingIpAddressCount = 0;

		if (this.ranges != null)
		{
			ranges.removeAllItems();
			this.ranges = null;
		}
	}


	public boolean determineOutputState(boolean comingFromPath)
	{
		//-----------------------------------
		// valid ranges object
		//-----------------------------------

		boolean bOutputState = false;
		boolean bOK = false;

		// bypasss the first time into the loop
		if (!this.processedOneLoop)
		{
			// This first call returns true with no range set, so the address getters still return
			// null at this point.
			this.processedOneLoop = true;
			return true;
		}

		if (discoveryStatus.getWasDiscoveryCancelled())
		{
			cleanup();
			DebugOutput.log(discoveryDebug,5,"ip range: Discovery was  Cancelled ");
			return false;
		}

		//-----------------------------------
		// only IP ranges enabled for discovery
		//-----------------------------------
		if( taskData.isUseIPRangePing() == false)
		{
			DebugOutput.log(discoveryDebug,5,"ip range not enabled ");
			return false;
		}


		//-----------------------------------
		// parse the first time, getFirst
		//-----------------------------------

		if (this.ranges == null)
		{
			String globalIpInclude = taskData.getIpInclusionRange();
			discoveryDebug.fine("IP include Range for discovery " + globalIpInclude);

			// Exclusions come from a global setting rather than the task, and default to an empty
			// string.
			String globalIpExclude = GlobalSettings.getProperty("exclusion_range_string", "");
			discoveryDebug.fine("IP exclude Range for discovery " + globalIpExclude);

			this.ranges = new ParseIpRanges();
			this.ranges.add(globalIpInclude, ';');
			this.ranges.delete(globalIpExclude, ';');
			
			bOK = this.ranges.getFirst();
			if (bOK)
			{
				this.totalIpAddressCount = this.ranges.getTotalAddressCount();
				// Remaining starts at the full total and each accepted range subtracts its own
				// count; e.g. 300 addresses in ranges of 254 and 46 leave 46 after the first pass
				// and 0 after the second.
				this.remainingIpAddressCount = this.totalIpAddressCount;
				this.discoveryStatus.setTotal (this.totalIpAddressCount);
				if (DebugOutput.debugEnabled)
				{
					this.ranges.dump();
				}
			}
			else 
			{
				// A failed getFirst means there is nothing to ping; dropping the parser means a
				// later call parses the ranges again.
				cleanup();
			}
		}
		else
		{
			bOK = this.ranges.getNext();
		}


		//-----------------------------------
		// process the start stop address
		//-----------------------------------
		// have another range, output it
		if (bOK)
		{
			this.startAddress = this.ranges.getLowAddress();
			this.stopAddress = this.ranges.getHighAddress();
			this.subnetMask = this.ranges.getSubnetMask();
			this.currentRangeIpAddressCount = this.ranges.getAddressCount();
			this.remainingIpAddressCount -= this.currentRangeIpAddressCount;
			if (DebugOutput.debugEnabled)
			{
				DebugOutput.log(discoveryDebug,3,"RemainingIpAddresses to ping = " + this.remainingIpAddressCount);
			}

			bOutputState = true;
		}
		
		//-----------------------------------
		// clean up if we dont have anymore
		//-----------------------------------
		if (!bOutputState)
		{
			// Once getNext fails the parser is dropped, so a later call in the same run starts
			// over from the first range rather than returning false again.
			cleanup();
		}

		return bOutputState;
	}

	public void destroy()
	{
	}

	public String ComponentName()
	{
		return "IpRangeBuilder";
	}

	public void start()
	{
		// register for construction start/end; start may be called more than once,
		// so a failure because the listeners are already set is only reported.
		try
		{
			getConstruction().addConstructionStart( this );
			getConstruction().addConstructionEnd( this );
		}
		catch (Throwable e)
		{
			System.out.println("in iprange builder - attempt to add construction start/end listeners already set.");
		}

	}


	public void stop()
	{
		// Undoes the registrations made in start, so a later start can register again.
		getConstruction().removeConstructionStart( this );
		getConstruction().removeConstructionEnd( this );
		super.stop();
		cleanup();
	}

	private String startAddress;
	private String stopAddress;

	private long totalIpAddressCount;
	private long remainingIpAddressCount;
	private long currentRangeIpAddressCount;
	private long subnetMask;

	/**
	 * Set back to false only by constructionStarting, not by cleanup.
	 */
	private boolean processedOneLoop = false;

	/**
	 * The task that wraps us as a construction component.
	 */
	protected MxRunnableTask myTaskToRun = null;

	private DiscoveryTaskDataModel taskData = null;

	/**
	 * Transient, so the parser and its parsed ranges are left out if this component is serialized.
	 */
	private transient ParseIpRanges ranges = null;

	private DiscoveryStatusDisplay discoveryStatus;

	public static DebugSubsystem discoveryDebug = new DebugSubsystem(IpRangeBuilder.class);

}
