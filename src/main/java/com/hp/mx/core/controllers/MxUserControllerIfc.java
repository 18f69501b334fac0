package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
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
import java.util.List;

/**
 * MxUserControllerIfc Interface.<br><br>
 * 
 * Provides remotely accessible methods for accessing and
 * manipulating MxUser objects.<br>
 * 
 * @see MxUser
 * 
 */

public interface MxUserControllerIfc extends MxControllerIfc {

	/**
	 * Adds the provided user object to the database under the root
	 * usergroup.<br><br>
	 * 
	 * Operation fails if transaction is invalid, root usergroup is already
	 * defined or the user is not valid based on allowed user names.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param user
	 *                MxUser object to add.
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxObjectPersistenceException
	 *                    If object is already defined.
	 * @exception MxDuplicateUserException
	 *                    If object is a duplicate user.
	 * @exception MxInvalidUserException
	 * @exception RemoteException
	 *                    If method fails
	 */

	public void addUser(MxTransaction transaction, MxUser user)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxDuplicateUserException,
			MxInvalidUserException;

	/**
	 * Adds the provided user object to the database under the specified parent
	 * usergroup.<br><br>
	 * 
	 * Operation fails if the transaction is invalid, the object is already
	 * defined, the specified usergroup is not defined or the user name is not
	 * allowed.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param user
	 *                MxUser object to add.
	 * @param groupID
	 *                MxObjectID for parent usergroup.
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxObjectPersistenceException
	 *                    If database object is already defined.
	 * @exception MxDuplicateUserException
	 *                    If database object is a duplicate user.
	 * @exception MxInvalidUserException
	 * @exception MxUndefinedObjectException
	 * @exception RemoteException
	 *                    If method fails
	 */

	public void addUser(MxTransaction transaction, MxUser user, MxObjectID groupID)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxDuplicateUserException,
			MxInvalidUserException,
			MxUndefinedObjectException;

	/**
	 * Adds the provided usergroup object to the database under the specified
	 * parent usergroup.<br><br>
	 * 
	 * Operation fails if the transaction is invalid, the object is already
	 * defined, the specified usergroup is not defined or the usergroup name is
	 * not allowed.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param userGroup
	 *                MxUserGroup object to add.
	 * @param groupID
	 *                MxObjectID for parent usergroup.
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxObjectPersistenceException
	 *                    If database object is already defined.
	 * @exception MxDuplicateUserException
	 *                    If database object is a duplicate usergroup.
	 * @exception MxInvalidUserGroupException
	 * @exception MxUndefinedObjectException
	 * @exception RemoteException
	 *                    If method fails
	 */

	public void addUserGroup(MxTransaction transaction, MxUserGroup userGroup, MxObjectID groupID)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxDuplicateUserException,
			MxInvalidUserGroupException,
			MxUndefinedObjectException;

	/**
	 * Adds the provided usergroup object to the database under the root
	 * usergroup.
	 * 
	 * Operation fails if the transaction is invalid, the object is already
	 * defined, the root usergroup is not defined or the usergroup name is not
	 * allowed.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param userGroup
	 *                MxUserGroup object to add.
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxObjectPersistenceException
	 *                    If database object is already defined.
	 * @exception MxDuplicateUserException
	 *                    If database object is a duplicate usergroup.
	 * @exception MxInvalidUserGroupException
	 * @exception RemoteException
	 *                    If method fails
	 */

	public void addUserGroup(MxTransaction transaction, MxUserGroup userGroup)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxDuplicateUserException,
			MxInvalidUserGroupException;

	/**
	 * Returns a user object based on the specified object ID.<br><br>
	 * 
	 * Operation fails if the transaction is invalid, or the user is not defined
	 * within the database.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param userID
	 *                MxObjectID for identifying desired user.
	 * @return MxUser if requested object is found.
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxUndefinedUserException
	 *                    If requested user is NOT defined.
	 * @exception RemoteException
	 *                    If method fails
	 */

	public MxUser getUser(MxTransaction transaction, MxObjectID userID)
		throws RemoteException, MxInvalidTransactionException, MxUndefinedUserException;

	/**
	 * Returns a usergroup object based on the specified object ID.<br><br>
	 * 
	 * Operation fails if the transaction is invalid, or the usergroup is not
	 * defined within the database.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param userGroupID
	 *                MxObjectID for identifying desired usergroup.
	 * @return MxUserGroup if requested object is found.
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxUndefinedUserGroupException
	 *                    If requested usergroup is NOT defined.
	 * @exception RemoteException
	 *                    If method fails
	 */

	public MxUserGroup getUserGroup(MxTransaction transaction, MxObjectID userGroupID)
		throws RemoteException, MxInvalidTransactionException, MxUndefinedUserGroupException;

	/**
	 * Returns the default admin user.<br><br>
	 * 
	 * Operation fails if transaction is invalid.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @return MxUser that represents the admin user.
	 * @exception RemoteException
	 *                    If method fails
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 */

