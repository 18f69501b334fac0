package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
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
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.List;

/**
 * Tool Controller Implementation.<br><br>
 * 
 * Implements the MxToolControllerIfc interface.
 * 
 * @see MxToolControllerIfc
 * 
 */

public class MxToolControllerImpl
	extends UnicastRemoteObject
	implements MxToolControllerIfc {

	/**
	 * Sole state of this class: each remote method forwards to this controller with its arguments
	 * unchanged, so validation, persistence and event firing all happen there.
	 */
	private MxToolController myController;

	/**
	 * 
	 * Constructor obtains the default MxToolController object.
	 * 
	 * @exception MxObjectPersistenceException
	 * @exception RemoteException
	 */
	public MxToolControllerImpl()
		throws MxObjectPersistenceException, RemoteException {
		// The default controller is fetched once here, during export. A persistence failure aborts
		// construction rather than leaving a remote object whose calls would fail on a null
		// controller. Unlike MxServerControllerImpl, none of the methods below are synchronized,
		// so concurrent RMI calls reach the controller in parallel and any thread safety must come
		// from the controller itself.
		myController = MxToolController.getDefaultController();
	}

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
			MxInvalidToolException {
		// Exceptions from the controller, such as duplicate, invalid or undefined user and
		// toolbox, propagate to the remote caller unchanged; nothing is caught or translated here.
		myController.addTool(transaction, toolObject);
	}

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
			MxUndefinedToolBoxException {
		// The three-argument form is kept as its own remote method; it does not route through the
		// four-argument form with a default for forced, so the controller decides what an unforced
		// modify means.
		myController.modifyTool(transaction, toolObject, ignoreToolBoxes);
	}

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
			MxUndefinedToolBoxException {
		// The forced flag is passed straight through; whether the user is prompted or the change
		// goes ahead is decided entirely by the controller.
		myController.modifyTool(transaction, toolObject, ignoreToolBoxes, forced);
	}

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
			MxUndefinedToolException {
		// The two-argument delete goes to the controller's own two-argument overload, so whatever
		// default applies when forced is omitted is set there, not here.
		myController.deleteTool(transaction, toolID);
	}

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
			MxUndefinedToolException {
		// Per the interface contract, forced set to true asks the controller not to fail on
		// referential integrity violations; this method only forwards the flag.
		myController.deleteTool(transaction, toolID, forced);
	}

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
			MxUndefinedToolException {
		// An unknown ID surfaces as MxUndefinedToolException from the controller; no null result
		// is produced here.
		return myController.getTool(transaction, toolID);
	}

	/**
	 * Returns the list of defined tool names.
	 * 
	 * @return list of defined tool names
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */

	public List getToolNames(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException {
		return myController.getToolNames(transaction);
	}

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
		throws MxInvalidTransactionException, RemoteException {
		return myController.getToolIDs(transaction);
	}

	/**
	 * Returns a list of all defined MxTool objects.
	 * 
	 * @return list of all defined MxTool objects.
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */

	public List getTools(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException {
		return myController.getTools(transaction);
	}

	/**
	 * Returns a list of defined tool group names in the current catalog
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @return List of defined tool group names
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */

	public List getToolGroupNames(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException {
		return myController.getToolGroupNames(transaction);
	}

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
	 * @exception RemoteException
	 */

	public List getToolGroupMemberToolNames(
		MxTransaction transaction,
		String toolGroupName)
		throws MxInvalidTransactionException, RemoteException {
		// Both tool-group member methods share one controller call; the final argument true
		// selects member names. Swapping the flag with the IDs variant would return the wrong
		// element type to callers that cast list entries.
		return myController.getToolGroupMembers(
			transaction,
			toolGroupName,
			true);
	}

	/**
	 * Returns a list of defined tool group member IDs in the current catalog for
	 * the specified tool group
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @param toolGroupName
	 *            name of the tool group to query
	 * @return List of defined tool group member IDs
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */

	public List getToolGroupMemberToolIDs(
		MxTransaction transaction,
		String toolGroupName)
		throws MxInvalidTransactionException, RemoteException {
		// Same controller call as the names variant with the flag set to false, which returns
		// member IDs instead of names.
		return myController.getToolGroupMembers(
			transaction,
			toolGroupName,
			false);
	}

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
		throws MxInvalidTransactionException, RemoteException {
		// Result comes from the controller for the given transaction; a false answer does not
		// reserve the name, so a later add can still fail with MxDuplicateToolException.
		return myController.isDefinedToolName(transaction, toolName);
	}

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
		throws RemoteException, MxInvalidTransactionException {
		return myController.getToolNamesForSessionUser(transaction);
	}

	/**
	 * Returns a list of valid tool IDs for the given session user
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @return a List of valid tool IDs for the given session user
	 * @exception MxInvalidTransactionException
	 * @exception RemoteException
	 */

	public List getToolIDsForSessionUser(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException {
		return myController.getToolIDsForSessionUser(transaction);
	}

	/**
	 * Returns a list of valid tools for the given session user
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @return a List of valid MxTool objects for the given session user
	 * @exception RemoteException
	 * @exception MxInvalidTransactionException
	 * @exception MxInvalidUserException
	 * @exception MxUndefinedUserException
	 */

	public List getToolsForSessionUser(MxTransaction transaction)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxInvalidUserException,
			MxUndefinedUserException {
		return myController.getToolsForSessionUser(transaction);
	}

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
	 * @exception RemoteException
	 */

	public List getToolsForSessionUserByType(
		MxTransaction transaction,
		String toolType)
		throws RemoteException, MxInvalidTransactionException {
		// The tool type string is forwarded as given; matching rules, including for null or empty
		// values, belong to the controller.
		return myController.getToolsForSessionUserByType(transaction, toolType);
	}

	/**
	 * Returns a list of MxTool objects for the session user and a list of
	 * specified nodes.
	 * 
	 * @param transaction
	 *            the MxTransaction to use
	 * @param nodeIDList
	 *            the list of MxObjectIDs for which we want to gather the tools
	 * @return a List of tools for the session user and nodes.
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 * @exception RemoteException
	 */

	public List getToolsForSessionUserAndNodes(
		MxTransaction transaction,
		Collection nodeIDList)
		throws RemoteException, MxInvalidTransactionException {
		// The node collection is handed over as is; its elements are expected to be MxObjectIDs,
		// and an empty collection is not special-cased here.
		return myController.getToolsForSessionUserAndNodes(
			transaction,
			nodeIDList);
	}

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
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 * @exception MxUndefinedNodeGroupException
	 *                MxUndefinedNodeGroupException if the given node group ID
	 *                is not a defined node group in the database
	 */

	public List getToolsForSessionUserAndNodeGroups(
		MxTransaction transaction,
		Collection nodeGroupIDList)
		throws
			RemoteException,
			MxInvalidTransactionException,
			MxUndefinedNodeGroupException {
		// Node group IDs are forwarded unchecked; an unknown group is reported by the controller
		// as MxUndefinedNodeGroupException.
		return myController.getToolsForSessionUserAndNodeGroups(
			transaction,
			nodeGroupIDList);
	}

	/**
	 * Returns a list of failure reason descriptions for the given tool and
	 * specification of nodes
	 * 
	 * @param transaction
	 * @param toolID
	 * @param nodeIDList
	 * @return List of failure reasons for NOT having a valid tool to run for the
	 *         tool and nodes specified
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException if the given tool ID is not a
	 *                defined tool in the database
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 */

	public List getFailureReasonsForToolAndNodes(
		MxTransaction transaction,
		MxObjectID toolID,
		java.util.Collection nodeIDList)
		throws MxInvalidTransactionException, MxUndefinedToolException {
		// This implementation declares no RemoteException, which Java allows for an override
		// narrowing the interface's throws clause; remote callers still see transport failures
		// through the interface signature.
		return myController.getFailureReasonsForToolAndNodes(
			transaction,
			toolID,
			nodeIDList);
	}

	/**
	 * Returns a list of failure reason descriptions for the given tool and
	 * specification of node group
	 * 
	 * @param transaction
	 * @param toolID
	 * @param nodeGroupIDList
	 * @return List of failure reasons for NOT having a valid tool to run for the
	 *         tool and node group specified
	 * @exception MxUndefinedNodeGroupException
	 *                MxUndefinedNodeGroupException if the given node group ID
	 *                is not a defined node group in the database
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException if the given tool ID is not a
	 *                defined tool in the database
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 */

	public List getFailureReasonsForToolAndNodeGroups(
		MxTransaction transaction,
		MxObjectID toolID,
		java.util.Collection nodeGroupIDList)
		throws
			MxInvalidTransactionException,
			MxUndefinedNodeGroupException,
			MxUndefinedToolException {
		// As with the nodes variant, an undefined tool or node group is reported through the
		// controller's exceptions rather than an empty list.
		return myController.getFailureReasonsForToolAndNodeGroups(
			transaction,
			toolID,
			nodeGroupIDList);
	}

	/**
	 * Returns a list of failure reason descriptions for the given tool and node
	 * query
	 * 
	 * @param transaction
	 * @param toolID
	 * @param nodeQueryID
	 * @return List of failure reasons for NOT having a valid tool to run for the
	 *         tool and node query specified
	 * @exception MxInvalidTransactionException
	 *                MxInvalidTransactionException if the given transaction is
	 *                invalid
	 * @exception MxUndefinedToolException
	 *                MxUndefinedToolException if the given tool ID is not a
	 *                defined tool in the database
	 */

	public List getFailureReasonsForToolAndQuery(
		MxTransaction transaction,
		MxObjectID toolID,
		int nodeQueryID)
		throws MxInvalidTransactionException, MxUndefinedToolException {
		// The node query is identified by an int key and forwarded unchanged; no range check is
		// made here.
		return myController.getFailureReasonsForToolAndQuery(
			transaction,
			toolID,
			nodeQueryID);
	}

	/**
	 * Performs add listener operation.
	 * 
	 * @param listener
	 * @throws RemoteException
	 */
	public void addListener(MxRemoteEventListener listener)
		throws RemoteException {
		// Listener registration is delegated, so listeners end up on the shared default controller
		// rather than on this remote object.
		myController.addListener(listener);
	}

	/**
	 * Performs remove listener operation.
	 * 
	 * @param listener
	 * @throws RemoteException
	 */
	public void removeListener(MxRemoteEventListener listener)
		throws RemoteException {
		// Removal is delegated to the same controller that holds the registration.
		myController.removeListener(listener);
	}

}
