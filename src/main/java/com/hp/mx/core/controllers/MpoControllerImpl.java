/*
 * Serves the management-path operations over RMI by passing every call to the MpoController
 * returned by getDefaultController() and returning its results unchanged. The UnicastRemoteObject
 * constructor exports the object before the delegate is fetched, so a persistence failure there
 * leaves no usable instance. Unlike the discovery wrapper, this class forwards listener
 * registration to the delegate.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.core.wmiproxymanager.MxDuplicateMpoException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException;
import com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * Remote wrapper for the Mpo Controller. This class passes each request to
 * the Mpo Controller singleton, which does the actual work.
 *  */
public class MpoControllerImpl extends UnicastRemoteObject implements MpoControllerIfc 
{
	/**
	 * Assigned only in the constructor and used by every method, so no method works if the
	 * constructor did not complete.
	 */
	private MpoController myController;

	public MpoControllerImpl() throws MxObjectPersistenceException,RemoteException
	{
		myController = MpoController.getDefaultController();
	}

	public ManagementPathObject addMpo(MxTransaction aTrans, ManagementPathObject aMpo)throws RemoteException,MxUndefinedMpoException, MxMpoPersistenceException,MxInvalidMpoOperationException, MxDuplicateMpoException,MxInvalidTransactionException, MxInvalidMpoException ,MxUndefinedNodeException
	{
		// The delegate's return value is handed back as is. No checks are made here, so
		// duplicates, validation and the transaction are all handled by the delegate.
		return myController.addMpo(aTrans,aMpo);
	}

	/**
	 * The key is passed through unchanged. An unknown key surfaces as the delegate's
	 * MxUndefinedMpoException.
	 */
	public ManagementPathObject getMaoByLuid(long key) throws RemoteException,MxUndefinedMpoException
	{
		return myController.getMaoByLuid(key);
	}

	/**
	 * The transaction and GUID are forwarded without null checks, so a null GUID is handled, or
	 * rejected, by the delegate.
	 */
	public List getListofManagementPaths(MxTransaction aTrans,MxGUID managedNodeGuid) throws RemoteException,MxUndefinedNodeException
   {
		 return myController.getListofManagementPaths(aTrans,managedNodeGuid);
	}	
	
	public List getListofManagementPathsManaged(MxTransaction aTrans,MxGUID managedNodeGuid) throws RemoteException,MxUndefinedNodeException
	  {
			 return myController.getListofManagementPathsManaged(aTrans,managedNodeGuid);
	  }
	
	public List getListofManagementPathsHosted(MxTransaction aTrans,MxGUID managedNodeGuid) throws RemoteException,MxUndefinedNodeException
	  {
			 return myController.getListofManagementPathsHosted(aTrans,managedNodeGuid);
	  }
	
	public List getListofManagementPathsManaging(MxTransaction aTrans,MxGUID managedNodeGuid) throws RemoteException,MxUndefinedNodeException
	  {
			 return myController.getListofManagementPathsManaging(aTrans,managedNodeGuid);
	  }
	
	
	/**
	 * Both filter lists are forwarded as given, with no copying or validation at this layer.
	 */
	public List getFilteredListofCIMOMMROManaging(MxTransaction aTrans,MxGUID managedNodeGuid, List namespaceNames, List profileNames) throws RemoteException,MxUndefinedNodeException
	  {
			 return myController.getFilteredListofCIMOMMROManaging(aTrans,managedNodeGuid,namespaceNames,profileNames);
	  }
	
	public void modifyMpo(MxTransaction aTrans,ManagementPathObject aMpo) throws RemoteException,MxUndefinedMpoException, MxInvalidMpoOperationException,MxInvalidMpoException, MxInvalidTransactionException,MxMpoPersistenceException, MxUndefinedNodeException
	{
		myController.modifyMpo(aTrans,aMpo);
	}

	/**
	 * Declared final, so a subclass cannot change removal. The third argument is passed straight
	 * to the delegate as the interface's boolean.
	 */
	public final void removeMpo(MxTransaction aTrans, ManagementPathObject aMpo,boolean isHostDeleted ) throws RemoteException,
					MxUndefinedMpoException, MxMpoPersistenceException,
					MxInvalidTransactionException, MxInvalidMpoOperationException
   {
		myController.removeMpo(aTrans, aMpo,isHostDeleted);

	}

	/**
	 * Registration goes to the delegate, so a listener added here is held there, not in this
	 * wrapper.
	 */
	public void addListener(MxRemoteEventListener listener) throws RemoteException
	{
		myController.addListener(listener);
	}

	public void removeListener(MxRemoteEventListener listener) throws RemoteException {
		myController.removeListener(listener);
	}

	/**
	 * Passes the whole-node removal to the delegate in one call. It does not loop over removeMpo
	 * here.
	 */
	public void removeAllManagementPathsForANode(MxTransaction trans, MxGUID nodeGuid) throws RemoteException,
					MxUndefinedNodeException, MxInvalidTransactionException,
					MxMpoPersistenceException
	{
		myController.removeAllManagementPathsForANode(trans, nodeGuid);
	}


}
