/*
 * Declares the client operations for users and user groups: adding them, optionally under a parent
 * group, deleting, modifying and reading them one at a time or as lists, fetching three template
 * object IDs, and turning member-group IDs into display text. Every operation declares
 * MxFailedAuthenticationException and MxInvalidTransactionException, so a caller always handles
 * both. The remaining declared exceptions show, for each call, which lookup, duplicate, validation
 * or persistence failures an implementation may report.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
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
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;

public interface MxUserClient extends MxClient
{
	/**
	 * Adds a user with no parent group given; the overload below also takes a parent group ID.
	 */
	public void addUser(MxUser newUser)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, 
			MxObjectPersistenceException,
			MxDuplicateUserException,
			MxInvalidUserException;
	
	public void addUserGroup(MxUserGroup newUserGroup)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, 
			MxObjectPersistenceException,
			MxDuplicateUserException,
			MxInvalidUserGroupException;
	
	/**
	 * Declares MxUndefinedObjectException, which the form without a parent group does not, so a
	 * parent ID that cannot be resolved is reported through it.
	 */
	public void addUser(MxUser newUser, MxObjectID parentGroup)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, 
			MxObjectPersistenceException,
			MxDuplicateUserException,
			MxInvalidUserException,
			MxUndefinedObjectException;
	
	/**
	 * Declares MxDuplicateUserException for a group as well as for a user, so groups and users may
	 * share one name check.
	 */
	public void addUserGroup(MxUserGroup newUserGroup, MxObjectID parentGroup)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, 
			MxObjectPersistenceException,
			MxDuplicateUserException,
			MxInvalidUserGroupException,
			MxUndefinedObjectException;
	
	/**
	 * Besides lookup and persistence failures, declares MxInvalidJobIDException from the SSH
	 * client package.
	 */
	public void deleteUser(MxObjectID usrID)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxUndefinedObjectException,
			MxObjectPersistenceException, 
			MxInvalidOperationException,
			MxInvalidJobIDException;

	/**
	 * Deleting a group declares the widest set here, adding MxInvalidUserException and
	 * MxDuplicateUserException to the exceptions declared for deleteUser.
	 */
	public void deleteUserGroup(MxObjectID grpID)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxUndefinedObjectException,
			MxObjectPersistenceException, 
			MxInvalidOperationException,
			MxInvalidJobIDException,
			MxInvalidUserException,
			MxDuplicateUserException;

	/**
	 * Returns a boolean and declares no lookup exception, so an unknown name shows up as a result,
	 * not as a failure.
	 */
	public boolean isDefinedUserName(MxUserName checkName)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException;

	public void modifyUser(MxUser modifiedUser)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, 
			MxUndefinedUserException,
			MxInvalidUserException, 
			MxInvalidOperationException,
			MxDuplicateUserException, 
			MxObjectPersistenceException;
	public void modifyUserGroup(MxUserGroup modifiedUserGroup)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, 
			MxUndefinedUserGroupException,
			MxInvalidUserGroupException, 
			MxInvalidOperationException,
			MxDuplicateUserException, 
			MxObjectPersistenceException;

	/**
	 * Declares exactly the same exceptions as modifyUser, but takes no ID from the caller's choice
	 * of user.
	 */
	public void modifySessionUser(MxUser modifiedUser)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, 
			MxUndefinedUserException,
			MxInvalidUserException, 
			MxInvalidOperationException,
			MxDuplicateUserException, 
			MxObjectPersistenceException;

	/**
	 * The parameter is named grpID but the method returns an MxUser and declares
	 * MxUndefinedUserException.
	 */
	public MxUser getUser(MxObjectID grpID)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxUndefinedUserException;
	
	public MxUserGroup getUserGroup(MxObjectID grpID)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxUndefinedUserGroupException;
	
	public MxUser getDefaultAdminUser()
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException;
	
	/**
	 * Looks up by an int key instead of an object ID, with the same undefined-user failure.
	 */
	public MxUser getUserByKey(int key)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxUndefinedUserException;

	public List getUsers() 
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException;

	/**
	 * The flag picks which users are listed by their locked state; the no-argument form takes
	 * none.
	 */
	public List getUsers(boolean locked) 
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException;
	
	public List getUserGroups()
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException;

	/**
	 * This and the two getters below return only object IDs, not template objects, and declare no
	 * lookup exception.
	 */
	public MxObjectID getAdministratorTemplateID()
			throws MxInvalidTransactionException, 
			MxFailedAuthenticationException;
	
	public MxObjectID getOperatorTemplateID()
			throws MxInvalidTransactionException, 
			MxFailedAuthenticationException;
	
	public MxObjectID getUserTemplateID()
			throws MxInvalidTransactionException, 
			MxFailedAuthenticationException;
	
	/**
	 * Takes an array of group IDs and returns one String; MxUndefinedUserGroupException is the
	 * declared failure for a group that cannot be resolved.
	 */
	public String translateMemberGroupsForDisplay (MxObjectID[] memberGroups) 
			throws MxFailedAuthenticationException, 
			MxInvalidTransactionException, 
			MxUndefinedUserGroupException;
}