	public MxUser getDefaultAdminUser(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a user object based on the specified user key.<br><br>
	 * 
	 * Operation fails if the transaction is invalid, or ther user is not
	 * defined.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param userKey
	 *                User Key to identify the specified user in the database.
	 * @return MxUser if requested object is found.
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxUndefinedUserException
	 *                    If requested user is NOT defined.
	 * @exception RemoteException
	 *                    If method fails
	 */

	public MxUser getUserByKey(MxTransaction transaction, int userKey)
		throws RemoteException, MxInvalidTransactionException, MxUndefinedUserException;

	/**
	 * Returns a List of all user objects from all user groups.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method
	 * @return List of MxUser objects.
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */

	public List getUsers(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns all defined usergroup objects in the database
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @return List of all defined MxUserGroup objects.
	 * @exception MxInvalidTransactionException
	 *                    If the given transaction is invalid.
	 * @exception RemoteException
	 */

	public List getUserGroups(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a List of all user objects from all usergroups, based on the
	 * detail flag provided.<br><br>
	 * 
	 * If details are provided, this method returns a List of MxUser objects. If
	 * details are NOT provided, this method returns a List of user names.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method
	 * @param details
	 *                Flag to control what data to gather and return
	 * @return List of MxUser objects or user names.
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception RemoteException
	 */

	public List getUsers(MxTransaction transaction, boolean details)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Determine if the given user name is defined for this database
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param userName
	 *                MxUserName representing the member user for usergroup
	 * @return true if user name is defined
	 * @exception RemoteException
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 */

	public boolean isDefinedUserName(MxTransaction transaction, MxUserName userName)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Modifies the provided user object for a modify operation.<br><br>
	 * 
	 * Operation fails if the transaction is invalid, or the user does not exist,
	 * or the user is also the admin, or the username is invalid.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param user
	 *                MxUser to modify
	 * @exception RemoteException
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxUndefinedUserException
	 *                    If user is NOT defined.
	 * @exception MxInvalidUserException
	 * @exception MxInvalidOperationException
	 * @exception MxDuplicateUserException
	 * @exception MxObjectPersistenceException
	 */

	public void modifyUser(MxTransaction transaction, MxUser user)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxUndefinedUserException,
			MxInvalidUserException,
			MxInvalidOperationException,
			MxDuplicateUserException,
			MxObjectPersistenceException;

	/**
	 * Modifies the provided usergroup object for a modify operation.<br><br>
	 * 
	 * Operation fails if the transaction is invalid, or the usergroup does not
	 * exist, or the usergroup is also the root/admin, or the usergroup name is
	 * invalid.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param userGroup
	 *                MxUserGroup to modify
	 * @exception RemoteException
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxUndefinedUserGroupException
	 *                    If usergroup is NOT defined.
	 * @exception MxInvalidUserGroupException
	 * @exception MxInvalidOperationException
	 * @exception MxDuplicateUserException
	 * @exception MxObjectPersistenceException
	 */

	public void modifyUserGroup(MxTransaction transaction, MxUserGroup userGroup)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxUndefinedUserGroupException,
			MxInvalidUserGroupException,
			MxInvalidOperationException,
			MxDuplicateUserException,
			MxObjectPersistenceException;

	/**
	 * Modifies the active session user object for a modify operation.<br><br>
	 * 
	 * Operation fails if the transaction is invalid, or the user does not exist,
	 * or the user is also the admin, or the username is invalid.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param user
	 *                MxUser to modify
	 * @exception RemoteException
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxUndefinedUserException
	 *                    If user is NOT defined.
	 * @exception MxInvalidUserException
	 * @exception MxInvalidOperationException
	 * @exception MxDuplicateUserException
	 * @exception MxObjectPersistenceException
	 */

	public void modifySessionUser(MxTransaction transaction, MxUser user)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxUndefinedUserException,
			MxInvalidUserException,
			MxInvalidOperationException,
			MxDuplicateUserException,
			MxObjectPersistenceException;

	/**
	 * Deletes the object represented by the provided userID.
	 * 
	 * Operation fails if transaction is invalid or user is not defined.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param userID
	 *                MxObjectID of object to delete.
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxUndefinedObjectException
	 *                    If object is NOT defined.
	 * @exception MxObjectPersistenceException
	 * @exception RemoteException
	 *                    If method fails.
	 * @exception MxInvalidJobIDException
	 * @exception MxInvalidOperationException
	 */

	public void deleteUser(MxTransaction transaction, MxObjectID userID)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxUndefinedObjectException,
			MxObjectPersistenceException,
			MxInvalidOperationException,
			MxInvalidJobIDException;

	/**
	 * Deletes the object represented by the provided userGroupID.
	 * 
	 * Operation fails if transaction is invalid or usergroup is not defined.
	 * 
	 * @param transaction
	 *                The transaction to execute for this method.
	 * @param userGroupID
	 *                MxObjectID of object to delete.
	 * @exception MxInvalidTransactionException
	 *                    If transaction is invalid.
	 * @exception MxUndefinedObjectException
	 *                    If object is NOT defined.
	 * @exception MxObjectPersistenceException
	 * @exception RemoteException
	 *                    If method fails.
	 * @exception MxInvalidJobIDException
	 * @exception MxInvalidOperationException
	 * @exception MxDuplicateUserException
	 * @exception MxInvalidUserException
	 */

	public void deleteUserGroup(MxTransaction transaction, MxObjectID userGroupID)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxUndefinedObjectException,
			MxObjectPersistenceException,
			MxInvalidOperationException,
			MxInvalidJobIDException,
			MxInvalidUserException,
			MxDuplicateUserException;

	/**
	 * Get method to obtain MxObjectID of the template Administrator object
	 * 
	 * @param transaction
	 * @return MxObjectID of the template Administrator
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */
	public MxObjectID getAdministratorTemplateID(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;

	/**
	 * Get method to obtain MxObjectID of the template Operator object
	 * 
	 * @param transaction
	 * @return MxObjectID of the template Operator
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */
	public MxObjectID getOperatorTemplateID(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;

	/**
	 * Get method to obtain MxObjectID of the template User object
	 * 
	 * @param transaction
	 * @return MxObjectID of the template User
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */
	public MxObjectID getUserTemplateID(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;

}
