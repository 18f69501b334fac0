/*
 * Declares the remote operations for checking and querying groups. Every method takes the caller's
 * transaction first and can throw RemoteException as well as group or transaction errors. Groups
 * are identified either by object ID or by group name, and results come back as raw Lists and
 * Sets.
 */
package com.hp.mx.core.controllers;

public interface MxGroupControllerIfc extends com.hp.mx.core.controllers.MxControllerIfc {
	/**
	 * Reports an unusable name and a clash with an existing group through separate exception
	 * types.
	 */
	public boolean isNewGroupValid(com.hp.mx.core.daemon.MxTransaction aTransaction, java.lang.String newGroupName) throws java.rmi.RemoteException, com.hp.mx.core.group.MxInvalidGroupNameException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxDuplicateGroupException;
	public java.util.List getMembersNames(com.hp.mx.core.daemon.MxTransaction aTransaction, com.hp.mx.core.objectmodel.MxObjectID aGroupObjID) throws java.rmi.RemoteException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxInvalidGroupException, com.hp.mx.core.group.MxUndefinedGroupException;
	public java.util.Set getNodeIDs(com.hp.mx.core.daemon.MxTransaction aTransaction, com.hp.mx.core.objectmodel.MxObjectID aGroupObjID) throws java.rmi.RemoteException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxUndefinedGroupException;
	/**
	 * Takes the same arguments and throws the same exceptions as getNodeIDs; any difference
	 * between the two lies in the implementing controller.
	 */
	public java.util.Set getNodeIDsNoAuth(com.hp.mx.core.daemon.MxTransaction aTransaction, com.hp.mx.core.objectmodel.MxObjectID aGroupObjID) throws java.rmi.RemoteException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxUndefinedGroupException;
	/**
	 * getNodeKeys and getNodes each come in two overloads, one looking the group up by object ID
	 * and one by name.
	 */
	public java.util.Set getNodeKeys(com.hp.mx.core.daemon.MxTransaction aTransaction, com.hp.mx.core.objectmodel.MxObjectID aGroupObjID) throws java.rmi.RemoteException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxUndefinedGroupException;
	public java.util.Set getNodeKeys(com.hp.mx.core.daemon.MxTransaction aTransaction, java.lang.String aGroupName) throws java.rmi.RemoteException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxUndefinedGroupException;
	/**
	 * Unlike getMembersNames, which returns a List and can also throw MxInvalidGroupException,
	 * this returns node names as a Set.
	 */
	public java.util.Set getNodeNames(com.hp.mx.core.daemon.MxTransaction aTransaction, com.hp.mx.core.objectmodel.MxObjectID aGroupObjID) throws java.rmi.RemoteException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxUndefinedGroupException;
	public java.util.Set getNodes(com.hp.mx.core.daemon.MxTransaction aTransaction, java.lang.String aGroupName) throws java.rmi.RemoteException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxUndefinedGroupException;
	public java.util.Set getNodes(com.hp.mx.core.daemon.MxTransaction aTransaction, com.hp.mx.core.objectmodel.MxObjectID aGroupObjID) throws java.rmi.RemoteException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.group.MxUndefinedGroupException;
}
