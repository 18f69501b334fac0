package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;

import java.rmi.RemoteException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  This interface exports the methods of the {@link NodeAssociationsController}
 *  for access through RMI.
 *  <p>
 *
 *@see    NodeAssociationsController
 */
public interface NodeAssociationsControllerIfc extends MxControllerIfc
{
	
	/**
	 *  Retrieves the tree of devices held by the specified container device,
	 *  limited to the nodes the session user is authorized on.
	 *
	 *@param  tran              Reference to an existing open transaction with
	 *      at least a successful login.
	 *@param  containerDevice   The key of the container device of interest
	 *@return                   The retrieved device tree.
	 *@exception  RemoteException          Thrown when an error occurs during
	 *      the remote call.
	 *@exception  MxInvalidTransactionException Thrown when the transaction object
	 *      is found to be invalid or closed.
	 */
	public DefaultMutableTreeNode getContainerDeviceTree(MxTransaction tran, int containerDevice)
			throws MxInvalidTransactionException, RemoteException;


	/**
	 *  Returns the text shown in a list for the given association type.
	 */
	public String getUIStringToDisplayInList(MxTransaction transaction, String associationType, String lang)
			throws MxInvalidTransactionException, RemoteException;
			
	/**
	 *  Tells whether the given association type should be shown in a list.
	 */
	public boolean shouldBeInList(MxTransaction transaction, String associationType)
			throws MxInvalidTransactionException, RemoteException;
}
