/*
 * Exposes group queries to remote clients. The constructor exports the object to the RMI runtime
 * and fetches the default group controller once. Every later call hands its arguments unchanged to
 * that controller, then returns its result or lets its exceptions propagate. No state is kept
 * beyond the controller reference, so behaviour, including validation, is whatever the controller
 * does. Listener registration goes through the same controller.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxInvalidGroupException;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Set;

/**
 * Remote object that delegates every call to the default
 * MxGroupController.
 */
public class MxGroupControllerImpl extends UnicastRemoteObject implements MxGroupControllerIfc 
{
   
	/**
	 * Set once in the constructor and never changed, so every call goes to the same controller.
	 */
	private MxGroupController myController = null;
	
	public MxGroupControllerImpl() throws MxObjectPersistenceException, RemoteException 
	{	    
	    // UnicastRemoteObject's no-argument constructor exports this object on an anonymous port
	    // so it can take remote calls; it throws RemoteException if export fails.
	    super();
		// A persistence failure here aborts construction with MxObjectPersistenceException.
		myController = MxGroupController.getDefaultController();
	}
	
	/**
	 * Exceptions from the controller pass through untouched, so remote callers see the same name,
	 * duplicate and transaction errors.
	 */
	public boolean isNewGroupValid(MxTransaction aTransaction, String newGroupName) 
	    throws RemoteException, MxInvalidGroupNameException, MxInvalidTransactionException, MxDuplicateGroupException {
	    boolean isValid;
	    isValid = myController.isNewGroupValid(aTransaction, newGroupName);
	    return isValid;
	}
	
	public List getMembersNames(MxTransaction aTransaction, MxObjectID aGroupObjID) 
	    throws RemoteException, MxInvalidTransactionException, MxInvalidGroupException, MxUndefinedGroupException {
	    List allMembersNames;
	    allMembersNames = myController.getMembersNames(aTransaction, aGroupObjID);
	    return allMembersNames;
	}

	public Set getNodeIDs(MxTransaction aTransaction, MxObjectID aGroupObjID) 
	    throws RemoteException, MxInvalidTransactionException, MxUndefinedGroupException {
	    Set allNodeIDs;
	    allNodeIDs = myController.getNodeIDs(aTransaction, aGroupObjID);
	    return allNodeIDs;
	}	
	
	/**
	 * Forwards in the same way as getNodeIDs but to the controller's getNodeIDsNoAuth; this class
	 * adds no check of its own.
	 */
	public Set getNodeIDsNoAuth(MxTransaction aTransaction, MxObjectID aGroupObjID) 
	    throws RemoteException, MxInvalidTransactionException, MxUndefinedGroupException {
	    Set allNodeIDs;
	    allNodeIDs = myController.getNodeIDsNoAuth(aTransaction, aGroupObjID);
	    return allNodeIDs;
	}

	/**
	 * Both getNodes overloads, like both getNodeKeys overloads, reach the matching controller
	 * method chosen by the static type of the second argument, name or object ID.
	 */
	public Set getNodes(MxTransaction aTransaction, String aGroupName)
	    throws RemoteException, MxInvalidTransactionException, MxUndefinedGroupException {
	    
	    Set allNodes;
	    allNodes = myController.getNodes(aTransaction, aGroupName);
	    return allNodes;
	}

	public Set getNodes(MxTransaction aTransaction, MxObjectID aGroupObjID) 
	    throws RemoteException, MxInvalidTransactionException, MxUndefinedGroupException {
	    
	    Set allNodes;
	    allNodes = myController.getNodes(aTransaction, aGroupObjID);
	    return allNodes;
	}

	public Set getNodeKeys(MxTransaction aTransaction, String aGroupName)
	    throws RemoteException, MxInvalidTransactionException, MxUndefinedGroupException {
	    
	    Set allNodeKeys;
	    allNodeKeys = myController.getNodeKeys(aTransaction, aGroupName);
	    return allNodeKeys;
	}

	public Set getNodeKeys(MxTransaction aTransaction, MxObjectID aGroupObjID)
	    throws RemoteException, MxInvalidTransactionException, MxUndefinedGroupException {
	    
	    Set allNodeKeys;
	    allNodeKeys = myController.getNodeKeys(aTransaction, aGroupObjID);
	    return allNodeKeys;
	}	

	public Set getNodeNames(MxTransaction aTransaction, MxObjectID aGroupObjID)
	    throws RemoteException, MxInvalidTransactionException, MxUndefinedGroupException {
	    
	    Set allNodeNames;
	    allNodeNames = myController.getNodeNames(aTransaction, aGroupObjID);
	    return allNodeNames;
	}
	
    /**
     * Listener calls are forwarded too, so registration and removal take effect on the controller
     * rather than on this remote object.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException 
    {
        myController.addListener(listener);
    }
    
    public void removeListener(MxRemoteEventListener listener) throws RemoteException 
    {          
        myController.removeListener(listener);  
    }	
	
}
