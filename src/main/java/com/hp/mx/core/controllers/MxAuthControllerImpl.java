/*
 * Exposes the authorization controller over RMI. The class extends UnicastRemoteObject, whose
 * no-argument constructor exports the object for remote calls. Every method forwards its arguments
 * unchanged to one MxAuthController obtained at construction. No method adds checks, copying or
 * exception handling of its own, so each declared exception reaches the remote caller as the
 * underlying controller throws it. The wrapped controller is state shared by all remote callers,
 * so behaviour under concurrent calls depends on MxAuthController. Listener registration is
 * forwarded the same way.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.authorizationmanager.MxUndefinedAuthorizationException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.List;

public class MxAuthControllerImpl extends UnicastRemoteObject
 implements MxAuthControllerIfc {
	 	
	 	/**
	 	 * Assigned once in the constructor and never reassigned in this class, so every remote
	 	 * call goes through the same controller for the life of this object.
	 	 */
	 	private MxAuthController myController;
	 	
	 	/**
	 	 * The implicit super() call runs first and exports this object, which is where
	 	 * RemoteException can come from. getDefaultController runs only afterwards and can throw
	 	 * MxObjectPersistenceException.
	 	 */
	 	public MxAuthControllerImpl() throws MxObjectPersistenceException,RemoteException {
	        // Obtains the controller from getDefaultController instead of constructing one, so
	        // which instance this wrapper drives is decided entirely by that method.
	        myController = MxAuthController.getDefaultController();  
	 	}
	
	    public void addAuthorization(MxTransaction transaction, MxAuthorization authObj) 
	    throws RemoteException, MxInvalidTransactionException, MxUndefinedNodeException, 
	    MxUndefinedUserException, MxUndefinedToolBoxException, MxObjectPersistenceException, 
	    MxUndefinedNodeGroupException, MxInvalidUserException, MxInvalidAuthorizationOperationException {
	        // Straight delegation. Validation of the transaction and of authObj happens in
	        // MxAuthController, not here.
	        myController.addAuthorization(transaction, authObj);
	    }

		public void addAuthorizations(MxTransaction transaction, MxAuthorization[] authObjects) 
		throws RemoteException, MxInvalidTransactionException, MxUndefinedNodeException, MxUndefinedUserException, 
		MxUndefinedToolBoxException, MxObjectPersistenceException, MxUndefinedNodeGroupException, 
		MxInvalidUserException, MxInvalidAuthorizationOperationException {
		    // Passes the array through as is, so behaviour on a null or empty array is whatever
		    // MxAuthController does.
		    myController.addAuthorizations(transaction, authObjects);
		}

		public List getAuthorizations(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException{
		        // Returns the controller's List as received. When called over RMI, the list
		        // reaches the client by serialization.
		        return myController.getAuthorizations(transaction);
		}

		public MxAuthorization getAuthorization(MxTransaction transaction, MxObjectID authID) 
		throws RemoteException, MxInvalidTransactionException, MxUndefinedAuthorizationException {
		    return myController.getAuthorization(transaction, authID);
		}

		public List getVisibleAuthorizations(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException {
		    return myController.getVisibleAuthorizations(transaction);
		}

		public void deleteAuthorization(MxTransaction transaction, MxAuthorization authorization) 
		throws RemoteException, MxInvalidTransactionException, MxUndefinedToolBoxException, MxInvalidUserException, 
		MxUndefinedNodeException, MxUndefinedNodeGroupException, MxUndefinedUserException, MxObjectPersistenceException, 
		MxInvalidAuthorizationOperationException {
		    myController.deleteAuthorization(transaction, authorization);
		}

		public void deleteAuthorization(MxTransaction transaction, MxObjectID authID) 
		throws RemoteException, MxInvalidTransactionException, MxUndefinedToolBoxException, 
		MxInvalidUserException, MxUndefinedNodeException, MxUndefinedNodeGroupException, MxUndefinedUserException, 
		MxObjectPersistenceException, MxInvalidAuthorizationOperationException {
		    // Dispatches by argument type to the controller's ID-based deleteAuthorization,
		    // mirroring the object-based overload above.
		    myController.deleteAuthorization(transaction, authID);
		}

		public void deleteAuthorizations(MxTransaction transaction, MxAuthorization[] authorizationObjects) 
		throws RemoteException, MxInvalidTransactionException, MxUndefinedNodeException, MxUndefinedUserException, 
		MxUndefinedToolBoxException, MxObjectPersistenceException, MxUndefinedNodeGroupException, 
		MxInvalidUserException, MxInvalidAuthorizationOperationException {
		    myController.deleteAuthorizations(transaction, authorizationObjects);
		}
	
		public void deleteAuthorizations(MxTransaction transaction, Collection authIDList) 
		throws RemoteException, MxInvalidTransactionException, MxUndefinedNodeException, MxUndefinedUserException, 
		MxUndefinedToolBoxException, MxObjectPersistenceException, MxUndefinedNodeGroupException, 
		MxInvalidUserException, MxInvalidAuthorizationOperationException {
		    // Forwards the raw Collection unchanged, so its elements must be of whatever type
		    // MxAuthController.deleteAuthorizations expects.
		    myController.deleteAuthorizations(transaction, authIDList);
		}
		public List getAuthorizations(MxTransaction transaction, MxAuthFilter filter) 
		throws RemoteException, MxInvalidTransactionException, MxUndefinedObjectException {
		    // The filter is applied inside the controller. This method neither inspects nor
		    // adjusts it.
		    return myController.getAuthorizations(transaction, filter);
		}

		public List getNodeAuthorizationsForUser(MxTransaction transaction, MxObjectID userID) 
		throws RemoteException, MxInvalidTransactionException {
		    return myController.getNodeAuthorizationsForUser(transaction, userID);
		}

		public List getNodeGroupAuthorizationsForUser(MxTransaction transaction, MxObjectID userID) throws RemoteException, MxInvalidTransactionException {
		    return myController.getNodeGroupAuthorizationsForUser(transaction, userID);
		}

		public List getAuthorizationsForNode(MxTransaction transaction, MxObjectID nodeID) throws RemoteException, MxInvalidTransactionException {
		    return myController.getAuthorizationsForNode(transaction, nodeID);
		}

		public List getAuthorizationsForNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID) throws RemoteException, MxInvalidTransactionException {
		    return myController.getAuthorizationsForNodeGroup(transaction, nodeGroupID);
		}
		
		public void isToolRunnable(MxTransaction transaction, MxRunnableTask rTask) 
		throws RemoteException, MxInvalidUserException, MxUnauthorizedUserException, MxUndefinedUserException, MxInvalidTransactionException {
            // Maps the interface name isToolRunnable onto the controller's isTaskRunnable. Any
            // value that call might return is not used, so the remote caller sees only a normal
            // return or a thrown exception.
            myController.isTaskRunnable(transaction, rTask);
        }
			
	/**
	 * Registers the listener with the wrapped controller rather than storing it in this wrapper,
	 * so event delivery is entirely the controller's job.
	 */
	public void addListener(MxRemoteEventListener listener) throws RemoteException {
		myController.addListener(listener);
	}

	/**
	 * Undoes addListener on the same wrapped controller. How the controller matches the listener
	 * to remove is up to MxAuthController.
	 */
	public void removeListener(MxRemoteEventListener listener) throws RemoteException {
		myController.removeListener(listener);
	}
}
