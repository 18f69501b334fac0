/*
 * Declares remote operations on management path objects: adding, looking up, listing by node,
 * modifying and removing them. The listener methods are inherited from MxControllerIfc. Every
 * method declares RemoteException, so the interface can be exported over RMI. Most calls take an
 * MxTransaction, and the list queries are keyed by a node's MxGUID.
 */
package com.hp.mx.core.controllers;

import java.util.List;

public interface MpoControllerIfc extends MxControllerIfc{

	/**
	 * Returns a ManagementPathObject instead of void. The declared failures cover duplicates, an
	 * undefined object or node, invalid objects or operations, persistence and the transaction.
	 */
	public com.hp.mx.core.wmiproxymanager.ManagementPathObject addMpo(com.hp.mx.core.daemon.MxTransaction aTrans,com.hp.mx.core.wmiproxymanager.ManagementPathObject mpoToAdd)throws java.rmi.RemoteException , com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException , com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException ,com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException  , com.hp.mx.core.wmiproxymanager.MxDuplicateMpoException,com.hp.mx.core.daemon.MxInvalidTransactionException,  com.hp.mx.core.wmiproxymanager.MxInvalidMpoException ,com.hp.mx.core.nodemanager.MxUndefinedNodeException;

	/**
	 * Of the methods declared here, this is the only one without a transaction argument. It looks
	 * up by a long key and can fail with MxUndefinedMpoException.
	 */
	public com.hp.mx.core.wmiproxymanager.ManagementPathObject getMaoByLuid(long mpoLuid) throws java.rmi.RemoteException , com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException;
	
	/**
	 * These list queries return a raw java.util.List with no element type, so callers must cast
	 * the elements. Apart from RemoteException, they declare only MxUndefinedNodeException.
	 */
	public java.util.List getListofManagementPaths(com.hp.mx.core.daemon.MxTransaction aTrans, com.hp.mx.core.objectmodel.MxGUID nodeGuid)throws java.rmi.RemoteException,com.hp.mx.core.nodemanager.MxUndefinedNodeException;
	
	public java.util.List getListofManagementPathsManaged(com.hp.mx.core.daemon.MxTransaction aTrans, com.hp.mx.core.objectmodel.MxGUID nodeGuid)throws java.rmi.RemoteException,com.hp.mx.core.nodemanager.MxUndefinedNodeException;
	
	public java.util.List getListofManagementPathsHosted(com.hp.mx.core.daemon.MxTransaction aTrans, com.hp.mx.core.objectmodel.MxGUID nodeGuid)throws java.rmi.RemoteException,com.hp.mx.core.nodemanager.MxUndefinedNodeException;
	
	public java.util.List getListofManagementPathsManaging(com.hp.mx.core.daemon.MxTransaction aTrans, com.hp.mx.core.objectmodel.MxGUID nodeGuid)throws java.rmi.RemoteException,com.hp.mx.core.nodemanager.MxUndefinedNodeException;
	
	/**
	 * Takes two further raw lists besides the node GUID. The signature does not state their
	 * element types, so callers must match what the implementation expects.
	 */
	public java.util.List getFilteredListofCIMOMMROManaging(com.hp.mx.core.daemon.MxTransaction aTrans, com.hp.mx.core.objectmodel.MxGUID nodeGuid, List nameSpaces, List profileList)throws java.rmi.RemoteException,com.hp.mx.core.nodemanager.MxUndefinedNodeException;

	public void modifyMpo(com.hp.mx.core.daemon.MxTransaction aTrans, com.hp.mx.core.wmiproxymanager.ManagementPathObject mpoToModify)throws java.rmi.RemoteException, com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException, com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException,com.hp.mx.core.wmiproxymanager.MxInvalidMpoException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException, com.hp.mx.core.nodemanager.MxUndefinedNodeException;
	
	/**
	 * The boolean is the only input beyond the object and the transaction. Its effect is decided
	 * by the implementation, not by this signature.
	 */
	public void removeMpo(com.hp.mx.core.daemon.MxTransaction aTrans, com.hp.mx.core.wmiproxymanager.ManagementPathObject mpoToRemove, boolean removeData)throws java.rmi.RemoteException, com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException,com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException;
	
	/**
	 * Acts on every path object of one node, identified by GUID, instead of taking a single
	 * ManagementPathObject.
	 */
	public void removeAllManagementPathsForANode(com.hp.mx.core.daemon.MxTransaction aTrans, com.hp.mx.core.objectmodel.MxGUID nodeGuid)throws java.rmi.RemoteException, com.hp.mx.core.nodemanager.MxUndefinedNodeException,com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException;
	
	
}
