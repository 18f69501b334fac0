package com.hp.mx.core.daemon;

import com.hp.mx.core.controllers.AlertControllerIfc;
import com.hp.mx.core.controllers.DiscoveryControllerIfc;
import com.hp.mx.core.controllers.FolderControllerIfc;
import com.hp.mx.core.controllers.MpoControllerIfc;
import com.hp.mx.core.controllers.MxAuthControllerIfc;
import com.hp.mx.core.controllers.MxCollectionControllerIfc;
import com.hp.mx.core.controllers.MxDynamicStatusControllerIfc;
import com.hp.mx.core.controllers.MxGroupControllerIfc;
import com.hp.mx.core.controllers.MxInventoryControllerIfc;
import com.hp.mx.core.controllers.MxJobControllerIfc;
import com.hp.mx.core.controllers.MxNodeControllerIfc;
import com.hp.mx.core.controllers.MxNodeGroupControllerIfc;
import com.hp.mx.core.controllers.MxQueryControllerIfc;
import com.hp.mx.core.controllers.MxReportControllerIfc;
import com.hp.mx.core.controllers.MxServerControllerIfc;
import com.hp.mx.core.controllers.MxToolBoxControllerIfc;
import com.hp.mx.core.controllers.MxToolControllerIfc;
import com.hp.mx.core.controllers.MxUserControllerIfc;
import com.hp.mx.core.controllers.MxWMIProxyControllerIfc;
import com.hp.mx.core.controllers.NodeAssociationsControllerIfc;
import com.hp.mx.core.controllers.TaskControllerIfc;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface to the session manager. Every method can throw RemoteException on communication
 * failure. Controller accessors take the caller's transaction, and MxInvalidTransactionException
 * is raised when that transaction is not accepted.
 */
public interface MxSessionManagerIfc
	extends Remote
{

	//------------------------------------------------------------------------
	// getSession
	//------------------------------------------------------------------------
	public MxClientSession getSession()
		throws RemoteException;

	/**
	 * The lease period in milliseconds. A client session is expected to renew within this period
	 * to stay alive.
	 */
	public long getLeasePeriod()
		throws RemoteException;

	/**
	 * Returns the user that owns the transaction's session. The transaction is rejected with
	 * MxInvalidTransactionException if it does not verify.
	 */
	public MxUser getSessionUser(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Extends the lease of the transaction's session. A transaction that does not verify is
	 * rejected instead.
	 */
	public void renewLease(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Ends the transaction's session. The transaction must verify before the session is removed.
	 */
	public void removeSession(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;

	/**
	 * Returns an instance of the folder controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public FolderControllerIfc getFolderControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the auth controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxAuthControllerIfc getAuthControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the node controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxNodeControllerIfc getNodeControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the server controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxServerControllerIfc getServerControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the node group controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxNodeGroupControllerIfc getNodeGroupControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the job controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxJobControllerIfc getJobControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException, MxObjectPersistenceException, NotBoundException;

	/**
	 * Returns an instance of the query controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxQueryControllerIfc getQueryControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the discovery controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public DiscoveryControllerIfc getDiscoveryControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the dynamic status controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxDynamicStatusControllerIfc getDynamicStatusControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the task controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public TaskControllerIfc getTaskControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException, MxObjectPersistenceException, NotBoundException;

	/**
	 * Returns an instance of the tool controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxToolControllerIfc getToolControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the toolbox controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxToolBoxControllerIfc getToolBoxControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the user controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxUserControllerIfc getUserControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;
	
	/**
	 * Returns an instance of the inventory controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxInventoryControllerIfc getInventoryControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Returns an instance of the WMI Proxy controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxWMIProxyControllerIfc getWmiProxyControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;
		
	/**
	 * Returns an instance of the report controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxReportControllerIfc getReportControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;
	
	/**
	 * Returns an instance of the alert controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public AlertControllerIfc getAlertControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;
	
	/**
	 * Returns an instance of the collection controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxCollectionControllerIfc getCollectionControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;
	
	/**
	 * Returns an instance of the group controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MxGroupControllerIfc getGroupControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;
	
	/**
	 * Returns an instance of the Mpo controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public MpoControllerIfc getMpoControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;
		
	/**
	 * Returns an instance of the Node Associations controller for the core objects.
	 * @return The remote reference to the controller. 
	 */
	public NodeAssociationsControllerIfc getNodeAssociationsControllerIfc(MxTransaction coreTransaction) 
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;
		
	/**
	 * Returns an instance of the MxDaemonDebugIfc class.
	 * @return The remote reference to the debug interface. 
	 */
	public MxDaemonDebugIfc getDebugIfc() 
		throws RemoteException;

	/**
	 * Add the listener to the session management notification.
	 * @param listener - The listener that has to be notified when a session event
	 * 				occurs.
	 * @throws RemoteException - Raised on a remote communication failure.
	 * @see com.hp.mx.core.event.MxRemoteEventListener
	 * @see MxClientSession
	 */
	abstract public void addListener(MxRemoteEventListener listener)
		throws RemoteException;

	/**
	 * Remove the listener from the list of listeners that are notified of session events. 
	 * @param listener - The listener to be removed.
	 * @throws RemoteException - Raised on a remote communication failure.
	 * @see com.hp.mx.core.event.MxRemoteEventListener
	 * @see MxClientSession
	 */
	abstract public void removeListener(MxRemoteEventListener listener)
		throws RemoteException;

	/**
	 * Blocks the caller until server setup has finished.
	 */
	abstract public void blockUntilSetupComplete() throws RemoteException;
}
