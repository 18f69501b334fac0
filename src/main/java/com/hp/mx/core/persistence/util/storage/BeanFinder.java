package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_ComputerSystem;

import java.util.Collection;

/**
 * Helper class to provide support for finding WBEM instrumented entities based on
 * their key values, contained in property id.
 **/
public class BeanFinder {

	public DataOperations dop = null;		// reference to DOP instance
	boolean closed = false;
	
	/** Use this timeout value (in seconds) for queries */
	public static final int QUERY_TIMEOUT = 5;
	
	/**
	 * Public constructor creates a new DataOpertaions instance.
	 */
	public BeanFinder() throws DataAccessException {
		// The DataOperations built here is owned by this finder; close() or finalization releases
		// it.
		this (new DataOperations(true));
	}
	
	public DataOperations getDataOperations() {
		return dop;
	}
	
	public void close() throws DataAccessException {
		dop.close();
		closed = true;
	}
	
	/**
	 * Releases the DataOperations only if close() was never called, so it is not closed twice by
	 * this finder.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		if (!closed) {
			dop.close();
		}	
	}
	
	
	
	/**
	 * Rejects a null DataOperations and applies QUERY_TIMEOUT to it before any query runs.
	 */
	private BeanFinder (DataOperations dop) {
		
		if (dop == null) {
			throw new IllegalArgumentException("DataOperations instance cannot be null.");
		}
	    this.dop = dop;
	    dop.setQueryTimeout(QUERY_TIMEOUT);
	    
	    Debug.trace("BeanFinder: dop = " + dop.toString());
	}
	
	
	/**
	 * Finds a specific CIM_ComputerSystem using name id property value
	 * @param id -- DeviceKey value
	 * @param name  -- CIDeviceID value
	 * @throws DataAccessException 
	 */
	public CIM_ComputerSystem getComputerSystemById (long id, String name) 
	    throws DataAccessException {
		
		Debug.trace("BeanFinder: getComputerSystemById");
		
		CIM_ComputerSystem finder = new CIM_ComputerSystem();
		
		// Find the single node with a snapsht == -1
		finder.setSnapshotID(new Long(-1));
		Debug.trace("BeanFinder: snapShotID = -1");
		
		finder.setNodeID(new Long(id));
		Debug.trace("BeanFinder: nodeID = " + id);
		
		finder.setName(name);
		Debug.trace("BeanFinder: name = " + name);
		
		// The finder bean carries snapshot -1, the node id and the name as the match criteria.
		Collection matches = dop.read(finder); 
		Debug.trace("BeanFinder: number of matches = " + matches.size());
		// Zero matches and more than one match both fail, so callers get exactly one instance or
		// an exception.
		if (matches.size() != 1) {
			throw new DataAccessException("Expected unique element; " + 
					matches.size() + " values for id: " + id);
		}
		return (CIM_ComputerSystem) matches.iterator().next();
	}

	
	
	
	/**
	 * Finds all CIM_ComputerSystems with the given id property value
	 * @param id -- DeviceKey value
	 * @throws DataAccessException 
	 */
	public Collection getComputerSystemsById (long id) 
	    throws DataAccessException {
		
		Debug.trace("BeanFinder: getComputerSystemById");
		
		CIM_ComputerSystem finder = new CIM_ComputerSystem();
		
		// Find the nodes with a snapsht == -1
		finder.setSnapshotID(new Long(-1));
		Debug.trace("BeanFinder: snapShotID = -1");
		
		finder.setNodeID(new Long(id));
		Debug.trace("BeanFinder: nodeID = " + id);
		
		// Matches on snapshot -1 and node id only, so several systems may come back.
		Collection matches = dop.read(finder); 
		Debug.trace("BeanFinder: number of matches = " + matches.size());
		// An empty result is reported as an exception rather than returned as an empty collection.
		if (matches.size() == 0) {
			throw new DataAccessException("No data found for DeviceKey: " + id);
		}
		return matches;
	}
}
