/*
 * Exposes user and user-group administration to remote callers over RMI by forwarding every call,
 * arguments unchanged, to one local MxUserController and returning its result or letting its
 * exceptions propagate. The constructor exports the object and fetches the controller. Every
 * method after that goes through the single stored reference. This class adds no checks, caching
 * or state of its own, so any behavior beyond RMI transport, including transaction handling, is
 * decided by the delegate.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserGroupException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserGroupException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserGroup;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 *  This user controller implementation class provides RMI access to the methods
 *  exported by the user controller interface.
 *
 *@see    MxUserControllerIfc
 */
public class MxUserControllerImpl
		extends UnicastRemoteObject
		implements MxUserControllerIfc {

	/**
	 * Assigned once in the constructor and never reassigned, so every remote call reaches the
	 * controller returned by MxUserController.getDefaultController().
	 */
	private MxUserController myController;

	/**
	 *  Creates a MxUserControllerImpl, this exports a real reference.
	 *
	 *@exception  MxObjectPersistenceException Thrown if a persistence error occurs on
	 *      either the creation or access of the MxUserController object.
	 *@exception  RemoteException Thrown if an error occurs with the remote
	 *      communication.
	 */
	public MxUserControllerImpl()
			throws MxObjectPersistenceException, RemoteException {
		// The UnicastRemoteObject constructor exports this object for incoming RMI calls, and its
		// failure is the source of the declared RemoteException. The controller lookup after it
		// can fail separately with MxObjectPersistenceException.
		super();
		// Obtain the default singleton instance of the controller
		myController = MxUserController.getDefaultController();
	}

	/**
	 *  Implements {@link MxUserControllerIfc#addUser}
	 */
	public void addUser(MxTransaction transaction, MxUser newUserObject)
			throws RemoteException, MxInvalidTransactionException,
			MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException {
		// Adds a user with no caller-supplied object ID. Compared with the overload below, it does
		// not declare MxUndefinedObjectException.
		myController.addUser(transaction, newUserObject);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#addUser}
	 */
	public void addUser(MxTransaction transaction, MxUser newUserObject,
			MxObjectID userObjectID)
			throws RemoteException, MxInvalidTransactionException,
			MxObjectPersistenceException, MxDuplicateUserException,
			MxInvalidUserException, MxUndefinedObjectException {
		// Adds a user together with an explicit object ID. That is why this overload additionally
		// declares MxUndefinedObjectException.
		myController.addUser(transaction, newUserObject, userObjectID);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#addUserGroup}
	 */
	public void addUserGroup(MxTransaction transaction, MxUserGroup newUserObject,
			MxObjectID userObjectID)
			throws RemoteException, MxInvalidTransactionException,
			MxObjectPersistenceException, MxDuplicateUserException,
			MxInvalidUserGroupException, MxUndefinedObjectException {
		// Group counterpart of the ID-taking addUser. It reports duplicates with
		// MxDuplicateUserException, the same exception used for users.
		myController.addUserGroup(transaction, newUserObject, userObjectID);
	}

	/**
	 * Adds a group without an explicit object ID, so unlike the overload above it does not declare
	 * MxUndefinedObjectException.
	 */
	public void addUserGroup(MxTransaction transaction, MxUserGroup newUserObject)
			throws RemoteException, MxInvalidTransactionException,
			MxObjectPersistenceException, MxDuplicateUserException,
			MxInvalidUserGroupException {
		myController.addUserGroup(transaction, newUserObject);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#getUser}
	 */
	public MxUser getUser(MxTransaction transaction, MxObjectID userObjectID)
			throws RemoteException, MxInvalidTransactionException,
			MxUndefinedUserException{
		// Looks a user up by object ID. A failed lookup arrives as MxUndefinedUserException, not
		// as a null return declared here.
		return myController.getUser(transaction, userObjectID);
	}

	/**
	 * Group version of getUser. It looks up by object ID and signals failure through
	 * MxUndefinedUserGroupException.
	 */
	public MxUserGroup getUserGroup(MxTransaction transaction,
			MxObjectID userGroupObjectID)
			throws RemoteException, MxInvalidTransactionException,
			MxUndefinedUserGroupException{
		return myController.getUserGroup(transaction, userGroupObjectID);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#getDefaultAdminUser}
	 */
	public MxUser getDefaultAdminUser(MxTransaction transaction)
			throws RemoteException, MxInvalidTransactionException {
		// Needs only a transaction, since the default administrator is chosen by the controller
		// rather than by an argument.
		return myController.getDefaultAdminUser(transaction);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#getUserByKey}
	 */
	public MxUser getUserByKey(MxTransaction transaction, int userKey)
			throws RemoteException, MxInvalidTransactionException,
			MxUndefinedUserException{
		// Looks a user up by integer key instead of by MxObjectID. Both paths share the same
		// undefined-user exception.
		return myController.getUserByKey(transaction, userKey);
	}

	/**
	 *  Implements {@link MxUserControllerIfc#getUsers}
	 */
	public List getUsers(MxTransaction transaction)
			throws RemoteException, MxInvalidTransactionException {
		// Returns a raw List exactly as the controller produced it. Callers must cast the elements
		// themselves.
		return myController.getUsers(transaction);
	}

	/**
	 * Overload whose hidden flag is passed straight through. How it filters the result is
	 * determined by the controller.
	 */
	public List getUsers(MxTransaction transaction, boolean hidden)
		throws RemoteException, MxInvalidTransactionException {
		return myController.getUsers(transaction, hidden);
	}

	/**
	 * Group counterpart of getUsers(transaction), also returning a raw List.
	 */
	public List getUserGroups(MxTransaction transaction)
			throws RemoteException, MxInvalidTransactionException {
		return myController.getUserGroups(transaction);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#isDefinedUserName}
	 */
	public boolean isDefinedUserName(MxTransaction transaction,
			MxUserName userName)
			throws RemoteException, MxInvalidTransactionException {
		// Reports whether a name is taken as a boolean. Callers can test a name before addUser
		// instead of catching MxDuplicateUserException.
		return myController.isDefinedUserName(transaction, userName);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#modifyUser}
	 */
	public void modifyUser(MxTransaction transaction, MxUser userObject)
			throws RemoteException, MxInvalidTransactionException,
			MxUndefinedUserException, MxInvalidUserException,
			MxInvalidOperationException, MxDuplicateUserException,
			MxObjectPersistenceException {
		// Declares MxDuplicateUserException as well as the undefined and invalid user exceptions,
		// so a rename that clashes with another user surfaces to the caller.
		myController.modifyUser(transaction, userObject);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#modifyUserGroup}
	 */
	public void modifyUserGroup(MxTransaction transaction, MxUserGroup groupObject)
			throws RemoteException, MxInvalidTransactionException,
			MxUndefinedUserGroupException, MxInvalidUserGroupException,
			MxInvalidOperationException, MxDuplicateUserException,
			MxObjectPersistenceException {
		// Group counterpart of modifyUser. It reuses MxDuplicateUserException for clashes.
		myController.modifyUserGroup(transaction, groupObject);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#modifySessionUser}
	 */
	public void modifySessionUser(MxTransaction transaction, MxUser userObject)
			throws RemoteException, MxInvalidTransactionException,
			MxUndefinedUserException, MxInvalidUserException,
			MxInvalidOperationException, MxDuplicateUserException,
			MxObjectPersistenceException {
		// Shares modifyUser's signature and exceptions but is a separate controller entry point
		// for changing the session's own user.
		myController.modifySessionUser(transaction, userObject);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#deleteUser}
	 */
	public void deleteUser(MxTransaction transaction, MxObjectID userObjectID)
			throws RemoteException, MxInvalidTransactionException,
			MxUndefinedObjectException, MxObjectPersistenceException,
			MxInvalidOperationException, MxInvalidJobIDException {
		// Besides persistence and lookup errors, declares MxInvalidJobIDException from the SSH
		// client package. Remote callers must handle that as well.
		myController.deleteUser(transaction, userObjectID);
	}

	/**
	 * Declares user-level exceptions (invalid and duplicate user) in addition to those of
	 * deleteUser.
	 */
	public void deleteUserGroup(MxTransaction transaction, MxObjectID userGroupObjectID)
			throws RemoteException, MxInvalidTransactionException,
			MxUndefinedObjectException, MxObjectPersistenceException,
			MxInvalidOperationException, MxInvalidJobIDException,
			MxInvalidUserException, MxDuplicateUserException {
		myController.deleteUserGroup(transaction, userGroupObjectID);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#addListener}
	 */
	public void addListener(MxRemoteEventListener listener)
			throws RemoteException {
		// Registration is handed straight to the controller, so listeners added here are held by
		// the shared controller rather than by this object.
		myController.addListener(listener);
	}

	/**
	 *  Implements {@link  MxUserControllerIfc#removeListener}
	 */
	public void removeListener(MxRemoteEventListener listener)
			throws RemoteException {
		// Removal is likewise delegated to the shared controller that holds the registrations.
		myController.removeListener(listener);
	}


	/*
	 *  @see  com.hp.mx.core.controllers.MxUserControllerIfc#getAdministratorTemplateID()
	 */
	public MxObjectID getAdministratorTemplateID(MxTransaction transaction)
			throws MxInvalidTransactionException, RemoteException {
		// Returns only the object ID of the administrator template. A caller can fetch the
		// template object itself by passing that ID to getUser.
		return myController.getAdministratorTemplateID(transaction);
	}


	/*
	 *  @see  com.hp.mx.core.controllers.MxUserControllerIfc#getOperatorTemplateID()
	 */
	public MxObjectID getOperatorTemplateID(MxTransaction transaction)
			throws MxInvalidTransactionException, RemoteException {
		// Same as getAdministratorTemplateID, but for the operator template.
		return myController.getOperatorTemplateID(transaction);
	}


	/*
	 *  @see  com.hp.mx.core.controllers.MxUserControllerIfc#getUserTemplateID()
	 */
	public MxObjectID getUserTemplateID(MxTransaction transaction)
			throws MxInvalidTransactionException, RemoteException {
		// Same as getAdministratorTemplateID, but for the ordinary user template.
		return myController.getUserTemplateID(transaction);
	}

}
