package com.hp.mx.core.utilities.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Algorithm to uncache all cached items older than the stipulated, 
 * most recently accessed; This implementation relies upon the fact
 * that cached items utilize a Hashtable implementation to store
 * the data. More generic implementations can be written other ways.
 * 
 */
public class UncacheOldest implements CacheAlgorithm {
	

	/**
	 * Implementation of Cache algorithm; see runAlgorithm below for
	 * details of the algorithm.
	 * 
	 * @return	Creates an appropriate String describing the algorithm
	 */	
	public String toString() {		
    	return new String("UncacheOldest");
	}
	
    /**
     * Store default values for any properties expected by the algorithm
     * in the properties object. For this algorithm, the property utilized
     * is called size, and is associated with the cache; if not specified,
     * the maximum size is zero (an unbounded size).
     * The passed Properties instance should be updated to reflect 
     * initialization values by default for all needed attributes.
     * 
     * @param Properties props	    reference to the Properties instance to be 
     *                  updated to reflect values for those attributes needed
     *                  by this algorithm. More attributes can be supported by
     *                  the Properties object than are needed by the cache
     *                  algorithm.
     *                  
     */
     public void initialize(Properties props) {
     	
     	// For this algorithm, the cache needs a maximum size, stored in an
     	// attribute called size; if not specified, set to zero.
     	if(props.getProperty("size")==null)props.put("size", "0");
    	
    	return;    	
    }
	
	
    /**
     * Implementation of the algorithm. In this implementation, a call to
     * this method will cause all expired items to be uncached. If the 
     * cache is still populated more than <size> items, then the oldest 
     * subset of the content is uncached as well.
     * 
     * @param Properties props	    reference to the Properties instance associated
     *                  with the cache to which this algorithm is linked.
     * @param Hashtable items   Reference to the Hashtable<Object, cachedItem>. In
     *                  this implementation, specific utilize a Hashtable to
     *                  store and access the cached data.
     * @param Vector callbacklist Reference to a list of CacheCallback instances, 
     *                  each of which provide a virtual hook into memory 
     *                  management processes
     *                  
     * @return  Returns the number of items uncached during this process
     */	
     public int runAlgorithm(Properties props, Hashtable items, Vector callbackList)
     {
     	
     	// Retrieve the maximum size prescribed for the cache; if zero,
     	// then no items are removed because of the cache size.
     	Integer sizeI = new Integer(props.getProperty("size"));
     	// A size of zero disables the size-based purge below; only age-based expiry applies then.
     	int size = sizeI.intValue();
     	
     	
     	// Store current time
     	long currentTime = System.currentTimeMillis();

    // Retrieve the maximum acceptable age and determine the minimum
    // timestamp of any items to be purged from the cache...that time
    // is at least:
    //      currentTime-((age in minutes) x 60 x 1000 milliseconds)
    
    Integer maxage = new Integer(props.getProperty("max-age"));
    // The multiply happens in long arithmetic from the 1000L on, so a max-age of 30 gives
    // 30*1000*60 = 1,800,000 ms without int overflow.
    long diff = ((maxage.intValue()*1000L)*60);
    long checkTime=currentTime-diff;
    
    // Prepare a return variable
    int numberRemoved = 0;

	// To work with the callbacks, create a static array of CacheCallback
	// objects out of the Vector; this insures that the iteration through
	// the loop will always be consistent, even if the original Vector
	// grows during this method.    
    int callBackCount = callbackList.size();
    // One slot more than needed is allocated; only indexes below callBackCount are ever read.
    CacheCallback[] list = new CacheCallback[callBackCount+1];
    for(int i=0; i<callBackCount; i++) { 
    	CacheCallback callback = (CacheCallback)callbackList.elementAt(i);
    	list[i]=callback;
    }
    
	
	// Create two lists; one contains cached items that are older than
	// the acceptable threshold, the other contains cached items that
	// ARE NOT out of date.

	ArrayList candidates = new ArrayList();
	ArrayList tooOld = new ArrayList();
    Enumeration all = items.elements();
    boolean shouldUncache;
    while(all.hasMoreElements()) {
        Object element = all.nextElement(); 
		ItemCacher.cachedItem item = (ItemCacher.cachedItem)element;
		Object key=item.getKey();
		Object value=item.getData();
		// Before adding to a list, verify that the cached item can 
		// be unloaded according to all of the registered callbacks...
		shouldUncache=true;
		// An item vetoed by any callback goes into neither list, so it survives both the age purge
		// and the size purge in this run.
		for(int i=0; i<callBackCount; i++) {
            if(!(list[i].testCanUnload(key, value))) {
            	// If any callback object indicates that the cached item
            	// cannot be unloaded at this time, break out and include
            	// it in neither list.
            	shouldUncache=false;
            	break;
            }
        } 
        // Items last accessed exactly at checkTime count as fresh, since the test is strictly less
        // than.
        if(shouldUncache==true) {  
			if(item.getLastAccessed() < checkTime) tooOld.add(element); 
			else candidates.add(element);
		}
    }

    // If there are items that are too old, purge them now.
    Iterator iter = tooOld.iterator();
    // Age-expired items are removed without asking the callbacks again; the unloading return value
    // is ignored here.
    while(iter.hasNext()) {

		// Retrieve the cachedItem structure from the list
		ItemCacher.cachedItem item = (ItemCacher.cachedItem)iter.next();
		
		// Trigger each registered callback
		Object key=item.getKey();
		Object value=item.getData();
		for(int i=0; i<callBackCount; i++) {
            list[i].unloading(key, value);
        }
        // Uncache this item
        items.remove(key);
        numberRemoved++;
			
    }
	
    // Purge the remaining candidates, oldest first...
    
    // The candidates list may still be quite long...we want only <size> of them
    // to exist; if the size of the cache is smaller than that, then we do nothing.
    if( (size!=0) && (items.size()>=size))
   	{
		// Start by sorting the candidate list by timestamp. This
		// sorted list will be the one from which the oldest items are
		// uncached.
		Collections.sort(candidates, new Comparator()
			{
				// Comparing explicitly avoids the int overflow that subtracting two long
				// timestamps and casting would risk.
				public int compare(Object o1, Object o2)
				{
					// Sorting ascending on last access puts the oldest candidates first, so they
					// are the first to be removed.
					long t1 = ((ItemCacher.cachedItem)o1).getLastAccessed();
					long t2 = ((ItemCacher.cachedItem)o2).getLastAccessed();
					if(t1<t2)return -1;
					if(t1>t2)return 1;
					return 0;
				}
			}
		);
		
		// Now we walk through the list and flush 

		// we finally know how many items needed to be removed (best guess)
		int numberToRemove = items.size()-size; 
		// The target counts every item still in the table, including vetoed ones, while only
		// candidates can be removed; with 12 items, size 10 and one removable candidate, only one
		// goes.
		ItemCacher.cachedItem item;
	   	Iterator removeList = candidates.iterator();
		while( removeList.hasNext()) {
			item=(ItemCacher.cachedItem)removeList.next();
       		// Once enough items are gone, each remaining candidate has its touches cleared instead
       		// of being removed.
       		if( numberToRemove >0) {
				// Trigger each registered callback
				Object key=item.getKey();
				Object value=item.getData();
				boolean uncache=true;
				for(int i=0; i<callBackCount; i++) {
		            // Every callback is told of the unload even if an earlier one already returned
		            // false; any false keeps the item cached.
		            if(!(list[i].unloading(key, value)))uncache=false;
		            }
			   	if(uncache) {
					numberToRemove--;
					numberRemoved++;
					items.remove(key);
				} 
			} else item.clearTouches();
		}	
	}
	// The total counts both age-expired and size-evicted items.
	return numberRemoved;
	
}
    

}
