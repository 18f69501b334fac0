package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_SoftwareIdentity;
import com.hp.mx.core.persistence.databean.DataBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class implements a simple cache of data beans using a hashmap hashed
 * on some arbitrary string.
 */
public class DataBeanCache {
	
	/**
	 * Reference to this object so some code elsewhere can get a reference
	 * to this without having to construct it directly.
	 */
	private static DataBeanCache instance = null;
	/**
	 * Keys are whatever callers pass; generateKey builds the string form that get() and flush()
	 * expect.
	 */
	private HashMap ourMap = null;
	private static DataOperations ourDop;
	private static DebugSubsystem dbg;
	
	
	/**
	 * DataBeanCache constructor.  Create the hash if it doesn't already exist.
	 */
	private DataBeanCache() {
		if (ourMap == null) {
			ourMap = new HashMap(2000);
			ourDop = new DataOperations();
			dbg = TopLevelDataCollector.dataCollectionDebug;
		}
	}
	
/**
 * Lazily creates the single shared cache; synchronized so concurrent first calls cannot build two
 * maps.
 */
public static synchronized DataBeanCache getInstance() {
	if (instance == null) instance = new DataBeanCache();
	return instance;
}

	public synchronized Object put(Object key, DataBean value) {
		return ourMap.put(key, value);
	}
	
	
	/**
	 * Synchronized like put and getOrLoad, so it waits for a running flush.
	 */
	public synchronized DataBean get(String key) {
		return (DataBean)ourMap.get(key);
	}
	
	public synchronized Object remove(Object key) {
		return ourMap.remove(key);
	}
	
	
	 /**
     * Returns the value to which this map maps the specified key.  If the
     * cache does not have this value, the object is read from the database
     * and thus preloaded into the cache.
     *
     * @param key key whose associated value is to be returned.
     * @param bean the data bean whose unique key was used.
     * @return the value to which this map maps the specified key, or the
     *         prototype value loaded from the database, or null if there is no such
     *         data.
	 */
	public synchronized DataBean getOrLoad(String key, DataBean bean) {
		// A null here means either no entry or an entry stored as null; both lead to a database
		// read.
		DataBean cacheValue = (DataBean) ourMap.get(key);
		
		if (cacheValue == null) {
			try { 
				Object[] beans = ourDop.readArray(bean);
				// With no database row, the caller's own bean becomes the cached value so a later
				// flush saves it as a new row.
				if (beans.length == 0) {
					cacheValue = bean;
					// we need to cache this miss so that the modeling modules can write it out
					// eventually
					this.put(key, cacheValue);
				}
				else if( beans.length == 1) {
					cacheValue = (DataBean) beans[0];
					this.put(key, cacheValue);
				}
				else {
					dbg.severe("DataBeanCache: non-specific keyset used");
					bean.dumpAttributes(dbg);
					cacheValue = null;
				}
			} catch(Exception e) {
				// On a read failure cacheValue stays null and nothing is cached.
				dbg.severe("DataBeanCache: error in readArray: " + e);
				bean.dumpAttributes(dbg);
			}
		}
		return cacheValue;
	}
	
	/**
	 * Flush the global cache to the db.
	 */
	public synchronized void flush() {
		flush(null);
	}
	
	/**
	 * Flush the global cache to the db, but only for the given node ID, if not null.
	 * @param nodeId
	 */
	public synchronized void flush(Long nodeId) {
		// first, copy the keys to a temporary list
		List keysToRemove = new ArrayList();
		
		// Keys are gathered first and removed afterwards, since removing from the map while
		// iterating its entry set would fail the iterator.
		Set entries = ourMap.entrySet();
	    Iterator iter = entries.iterator();
	    while (iter.hasNext()) {
	      Map.Entry entry = (Map.Entry) iter.next();
	      Object value = entry.getValue();
	      DataBean bean = (DataBean)value;
	      if (nodeId != null) {
	    	  // Beans whose nodeID attribute is null throw here and abort the flush.
	    	  if (!bean.getObjectByAttributeName("nodeID").equals(nodeId)) continue;
	      }
	      // The key is queued for removal even when the save below fails, so a failed bean is
	      // dropped from the cache and not retried.
	      keysToRemove.add(entry.getKey());
	      try {  ourDop.saveOrUpdate(bean); 
	      } catch (DataAccessException e) {
	    	  dbg.error("DataBeanCache.flush.saveOrUpdate exception: " + e);
	    	  bean.dumpAttributes(dbg);
	      }
	    }
	    
	    // now remove the items
	    for (Iterator it=keysToRemove.iterator(); it.hasNext();) {
	    	// Keys must be Strings here; any other key type put into the map makes this cast fail.
	    	String key = (String)it.next();
	    	ourMap.remove(key);
	    }
	    
	    dbg.fine("DataBeanCache: flushed node ID: " + nodeId);
	}
	
	
	/**
	 * For example class "X", node 5, snapshot 7, instance "a" give "X.5.7.a". Null node or
	 * snapshot IDs throw.
	 */
	public static String generateKey(CIM_SoftwareIdentity bean) {
		// key is built from class name, nodeID, snapshotID and instanceID
		StringBuffer sb = new StringBuffer();
		sb.append(bean.getClassName(bean));
		sb.append(".");
		sb.append(bean.getNodeID().toString());
		sb.append(".");
		sb.append(bean.getSnapshotID().toString());
		sb.append(".");
		sb.append(bean.getInstanceID());
		return sb.toString();
	}
}
