package com.hp.mx.core.tools.datacollection.syncMgr;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DcAllAttribCats;
import com.hp.mx.utilities.DebugSubsystem;

// This is a synchronization utility between the attribcat xml polling
// and the data collection threads, allowing the attribcat xml polling
// to make sure no data collection is in progress at the time
// it promotes the next attrib xml from unloaded to loaded state.
//
// getSyncTime() returns the time the attrib xml was last updated,
// getSyncToken(time) hands out the SyncToken object to synchronize on,
// and setSyncTime(time) / releaseSyncToken() complete the exchange.
// 
// When there are multiple getSyncToken() calls to get the same SyncToken
// obj, there must be consistant number of setSyncTime() and releaseSyncToken(),
// with getSyncToken() and setSyncTime() calls happen before releaseSyncToken(),
// since this synchronization utility uses the (internal) syncCount to keep count.
//

public class DcAttrXmlSyncMgr
{
      public static DebugSubsystem dbg = DcGlobals.dcDebug;
      
      /**
       * Zero-length arrays serve only as monitor objects; every read and write of the fields below
       * goes through syncLock.
       */
      private static byte[] syncLock		= new byte[0];  // sync lock to all variables below
      private static byte[] syncToken 		= new byte[0];	// provide sync token obj to pollers
      /**
       * Starts at the load-all time, so only a getSyncToken() call whose loadTime is later than
       * that load (or than the last setSyncTime) receives the token.
       */
      private static long syncTime 		= DcAllAttribCats.getLoadAllTime();     // time "global" attrib data was last updated
      private static int syncCount  		= 0;   			// number of ongoing distributted exclusions (by occurrances)
      private static int byPassCount  		= 0;   			// number of bypassing getSyncToken APIs) by occurrances,
      																				 // due to token is NULL upon exclusive access





      public static void setSyncTime(long time)
      {
      		// Level 20 traces here, unlike the level 40 used elsewhere, since this call marks a
      		// promotion.
      		boolean tr = dbg.check(20);

		    synchronized (syncLock)
		    {
		    	  // After this, only calls with a loadTime later than the new time receive the
		    	  // token.
		    	  syncTime = time;
		    }
			if (tr) dbg.finer("*** DcAttrXmlSyncMgr.setSyncTime({0}", new Object [] {new Long(time) });
      }



      // obtain the time the attrib xml was last promoted
      public static long getSyncTime()
      {
      		boolean tr = dbg.check(40); // can be too noisey
		    synchronized (syncLock)
		    {
		    	  if (tr) dbg.finest("  DcAttrXmlSyncMgr.getSyncTime()=" + syncTime);
		    	  return syncTime;
		    }
      }



      // obtain the SyncToken obj, used by attribXmlPoller as a means to sync with data collectors
      //
      // data collectors must check returning SyncToken obj != NULL, before proceeding doDataCollection
      //
      // return NULL, only when current data collection occurs after last attribXmlPoller's
      // successful promotion of next loaded attrib xml to the current loaded attrib xml

      public Object getSyncToken(long loadTime)
      {
    	  	boolean tr = dbg.check(40); // can be too noisey
		 	synchronized (syncLock)
		    {
		    	  // Strict comparison: a loadTime equal to syncTime returns null, so a collector
		    	  // whose load time matches the current promotion does not take part in the
		    	  // exclusion.
		    	  if (syncTime < loadTime)
		    	  {
		    	  	// Counted only on this path; each token handed out must be matched by exactly
		    	  	// one releaseSyncToken() or syncCount never returns to its starting value.
		    	  	syncCount++;
		    	  	if (tr) dbg.finest("  DcAttrXmlSyncMgr.getSyncToken({0})-- rtns syncToken, syncCount={1}",
		    	  	 						  new Object[] {new Long(loadTime), new Integer(syncCount) });
		    	  	return syncToken;
		    	  }

		    	  // NOT thread blocking if not synchronizing (just return NULL)
		    	  byPassCount++;
		    	  if (tr) dbg.finest("  DcAttrXmlSyncMgr.getSyncToken({0})-- rtns NULL (no sync needed), byPassCount={1}",
		    	  	 						  new Object[] {new Long(loadTime), new Integer(byPassCount) });
		    	  return null;
		    }
      }



      // decrement "outstanding data collect during promotion" counter
      //   (callers must make sure this API is called only once for each getSyncToken() call)
      public void releaseSyncToken()
      {
      		boolean tr = dbg.check(40); // can be too noisey
		 	synchronized (syncLock)
		    {
		    	  // No check for going below zero; an extra release leaves syncCount negative.
		    	  syncCount--;
		    }
		 	// syncCount is read here outside the lock, so the logged value may already include
		 	// other threads' changes.
		 	if (tr) dbg.finest("  DcAttrXmlSyncMgr.releaseSyncToken()-- syncCount={0}", new Object [] {new Integer(syncCount) });
      }



      // allow attribXmlPoller to decrement byPassCount
      public void decrementByPassCount()
      {
      		boolean tr = dbg.check(40); // can be too noisey
		 	synchronized (syncLock)
		    {
		    	  byPassCount--;
		    }
		 	if (tr) dbg.finest("  DcAttrXmlSyncMgr.decrementByPassCount()-- byPassCount={0}", new Object [] {new Integer(byPassCount) });
      }



      public int getByPassCount()
      {
		 	synchronized (syncLock)
		    {
		    	  return byPassCount;
		    }
      }


}
