/*
 * Holds one process-wide set of blocked IP address strings, reached through the singleton that
 * getInstance creates on first call. Callers add and remove addresses and ask checkIPAddress,
 * which logs a warning whenever the address is in the set.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Hashtable;

public class CollectorIgnoreIPList {

	
	/**
	 * Each address is stored as both key and value. Hashtable rejects a null key or value with
	 * NullPointerException, so a null address cannot be added, removed or checked.
	 */
	private Hashtable myBlockedIPTable = new Hashtable();
	private static CollectorIgnoreIPList _instance;
	public static DebugSubsystem  dbg     = DcGlobals.detDbug;
	
	private CollectorIgnoreIPList()
	{ 
		/* empty constructor */
	}
	
	public static synchronized CollectorIgnoreIPList getInstance() {
		if (_instance == null) {
			_instance = new CollectorIgnoreIPList();
		}
		return _instance;
	}
	
	public void addIPAddress (String ip) {
		myBlockedIPTable.put(ip, ip);
	}
	
	public void removeIPAddress (String ip) {
		myBlockedIPTable.remove(ip);
	}
	
	public boolean checkIPAddress(String ip) 
	{

		boolean isIPinList = false;

		// contains searches values rather than keys, which gives the same answer here because
		// every value equals its key.
		isIPinList = myBlockedIPTable.contains(ip);

		if(isIPinList)
			dbg.warning(" CollectorIgnoreIPList.checkIPAddress() -- IP Address \"{0}\" is blocked: ", new String[] {ip});
		
		return isIPinList;
	}
	
	
	public void dumpContents() 
	{
		if(!myBlockedIPTable.isEmpty())	
			dbg.fine(" CollectorIgnoreIPList.dumpContents() -- blocked IP count = {0}", new Object[] {new Integer(myBlockedIPTable.size())} );
		else
			dbg.fine(" CollectorIgnoreIPList.dumpContents() -- No Blocked IPs!");
		
	}
	
}
