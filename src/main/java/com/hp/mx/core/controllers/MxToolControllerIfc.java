package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxDuplicateToolException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Tool Controller Interface.<br><br>
 * 
 * Provides remotely accessible method for accessing and manipulating
 * MxTool and MxManagedApplication objects.
 * 
 * @see MxTool
 * 
 */

public interface MxToolControllerIfc extends MxControllerIfc {

	/**
	 * Adds a tool using the provided transaction.
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * 
	 * @param toolObject
	 *            the tool object to add.
	 * 
	 * @exception RemoteException
	 *                RemoteException
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException
	 * @exception MxObjectPersistenceException
	 *                MxObjectPersistenceException
	 * @exception MxUndefinedUserException
	 *                MxUndefinedUserException
	 * @exception MxUndefinedToolBoxException
	 *                MxUndefinedToolBoxException
	 * @exception MxDuplicateToolException
	 * @exception MxInvalidToolException
	 *                MxInvalidToolException
	 * 
	 * @see MxTransaction
	 * @see MxTool
	 */

	public void addTool(MxTransaction transaction, MxTool toolObject)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxUndefinedUserException,
			MxUndefinedToolBoxException,
			MxDuplicateToolException,
			MxInvalidToolException;

	/**
	 * Modifies the given tool object using the given transaction.
	 * 
	 * @param transaction
	 *            transaction to use
	 * @param toolObject
	 *            tool object to change
	 * @param ignoreToolBoxes
	 *            true if tool boxes are to be ignored
	 * 
	 * @exception RemoteException
	 *                RemoteException
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException
	 * @exception MxObjectPersistenceException
	 *                MxObjectPersistenceException
	 * @exception MxInvalidToolException
	 *                MxInvalidToolException
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException
	 * @exception MxUndefinedUserException
	 *                MxUndefinedUserException
	 * @exception MxUndefinedToolBoxException
	 *                MxUndefinedToolBoxException
	 * 
	 * @see MxTransaction
	 * @see MxTool
	 */

	public void modifyTool(
		MxTransaction transaction,
		MxTool toolObject,
		boolean ignoreToolBoxes)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxInvalidToolException,
			MxUndefinedToolException,
			MxUndefinedUserException,
			MxUndefinedToolBoxException;

	/**
	 * Modifies the given tool object using the given transaction and specifying
	 * wether the operation is to to be forced without prompting on a confirm
	 * dialog
	 * 
	 * @param transaction
	 *            transaction to use
	 * @param toolObject
	 *            tool object to change
	 * @param ignoreToolBoxes
	 *            true if tool boxes are to be ignored
	 * @param forced
	 *            true if operation is to be forced without prompting the user.
	 * 
	 * @exception RemoteException
	 *                RemoteException
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException
	 * @exception MxObjectPersistenceException
	 *                MxObjectPersistenceException
	 * @exception MxInvalidToolException
	 *                MxInvalidToolException
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException
	 * @exception MxUndefinedUserException
	 *                MxUndefinedUserException
	 * @exception MxUndefinedToolBoxException
	 *                MxUndefinedToolBoxException
	 * 
	 * @see MxTransaction
	 * @see MxTool
	 */

	public void modifyTool(
		MxTransaction transaction,
		MxTool toolObject,
		boolean ignoreToolBoxes,
		boolean forced)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxInvalidToolException,
			MxUndefinedToolException,
			MxUndefinedUserException,
			MxUndefinedToolBoxException;

	/**
	 * Deletes the tool represented by the provided toolID using the provided
	 * transaction.
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * 
	 * @param toolID
	 *            the MxObjectID of the tool to delete.
	 * 
	 * @exception RemoteException
	 *                RemoteException
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException
	 * @exception MxObjectPersistenceException
	 *                MxObjectPersistenceException
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException
	 * 
	 * @see MxTransaction
	 * @see MxObjectID
	 */

	public void deleteTool(MxTransaction transaction, MxObjectID toolID)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxUndefinedToolException;

	/**
	 * Deletes the tool represented by the provided toolID using the provided
	 * transaction without prompting the user.
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * 
	 * @param toolID
	 *            the MxObjectID of the tool to delete.
	 * @param forced
	 *            specifies wether or not to force this operation without failing
	 *            for referential integrity violations
	 * 
	 * @exception RemoteException
	 *                RemoteException
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException
	 * @exception MxObjectPersistenceException
	 *                MxObjectPersistenceException
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException
	 * 
	 * @see MxTransaction
	 * @see MxObjectID
	 */

	public void deleteTool(
		MxTransaction transaction,
		MxObjectID toolID,
		boolean forced)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxUndefinedToolException;

	/**
	 * Returns a tool object based on the provided tool ID and return that tool
	 * obkect
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @param toolID
	 *            ID of the tool to retrieve
	 * 
	 * @return MxTool the tool object requested by the toolID parameter
	 * 
	 * @exception RemoteException
	 *                RemoteException
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException
	 * 
	 * @see MxTransaction
	 */

	public MxTool getTool(MxTransaction transaction, MxObjectID toolID)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxUndefinedToolException;

	/**
	 * Returns the list of defined tool names.
	 * 
	 * @return list of defined tool names
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */

