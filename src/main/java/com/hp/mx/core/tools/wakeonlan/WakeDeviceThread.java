package com.hp.mx.core.tools.wakeonlan;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * <P><CODE>WakeDeviceThread</CODE> - This class provides a binary for threading the
 * RmWaker functions to allow simultaneous wake attempts against multiple devices.
 * After issuing a magic packet WakeDeviceThread will delay a period of time to provide a
 * wait period before registering that the device has been powered on.
 * </P>
 */
public class WakeDeviceThread implements Runnable {

	MxNode curDevice;
	RmWaker myWaker;
	private static DebugSubsystem ourDebugLogger = 
		new DebugSubsystem(WakeDeviceThread.class);

	final static int DEFAULT_AGENT_WAIT = 150 * 1000; // 150 seconds
	static int AgentWaitTimeMs = DEFAULT_AGENT_WAIT;
	static boolean initted = false;
	private MxTargetStatus myJobTargetStatus;
	boolean status = false;

	/**
	 * The wait is read from AgentStartupTime once per process, in milliseconds (default 150000 =
	 * 150 s). If parsing fails the previous value stays, and initted still prevents a retry.
	 */
	public WakeDeviceThread() 
	{
		if (!initted) {
			try {
				AgentWaitTimeMs = Integer.valueOf(
						GlobalSettings.getProperty("AgentStartupTime", 
								(new Integer(DEFAULT_AGENT_WAIT)).toString()));
				ourDebugLogger.fine("Default Agent wait for wol is " + AgentWaitTimeMs);
			} catch (Exception ex) {
				ourDebugLogger.error("Default Agent wait time error " + ex);
			}
			initted = true;
		}

		myWaker = new RmWaker();
	}

	public void setDevice(MxNode dev) 
	{
		curDevice = dev;
	}

	public MxNode getDevice()
	{
		return curDevice;
	}

	/**
	 * setDevice must be called first, because curDevice is used without a null check.
	 */
	public void run() {
		int wakerState = 
			myWaker.wakeSys(curDevice.getDeviceKey());
		ourDebugLogger.fine("Tried to wake device " + curDevice + " got return of " + wakerState);
		// these waker states count as a wake attempt worth waiting for
		switch (wakerState) {
			case 0:
			case 20:
			case 30:
				// An interrupted sleep still sets status to true.
				try {
					Thread.sleep(AgentWaitTimeMs);
				} catch (InterruptedException iex) { }
				status = true;
				break;
			default:
				status = false;
				break;
		}
	}

	/**
	 * False until run() finishes with an accepted wake state.
	 */
	public boolean getStatus() {
		return status;
	}

	public void setTargetStatus(MxTargetStatus jobTargetStatus) {
		myJobTargetStatus = jobTargetStatus;
	}

	public MxTargetStatus getTargetStatus() {
		return myJobTargetStatus;
	}
}
