package com.hp.mx.core.controllers;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;

import java.rmi.RemoteException;

/**
 * Remote view of the discovery controller; every method can also fail with RemoteException.
 */
public interface DiscoveryControllerIfc extends MxControllerIfc
{
	/**
	 * Short form: not event based and with no originating event; it blocks only when
	 * waitUntilAdded is set.
	 */
	public void discoverASystem(MxTransaction aTransaction, MxNode aNode, boolean runIdentification, String discSource,boolean waitUntilAdded)
	  throws java.rmi.RemoteException, MxInvalidNodeNameException, MxInvalidTransactionException, MxInvalidIPAddressException;
	/**
	 * The identifyASystem is to be used when the user supplies information for what got manual discovery 
	 * as fail, but some of the node object may have been set.
	 * The discovery process will use this with the intent of running identifiers only
	 * @param sourceNode the node to identify
	 * @param skipIdentifiers passed on to the identification event data
	 */
	public void identifyASystem(MxTransaction aTransaction, MxNode sourceNode, boolean skipIdentifiers) 
	  throws RemoteException,MxInvalidNodeNameException, MxInvalidTransactionException;
	
	/**
   * This method is used to perform all actions needed to start discovery and identification on a system.
   * @param aTransaction the transaction of the requesting session
   * @param aNode the node to discover, its name must be set
   * @param runIdentification whether identification is run after discovery
   * @param isEventBased whether the request was triggered by an event
   * @param waitUntilAdded whether to wait for the discovery event to be processed
   * @param origEvent the event that triggered the discovery, if any
   * @param discSource the source of the discovery request
   */
  public void discoverASystem(MxTransaction aTransaction, MxNode aNode, boolean runIdentification,boolean isEventBased,boolean waitUntilAdded, AutomationEvent origEvent, String discSource)
    throws RemoteException,MxInvalidNodeNameException, MxInvalidTransactionException, MxInvalidIPAddressException;
}
