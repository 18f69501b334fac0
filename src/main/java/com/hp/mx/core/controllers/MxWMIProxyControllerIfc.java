/*
 * Declares the remote operations on WMI proxies, each carried out under the caller's
 * MxTransaction. Every method declares RemoteException, as java.rmi requires of a remote
 * interface. The other checked exceptions each name a separate way a call can fail.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.wmiproxymanager.MxDuplicateWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyOperationException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyName;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote interface of the WMI proxy controller: adds, changes, removes and lists the WMI proxies.
 *
 * @see MxWMIProxyControllerImpl
 * @see MxWMIProxyController
 */
public interface MxWMIProxyControllerIfc extends MxControllerIfc
{
	/**
	 * The declared exceptions tell the failure apart: an invalid transaction, a proxy that
	 * duplicates one already held, an operation that is refused, or a failure to store it.
	 */
	public void addWMIProxy(MxTransaction transaction, MxWMIProxy wmiproxyObject) throws RemoteException, MxInvalidTransactionException, MxDuplicateWMIProxyException, MxInvalidWMIProxyOperationException, MxObjectPersistenceException;

	/**
	 * Unlike add, a change can also fail because the proxy to change is not defined or because the
	 * changed proxy is invalid.
	 */
	public void modifyWMIProxy(MxTransaction transaction, MxWMIProxy modifiedWMIProxyObject) throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException, MxInvalidWMIProxyException, MxInvalidWMIProxyOperationException, MxDuplicateWMIProxyException, MxObjectPersistenceException;

	public void deleteWMIProxy(MxTransaction transaction, MxObjectID wmiproxyID) throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException, MxObjectPersistenceException, MxInvalidWMIProxyOperationException;

	/**
	 * This overload takes the proxy object instead of its ID. A proxy that is not there is
	 * reported as MxUndefinedObjectException, not as MxUndefinedWMIProxyException.
	 */
	public void deleteWMIProxy(MxTransaction transaction, MxWMIProxy wmiproxy) throws RemoteException, MxInvalidTransactionException, MxInvalidWMIProxyOperationException, MxUndefinedObjectException, MxObjectPersistenceException;

	public MxWMIProxy getWMIProxy(MxTransaction transaction, MxObjectID wmiproxyID) throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException;

	/**
	 * This overload takes the ID as a plain long instead of an MxObjectID. It declares the same
	 * exceptions.
	 */
	public MxWMIProxy getWMIProxy(MxTransaction transaction, long wmiproxyID) throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException;

	/**
	 * The raw List does not declare the type of its elements.
	 */
	public List getWMIProxyList(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	/**
	 * The answer comes back as the boolean. Only transaction and remote errors are declared, so a
	 * name that is not in use gives no exception.
	 */
	public boolean isDefinedWMIProxyName(MxTransaction transaction, MxWMIProxyName wmiproxyName) throws RemoteException, MxInvalidTransactionException;
}