	public List getToolNames(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a list of tool IDs based on the provided transaction.
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * 
	 * @return List the list of tool IDs
	 * 
	 * @exception RemoteException
	 *                RemoteException
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException
	 * 
	 * @see MxObjectID
	 */

	public List getToolIDs(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a list of all defined MxTool objects.
	 * 
	 * @return list of all defined MxTool objects.
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */

	public List getTools(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a list of defined tool group names in the current catalog
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @return List of defined tool group names
	 * @exception MxInvalidTransactionException
	 *            MxInvalidTransactionException if the given transaction is
	 *            invalid
	 * @exception RemoteException
	 */

	public List getToolGroupNames(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a list of defined tool group member names in the current catalog
	 * for the specified tool group
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @param toolGroupName
	 *            name of the tool group to query
	 * @return List of defined tool group member names
	 * @exception MxInvalidTransactionException
	 *            MxInvalidTransactionException if the given transaction is
	 *            invalid
	 * @exception RemoteException
	 */

	public List getToolGroupMemberToolNames(
		MxTransaction transaction,
		String toolGroupName)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a list of defined tool group member IDs in the current catalog
	 * for the specified tool group
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @param toolGroupName
	 *            name of the tool group to query
	 * @return List of defined tool group member IDs
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 * @exception RemoteException
	 */

	public List getToolGroupMemberToolIDs(
		MxTransaction transaction,
		String toolGroupName)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns true if the given file tool name is already defined for this
	 * database
	 * 
	 * @param toolName
	 *            MxToolName the name of tool to check
	 * @return true if tool name is defined
	 */

	public boolean isDefinedToolName(
		MxTransaction transaction,
		MxToolName toolName)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a list of tool names for the given session user.
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * 
	 * @return List the list of tools for the given session user.
	 * 
	 * @exception RemoteException
	 *                RemoteException
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException
	 * 
	 * @see MxTransaction
	 */

	public List getToolNamesForSessionUser(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a list of valid tool IDs for the given session user
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @return a List of valid tool IDs for the given session user
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 * @exception RemoteException
	 */

	public List getToolIDsForSessionUser(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a list of valid tools for the given session user
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @return a List of valid MxTool objects for the given session user
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 * @exception MxInvalidUserException
	 *                MxInvalidUserException
	 * @exception MxUndefinedUserException
	 *                MxUndefinedUserException
	 * @exception RemoteException
	 */

	public List getToolsForSessionUser(MxTransaction transaction)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxInvalidUserException,
			MxUndefinedUserException;

	/**
	 * Returns a list of tools for the session user of a particular applications
	 * type.
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @param toolType
	 *            name of the application to query for
	 * @return List of tools to return.
	 * @exception MxInvalidTransactionException
	 *            MxInvalidTransactionException if the given transaction is
	 *            invalid
	 * @exception RemoteException
	 */

	public List getToolsForSessionUserByType(
		MxTransaction transaction,
		String toolType)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a list of MxTool objects for the session user and a a list of
	 * specified nodes.
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @param nodeIDList
	 *            the list of MxObjectIDs for which we want to gather the tools
	 * 
	 * @return a List of tools for the session user and nodes.
	 * 
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 * @exception RemoteException
	 */

	public List getToolsForSessionUserAndNodes(
		MxTransaction transaction,
		Collection nodeIDList)
		throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns a list of MxTool objects for the session user and a list of
	 * specified node groups.
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @param nodeGroupIDList
	 *            list of MxObjectIDs for which we want to gather the tools
	 * @return a List of tools for the session user and node group.
	 * @exception MxInvalidTransactionException
	 *            MxInvalidTransactionException if the given transaction is
	 *            invalid
	 * @exception RemoteException
	 * @exception MxUndefinedNodeGroupException
	 */

	public List getToolsForSessionUserAndNodeGroups(
		MxTransaction transaction,
		Collection nodeGroupIDList)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxUndefinedNodeGroupException;

	/**
	 * Returns a list of failure reason descriptions for the given tool and
	 * specification of nodes
	 * 
	 * @param transaction
	 * @param toolID
	 * @param nodeIDList
	 * @return List of failure reasons for NOT having a valid tool to run for
	 *         the tool and nodes specified
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException if the given tool ID is not a
	 *                defined tool in the database
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 * @exception RemoteException
	 */

	public List getFailureReasonsForToolAndNodes(
		MxTransaction transaction,
		MxObjectID toolID,
		java.util.Collection nodeIDList)
		throws RemoteException, MxInvalidTransactionException, MxUndefinedToolException;

	/**
	 * Returns a list of failure reason descriptions for the given tool and
	 * specification of node group
	 * 
	 * @param transaction
	 * @param toolID
	 * @param nodeGroupIDList
	 * @return List of failure reasons for NOT having a valid tool to run for
	 *         the tool and node group specified
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 * @exception MxUndefinedNodeGroupException
	 *                MxUndefinedNodeGroupException if the given node group ID
	 *                is not a defined node group in the database
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException if the given tool ID is not a
	 *                defined tool in the database
	 * @exception RemoteException
	 */

	public List getFailureReasonsForToolAndNodeGroups(
		MxTransaction transaction,
		MxObjectID toolID,
		java.util.Collection nodeGroupIDList)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxUndefinedNodeGroupException,
			MxUndefinedToolException;

	/**
	 * Returns a list of failure reason descriptions for the given tool and node
	 * query
	 * 
	 * @param transaction
	 * @param toolID
	 * @param nodeQueryID
	 * @return List of failure reasons for NOT having a valid tool to run for
	 *         the tool and node query specified
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException if the given tool ID is not a
	 *                defined tool in the database
	 * @exception RemoteException
	 */

	public List getFailureReasonsForToolAndQuery(
		MxTransaction transaction,
		MxObjectID toolID,
		int nodeQueryID)
		throws RemoteException, MxInvalidTransactionException, MxUndefinedToolException;

}
