package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  The
 *  <code>NodeAssociationsControllerImpl</code>
 *  class is the implementation of the
 *  <code>NodeAssociationsControllerIfc</code>
 *
 *@see    NodeAssociationsControllerIfc
 */
public class NodeAssociationsControllerImpl extends UnicastRemoteObject implements NodeAssociationsControllerIfc
{

	// Local controller the calls are delegated to
	private NodeAssociationsController myController;


	/**
	 *  Creates a NodeAssociationsControllerImpl, this exports a real reference.
	 *
	 *@exception  MxObjectPersistenceException Thrown if a persistence error occurs on
	 *      either the creation or access of the NodeAssociationsController object.
	 *@exception  RemoteException Thrown if an error occurs with the remote
	 *      communication.
	 */
	public NodeAssociationsControllerImpl()
			throws MxObjectPersistenceException, RemoteException
	{
		// Exports this object for RMI before the shared controller is obtained.
		super();
		
		// Obtain the default singleton instance of the controller
		myController = NodeAssociationsController.getDefaultController();
	}

	/**
	 *  Implements {@link NodeAssociationsControllerIfc#getContainerDeviceTree}
	 */
	public DefaultMutableTreeNode getContainerDeviceTree(MxTransaction transaction, int containerDevice)
			throws MxInvalidTransactionException
	{
		// The tree is already filtered for the session user by the controller, and is serialized
		// back to the client.
		return myController.getContainerDeviceTree(transaction, containerDevice);
	}




	/**
	 *  Implements {@link NodeAssociationsControllerIfc#addListener}
	 */
	public void addListener(MxRemoteEventListener listener)
			throws RemoteException {
		// Listener registration is passed to the shared controller, so it applies to every client
		// of it.
		myController.addListener(listener);
	}


	/**
	 *  Implements {@link NodeAssociationsControllerIfc#removeListener}
	 */
	public void removeListener(MxRemoteEventListener listener)
			throws RemoteException {
		myController.removeListener(listener);
	}



	public String getUIStringToDisplayInList(MxTransaction transaction, String associationType, String lang)
	throws MxInvalidTransactionException
{
// Any failure inside the controller comes back as an empty string rather than an exception; only
// an invalid transaction is thrown.
return myController.getUIStringToDisplayInList(transaction, associationType, lang);
}



	public boolean shouldBeInList(MxTransaction transaction, String associationType)
	throws MxInvalidTransactionException
{
// A failed lookup comes back as true rather than as an exception.
return myController.shouldBeInList(transaction, associationType);
}
}
