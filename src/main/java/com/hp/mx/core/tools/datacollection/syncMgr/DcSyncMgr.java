package com.hp.mx.core.tools.datacollection.syncMgr;

import com.hp.mx.core.tools.datacollection.DcCoordinator;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

// This is a synchronization utility that tracks the data collection sessions
// per device, so that it can be confirmed no data collection is in progress
// for the targeted devices.
//
// The synchronization tool works as follows:
//
// Each session is traced by a DcDevSynchronizer, which maintains the
// "in session" status via its count of occurance. Sessions are opened via
// getSyncObj() or getSyncObjs() (w/ a collection of targeted devices), with
// a paired call to release the session via releaseSyncObj() or releaseSyncObjs().
// There exists class variables (which are thread safe) to maintain a table of all
// devices in session and their respective occurance count. Methods,
// confirmNoPendingDc(Collection) and confirmNoPendingDc(Collection Collection)
// are provided to check if the desired target devices are all out of
// session ("no pending DC").
//
// Note: 	multiple getSyncObj() calls may be made for the same device;
//			each must be paired with a releaseSyncObj() (or releaseSyncObjs) call.
//

public class DcSyncMgr
{
      public static DebugSubsystem dbg = DcGlobals.dcDebug;
      
      /**
       * Holds only devices with at least one open session; an entry is removed once its count
       * falls to zero, so finding a key means data collection is pending for it.
       */
      private static Hashtable syncTable 		= new Hashtable(); 		// maintain all in-process data collects by devKey
      private static byte[] syncTableLock 		= new byte[0];  		// sync lock to syncTable
      
      
      // supports the re-entrant data collection session tracing
      public DcDevSynchronizer getSyncObj(String doerName, int devKey, DcCoordinator coord)
      {
      		boolean tr = dbg.check(40);
      		DcDevSynchronizer syncObj = null;
      		
		    Integer keyObj = new Integer(devKey);
		    synchronized (syncTableLock)
		    {
		    	// insert devKey to syncTable, instantiate a DcDevSynchronizer obj on it, if
		    	// it does not yet exists in the table;  // if devKey already in table, iterate its device occurance counter
		    	syncObj = (DcDevSynchronizer) syncTable.get(keyObj);
		    	if (null == syncObj)
		    	{
		    		// A new entry starts with count 1, which covers this call.
		    		syncObj = new DcDevSynchronizer(keyObj, coord);
		    		syncTable.put(keyObj, syncObj);
		    	}
		    	else
		    	{
		    		syncObj.incCount();
		    		// Coordinators are added for later sessions too, so with two sessions passing
		    		// the same coordinator, the list holds it twice.
		    		if (null != coord)
		    		{
		    			syncObj.addCoordinator( coord );
		    		}
		    	}
		    }
		    
		    if (tr) dbg.finest("****    DcSyncMgr.getSyncObj({0}, {1})-- rtn syncObj={2}, syncObj.getCount()={3}",
		    	 							 new Object[] {doerName, keyObj, syncObj, new Integer(syncObj.getCount())});
		    return syncObj;
      }
      
      
      
      // this API collects the DcDevSynchronizer objs for a collection of devKey
      //
      // API calling thread must call the companion API releaseSyncObjs with the
      // reference returned (at the end of each collection session)
      //
      public Collection getSyncObjs(Collection devKeyIntegerList)
      {
      	   	// Returns null rather than an empty collection, so callers must check for null before
      	   	// use.
      	   	if  ((null == devKeyIntegerList) || (devKeyIntegerList.isEmpty()))
           	{
           		   dbg.warning(" DcSyncMgr.getSyncObjs()-- rtn NULL, due to null or empty input devKeyIntegerList!");
           		   return null;
           	}
           	
           	Collection     syncObjs = new ArrayList();
           	Iterator       devKeyObjs = devKeyIntegerList.iterator();

            while(devKeyObjs.hasNext())
            {
            	Integer curDevKeyObj = (Integer) devKeyObjs.next();
            	
	            // The lock is taken once per key, not for the whole list, so other threads can run
	            // between keys; a duplicate key in the input raises its count twice and needs two
	            // entries on release.
	            synchronized (syncTableLock)
	            {
	            	// insert devKey to syncTable, instantiate a DcDevSynchronizer obj on it, if
	            	// it does not yet exists in the table, and add the obj to the returned collection;
	            	// if devKey already in table, iterate its device occurance counter
	            	DcDevSynchronizer syncObj = (DcDevSynchronizer) syncTable.get(curDevKeyObj);
	            	if (null == syncObj)
	            	{
	            		// This constructor adds no coordinator, unlike getSyncObj().
	            		syncObj = new DcDevSynchronizer(curDevKeyObj);
	            		syncTable.put(curDevKeyObj, syncObj);
	            	}
	            	else
	            	{
	            		syncObj.incCount();
	            	}
	            	
	            	try
	            	{
	            		// If adding to the list fails, the count has already gone up but the
	            		// object is not returned, so releaseSyncObjs() never releases that
	            		// session.
	            		syncObjs.add(syncObj);
	            	}
	            	catch (Exception e)
	            	{
	            		dbg.error(" DcSyncMgr.getSyncObjs()-- exception when adding syncObj {1} to the syncObjs list!",
	            									new Object[] {syncObj});
	            		dbg.exception(e);
	            	}
	            }
            }
            
            return syncObjs;
      }
      
      
      
