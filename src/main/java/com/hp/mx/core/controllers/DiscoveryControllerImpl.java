/*
 * Exposes discovery and identification of a managed node over RMI by forwarding each call
 * unchanged to the controller returned by DiscoveryController.getDefaultController(). Constructing
 * the object exports it through UnicastRemoteObject, so remote clients reach it through a stub
 * implementing DiscoveryControllerIfc. Listener registration is accepted, but it has no effect
 * here.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class DiscoveryControllerImpl extends UnicastRemoteObject implements DiscoveryControllerIfc{
	/**
	 * Set once in the constructor and dereferenced by every forwarding method, so it must be
	 * non-null before any remote call arrives.
	 */
	private DiscoveryController myController;
	
	/**
	 * The UnicastRemoteObject super constructor exports the object before the controller is
	 * fetched. If getDefaultController throws, the exception propagates and no instance is
	 * returned.
	 */
	public DiscoveryControllerImpl() throws MxObjectPersistenceException, RemoteException {
		myController = DiscoveryController.getDefaultController();
	}
	
	public void discoverASystem(com.hp.mx.core.daemon.MxTransaction aTrans,
			com.hp.mx.core.nodemanager.MxNode aNode, boolean identify,
			String discSource, boolean dup) throws java.rmi.RemoteException,
			com.hp.mx.core.nodemanager.MxInvalidNodeNameException,
			com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxInvalidIPAddressException {
				myController.discoverASystem(aTrans,aNode,identify,discSource,dup);
			}
	
	
	/**
	 * In this overload the discovery source comes last, after the automation event, while the
	 * five-argument form puts it before the dup flag. Callers must match the exact order.
	 */
	public void discoverASystem(com.hp.mx.core.daemon.MxTransaction aTrans,
			com.hp.mx.core.nodemanager.MxNode aNode, boolean identify,
			boolean headerInfoProvided, boolean dup,
			com.hp.mx.core.automation.AutomationEvent origEvent,
			String discSource) throws java.rmi.RemoteException,
			com.hp.mx.core.nodemanager.MxInvalidNodeNameException,
			com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxInvalidIPAddressException{
				myController.discoverASystem(aTrans,aNode,identify,headerInfoProvided,dup,origEvent,discSource);
			}
	
	public void identifyASystem(com.hp.mx.core.daemon.MxTransaction aTrans,
			com.hp.mx.core.nodemanager.MxNode aNode,
			boolean headerInfoProvided)
			throws java.rmi.RemoteException,
			com.hp.mx.core.nodemanager.MxInvalidNodeNameException,
			com.hp.mx.core.daemon.MxInvalidTransactionException {
				myController.identifyASystem(aTrans,aNode,headerInfoProvided);
			}
	
	public void addListener(MxRemoteEventListener aListener) throws RemoteException {
		// intentionally does nothing
	}
	public void removeListener(MxRemoteEventListener aListener) throws RemoteException{
		// intentionally does nothing
	}

}
