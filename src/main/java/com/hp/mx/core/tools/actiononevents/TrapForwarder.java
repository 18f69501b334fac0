package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.LinkedList;
import java.util.Vector;

/**
 * This class uses a separate thread to send traps. This allows traps to be queued separately 
 * from bottom half threads.
 */

public class TrapForwarder extends Thread
{
	protected static final DebugSubsystem myDebug =
		new DebugSubsystem(TrapForwarder.trapForwarderClass == null ?
			(TrapForwarder.trapForwarderClass = loadClass("com.hp.mx.core.tools.actiononevents.TrapForwarder")) :
			TrapForwarder.trapForwarderClass);
	
	/**
	 * Shared queue guarded by its own monitor; enqueue adds at the tail and run takes from the
	 * head, so traps leave in arrival order.
	 */
	static LinkedList pending = new LinkedList();
	static TrapForwarder forwarder = null;
	
	/**
	 * private ctor.
	 * 
	 */
	private TrapForwarder()
	{
		setName("Trap Forwarder");
		// Daemon, so a waiting forwarder never holds the JVM open.
		setDaemon(true);
	}
	
	/**
	 * Returns the singleton instance to this class.
	 * 
	 */
	public static TrapForwarder getForwarder()
	{
		// Unsynchronized; two concurrent first calls can start two forwarder threads, both
		// draining the same queue.
		if ( forwarder == null )
		{
			forwarder = new TrapForwarder();
			forwarder.start();
		}
		return forwarder;
	}
	
	/**
	 * Appends the specified trap to this queue. Note this will allow multiple threads
	 * to queue traps while another can forward them. Returns true if forwarder
	 * has accepted trap, false otherwise.
	 * 
	 * @param t the trap to be forwarded.
	 */
	public boolean enqueue(TrapInfo t)
	{
		boolean status = true;
		TrapInfo tInfo = new TrapInfo();
		// clone for safe access
		synchronized (t)
		{
			try
			{
				tInfo.setIsResend(t.getIsResend());
				tInfo.setTrapAddress(t.getTrapAddress());
				tInfo.setTrapCommunity(t.getTrapCommunity());
				tInfo.setTrapEnterprise(t.getTrapEnterprise());
				tInfo.setTrapGenericId(t.getTrapGenericId());
				tInfo.setTrapSpecificId(t.getTrapSpecificId());
				tInfo.setTrapStackAddress(t.getTrapStackAddress());
				tInfo.setTrapTime(t.getTrapTime());
				// the declared varbind count may not match the varbinds actually
				// present, so copy only the available elements
				Vector v = t.getTrapVarbindName();
				int count = v.size();
				tInfo.setTrapVarbindCount(count);
				// Copies by index from 0 to count-1 of the name vector; the type and value lists
				// are assumed to be at least that long, or the trap is dropped.
				for ( int i=0; i < count; i++ )
				{
					tInfo.setTrapVarbindName(t.getTrapVarbindName(i),i);
					tInfo.setTrapVarbindType(t.getTrapVarbindType(i),i);
					tInfo.setTrapVarbindValue(t.getTrapVarbindValue(i),i);
				}
				if ( count != t.getTrapVarbindCount() )
					DebugOutput.log(myDebug, 20,
						"Corrected bad varbind count in source trap: "
						+t.getTrapEnterprise()+":"+t.getTrapSpecificId()
						+": actual count="+count
						+" value from getTrapVarbindCount() = "+t.getTrapVarbindCount());
			}
			catch (Exception ex)
			{
				DebugOutput.log(myDebug, 20,
					"Dropped trap: "+t.getTrapEnterprise()+":"+t.getTrapSpecificId()
					+": "+ex);
				myDebug.exception(ex);
				tInfo = null;
				status = false;
			}
			// done with it
			t.notify();
		}
		// queue clones
		if ( tInfo != null )
		{
			synchronized(pending) 
			{
				pending.add(tInfo);
				// Wakes the forwarder if it is blocked on an empty queue.
				pending.notify();
		    }
		}
		return status;
	}
	
	/**
	 * pick the first trap obj from queue and send it.
	 * 
	 */
	public void run()
	{
		try
		{
			while (true) {
				TrapInfo t=null;
				synchronized(pending) {
					// Looping on the size guards against spurious wakeups.
					while (pending.size() == 0) {
						pending.wait();
					}
					t = (TrapInfo)pending.removeFirst();
				}
				try
				{
					SnmpRequest s = new SnmpRequest();
					// The send runs outside the lock so enqueue callers are not blocked during network
					// I/O.
					s.SnmpSendTrap(t);
				}
				catch (Exception ex)
				{
					DebugOutput.log(myDebug, 20,
						"TrapForwarder: "+ex);
					myDebug.exception(ex);
				}
				t = null;
			}
		}
		catch (Exception e)
		{
			DebugOutput.log(myDebug, 20,
				"TrapForwarder: "+e);
			myDebug.exception(e);
		}
	}
	static Class trapForwarderClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