      // remove current synchronized device (devKey) from re-entrant table of all currently synchronized devKeys;
      // previously, multiple requestors might re-entrantly have opened a session via getSyncObj() API;
      // As long as there were paired release call for each corresponding open session, data collector can
      // proceed correctly.
      //
      public void releaseSyncObj(String doerName, DcDevSynchronizer syncObj, DcCoordinator coord)
      {    	
          	boolean tr = dbg.check(40);
          	boolean noMoreWaiting = false;
          	Integer keyObj = null;
          	
	        synchronized (syncTableLock)
	        {
	           	// remove the syncObj from syncTable when its count reaches 0
	            keyObj = syncObj.getKey();
	           	// The check is by key only: a stale syncObj whose key now maps to a newer entry
	           	// still passes, and its own count is the one decremented.
	           	if (!syncTable.containsKey(keyObj))
	           	{
	           		dbg.warning("****  syncMgr.releaseSyncObj({0}, {1})-- Error: object not found!",
	           								 new Object[] {doerName, syncObj});
	           	}
	           	else
	           	{
	           		// The coordinator is removed before the count goes down, whichever way the
	           		// release ends.
	           		if (null != coord)
	           		{
	           			syncObj.removeCoordinator( coord );
	           		}
	           		noMoreWaiting = syncObj.decCount();
	           		if (noMoreWaiting)
	           		{
	           			// Removing the entry is what lets confirmNoPendingDc() report the device
	           			// as free.
	           			syncTable.remove(keyObj);
	           		}
	           	}
	        }
	        
	        if (tr)
	        {
	        	if (noMoreWaiting)
	        	{
	        		dbg.finest("  syncMgr.releaseSyncObj({0}, {1})-- removing this syncObj (key={2}, count={3}) from the syncTable",
	        							   		new Object[] {doerName, syncObj, keyObj, new Integer(syncObj.getCount())});
	        	}
	        	else
	        	{
	            	dbg.finest("  syncMgr.releaseSyncObj({0}, {1})-- syncObj.getKey()={2}, syncObj.getCount()={3}",
	            									new Object[] {doerName, syncObj, keyObj, new Integer(syncObj.getCount())});
	        	}
	        }
      }
      
      
      
      
      public void releaseSyncObjs(Collection syncObjList)
      {
      	   	if ((null == syncObjList) || (syncObjList.isEmpty()))
           	{
           		   dbg.warning(" DcSyncMgr.releaseSyncObjs() -- nothing to do due to null or empty input syncObjList!");
           		   return;
           	}
           	
           	boolean tr = dbg.check(40);
           	Iterator syncObjs = syncObjList.iterator();

            while(syncObjs.hasNext())
            {
			    DcDevSynchronizer curSyncObj = (DcDevSynchronizer) syncObjs.next();
			    
        	    // Releases one key per lock hold, so a checker can see only part of the list
        	    // released.
        	    synchronized (syncTableLock)
	            {
	           		// decrement the syncObj's count and remove it from syncTable when no longer in use
	            	Integer keyObj = curSyncObj.getKey();
	           		if (!syncTable.containsKey(keyObj))
	           		{
	           			dbg.warning("****  syncMgr.releaseSyncObjs()-- Error: syncObj {0} not found in syncTable!",
	           			 							 new Object[] {curSyncObj});
	           		}
	           		else
	           		{
	           			boolean noMoreWaiting = curSyncObj.decCount();
	           			if (tr) dbg.finest("  syncMgr.releaseSyncObjs() -- syncObj {0} (key={1}, count={2}", 
	           							   					new Object[] {curSyncObj, keyObj, new Integer(curSyncObj.getCount())});
	           			if (noMoreWaiting)
	           			{
			 		   			if (tr) dbg.finest("  syncMgr.releaseSyncObjs() -- removing this syncObj from the syncTable");
			 		   			syncTable.remove(keyObj);
			 		   		}
			 		   	}
		 		   	}
              }
      
      
      }
      
      
      
