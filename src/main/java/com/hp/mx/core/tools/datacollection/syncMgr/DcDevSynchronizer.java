package com.hp.mx.core.tools.datacollection.syncMgr;

import com.hp.mx.core.tools.datacollection.DcCoordinator;

import java.util.ArrayList;

/**
 * Per-device session record; myCount holds the number of open sessions on myKey. It has no locking
 * of its own, so DcSyncMgr changes it only while holding its table lock.
 */
public class DcDevSynchronizer
{
      private Integer myKey = null;
      private int myCount = 0;
      private boolean myNodeIsDeleted = false;
      private ArrayList myCoordinatorList;



      public DcDevSynchronizer( Integer key )
      {
            myCoordinatorList = new ArrayList(5);
            myKey = key;
            // Starts at 1 because creation itself opens the first session; callers must not call
            // incCount() again for it.
            myCount = 1; // do the incCount during object instantiation
      }
      
      
      
      public DcDevSynchronizer( Integer key, DcCoordinator coord )
      {
            myCoordinatorList = new ArrayList(5);
            myKey = key;
            myCount = 1; // do the incCount during object instantiation
            if (null != coord)
            {
            	// A null coordinator is skipped, so the list never holds null.
            	myCoordinatorList.add( coord );
            }
      }
      
          public void setKey( Integer newKey )
      {
             myKey = newKey;
      }



      public Integer getKey()
      {
            return myKey;
      }



      public void incCount()
      {
            myCount++;
      }



      /**
       * Uses <= 0 rather than == 0, so a count already pushed below zero by extra releases still
       * reports "no longer needed".
       */
      public boolean decCount() // if returns true, then no more outstanding syncObj users waiting on this key
      {
            myCount--;
            if (0 >= myCount)
            {
            	  return true; // no longer need to keep this syncObj
            }
            else
            {
            	  return false; // there are other syncObj users who are still depending on this syncObj
            }
      }



      public void setCount( int newCount )
      {
            myCount = newCount;
      }



      public int getCount()
      {
            return myCount;
      }



      public void setNodeDeleted( boolean deleted )
      {
            myNodeIsDeleted = deleted;
      }



      public boolean getNodeDeleted()
      {
            return myNodeIsDeleted;
      }
      
      
      public void addCoordinator( DcCoordinator coord )
      {
            if (null != coord)
            {
            	myCoordinatorList.add( coord );
            }
      }
      
      
      public void removeCoordinator( DcCoordinator coord )
      {
      		// Removes only the first matching entry; a coordinator added twice must be removed
      		// twice.
      		myCoordinatorList.remove(coord);
      }
      
      public ArrayList getCoordinatorList()
      {
      		// Returns the live list, not a copy; changes made through it affect this object.
      		return myCoordinatorList;
      }
}
