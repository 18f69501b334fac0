package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxTransaction;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote interface of the inventory controller: the snapshots of a node, and the reports that
 * compare snapshots.
 *
 * @see MxInventoryControllerImpl
 * @see MxInventoryController
 */
public interface MxInventoryControllerIfc extends MxControllerIfc
{
	/**
	 * The node is given both by its LUID and by its name.
	 */
	public List getNodeSnapshots(MxTransaction transaction, long nodeLUID, String nodeName) throws RemoteException;

	/**
	 * Takes only a session ID, with no transaction.
	 */
	public void removeReports(int sessionID) throws RemoteException;
}