      // if API returns true, then all devKeys have no pending Data Collect
      // if returns false, then at least one devKey has pending data collection
      public static boolean confirmNoPendingDc(Collection devKeyIntegerList)
      {
      	   // An empty or null list counts as "no pending DC" and returns true.
      	   if  ((null == devKeyIntegerList) || (devKeyIntegerList.isEmpty()))
           {
           	   dbg.warning(" DcSyncMgr.confirmNoPendingDc() -- rtn true, due to null or empty input devKeyIntegerList!");
           	   return true;
           }
           
           boolean tr = dbg.check(20);
           StringBuffer sb = new StringBuffer("[ ");
           Iterator devKeyObjs = devKeyIntegerList.iterator();
            
           while(devKeyObjs.hasNext())
           {
            	Integer curDevKeyObj = (Integer) devKeyObjs.next();
            	sb.append(curDevKeyObj);
            	sb.append(" ");
            	
            	// Each key is looked up under its own lock hold, so the answer is a per-key
            	// snapshot, not one atomic view of the whole list.
            	synchronized (syncTableLock)
	            {
		            DcDevSynchronizer syncObj = (DcDevSynchronizer) syncTable.get(curDevKeyObj);
					if (null != syncObj)
					{
						if (tr) dbg.finer(" DcSyncMgr.confirmNoPendingDc() -- rtn false (i.e. DC pending) on at least devkey={0}, pendingDcCount={1}",
	   					   					new Object[] {curDevKeyObj, new Integer(syncObj.getCount())});
	   					// Returns at the first pending device; keys after it are not checked.
	   					return false;
	   				}
	           	}
           	}
           	
           if (tr) dbg.finer(" DcSyncMgr.confirmNoPendingDc() -- rtn true (i.e. indeed no DC pending) on devkeys={0}]",
   					new Object[] {sb});

           return true;
      }
      
      
      
      
      // if API returns true, then all devKeys have no pending Data Collect
      // if returns false, then at least one devKey has pending data collection;
      // the keys with pending data collection are added to pendingDevKeyIntList
      public static boolean confirmNoPendingDc(Collection devKeyIntegerList, Collection pendingDevKeyIntList)
      {
      	   if  ((null == devKeyIntegerList) || (devKeyIntegerList.isEmpty()))
           {
           	   dbg.warning(" DcSyncMgr.confirmNoPendingDc(,) -- rtn true, due to null or empty input devKeyIntegerList!");
           	   return true;
           }
           
           // A null output list is allowed; the result is then only the boolean.
           if (null  == pendingDevKeyIntList)
           {
           		dbg.warning(" DcSyncMgr.confirmNoPendingDc(,) -- caller provided null input pendingDevKeyIntList -- proceed any way!");
           }
           
           if (null != pendingDevKeyIntList && !pendingDevKeyIntList.isEmpty())
           {
           		dbg.warning(" DcSyncMgr.confirmNoPendingDc(,) -- emptied non-empty input pendingDevKeyIntList and proceed!");
            	try
            	{
            		// Entries from earlier calls are cleared so the list holds only this call's
            		// pending keys; if clear() fails, old entries stay in it.
            		pendingDevKeyIntList.clear();
            	}
            	catch (Exception e)
            	{
            		dbg.error(" DcSyncMgr.confirmNoPendingDc(,) -- exception when emptyimng non-empty input pendingDevKeyIntList to proceed!");
            		dbg.exception(e);
            	}
           }
           
           boolean noPendingDc = true;
           boolean tr = dbg.check(20);
           StringBuffer sb = new StringBuffer("[ ");
           Iterator devKeyObjs = devKeyIntegerList.iterator();
            
           // Unlike the one-argument form, this keeps going after a hit so every pending key is
           // gathered; for input [3, 7, 9] with 7 and 9 busy, the list ends as [7, 9] and false is
           // returned.
           while(devKeyObjs.hasNext())
           {
            	Integer curDevKeyObj = (Integer) devKeyObjs.next();
            	sb.append(curDevKeyObj);
            	sb.append(" ");
            	
            	synchronized (syncTableLock)
	            {
		            DcDevSynchronizer syncObj = (DcDevSynchronizer) syncTable.get(curDevKeyObj);
					if (null != syncObj)
					{
						if (tr) dbg.finer(" DcSyncMgr.confirmNoPendingDc(,) -- rtn false (i.e. DC pending) on devkey={0}, pendingDcCount={1}",
	   																	new Object[] {curDevKeyObj, new Integer(syncObj.getCount())});
	   					noPendingDc = false;
	   					
	   					if (null != pendingDevKeyIntList)
	   					{
	   						try
				            {
				            	pendingDevKeyIntList.add( curDevKeyObj );
				            }
				            catch (Exception e)
				            {
				            	dbg.error(" DcSyncMgr.confirmNoPendingDc(,) -- exception when adding DC pending devKeyInteger to the pendingDevKeyIntList!");
				            	dbg.exception(e);
				            }
	   					}
	   				}
	           	}
           	}
           	
           // This trace runs even when noPendingDc is false, so its "rtn true" text does not match
           // the return value then.
           if (tr) dbg.finer(" DcSyncMgr.confirmNoPendingDc(,) -- rtn true (i.e. indeed no DC pending) on devkeys={0}]",
   								new Object[] {sb});
           return noPendingDc;
      }
        
}
