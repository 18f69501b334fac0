package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxDuplicateToolException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolManager;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.toolmanager.filter.MxNodeToolFilter;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The tool controller class for the Core: adds, modifies and removes tools, and lists the tools
 * that a user may run, on given nodes or node groups, with the reasons why a tool does not fit
 * a node.
 */
public class MxToolController extends MxController
{
	/******************************************************************************
	 *
	 * Static Data Members
	 *
	 ******************************************************************************/

	private static final MxTracer DEBUG = new MxTracer(MxToolController.class);

	private static MxToolController ourController;

	/******************************************************************************
	 *
	 * Data Members
	 *
	 ******************************************************************************/

	private MxToolManager myManager;

	private MxToolBoxManager myToolBoxManager;

	private MxAuthorizationManager myAuthorizationManager;

	private MxUserController myUserController;

	private MxNodeController myNodeController;

	private MxNodeGroupController myNodeGroupController;

	private MxGroupController myGroupController;

	/******************************************************************************
	 *
	 * Constructors
	 *
	 ******************************************************************************/

	/**
	 * Constructor. Do not call directly. This object is a process-wide singleton.
	 *
	 * @see #getDefaultController()
	 */
	private MxToolController() throws MxObjectPersistenceException
	{
		String METHOD_NAME = "MxToolController()";
		DEBUG.enter(METHOD_NAME);

		mySessionManager       = MxSessionManager.getDefaultManager();
		myManager              = MxToolManager.getDefaultManager();
		myToolBoxManager       = MxToolBoxManager.getDefaultManager();
		myAuthorizationManager = MxAuthorizationManager.getDefaultManager();
		// The controller passes the events of the tool manager on to its own listeners.
		myManager.addListener(this);

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * The static factory method which retrieves the default controller for the current process.
	 *
	 * @return MxToolController
	 * @throws MxObjectPersistenceException
	 */
	public static synchronized MxToolController getDefaultController()
			throws MxObjectPersistenceException
	{
		// The method is synchronized, so concurrent first calls create only one instance.
		if ( null == ourController ) {
			ourController = new MxToolController();
			try {
				// The controller references are set only after the instance is stored. If that
				// step fails, the field is reset, so the next call builds a new instance and never
				// returns one with unset references.
				ourController.initControllerReferences();
			} catch ( MxObjectPersistenceException e ) {
				ourController = null;
				throw e;
			}
		}
		return ourController;
	}// end-method

	/**
	 * Initialize the controller references that we need to delegate to.
	 */
	private void initControllerReferences()
		throws MxObjectPersistenceException
	{
		myUserController      = MxUserController.getDefaultController();
		myNodeController      = MxNodeController.getDefaultController();
		myNodeGroupController = MxNodeGroupController.getDefaultController();
		myGroupController     = MxGroupController.getDefaultController();
	}// end-method

	/******************************************************************************
	 *
	 * Adding, modifying and removing tools
	 *
	 ******************************************************************************/

	/**
	 * Add the specified tool to the Core. The names of its owner and of its toolboxes are
	 * resolved first.
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolObject  the tool to add
	 */
	public void addTool( MxTransaction transaction, MxTool toolObject )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxUndefinedUserException, MxUndefinedToolBoxException,
				   MxDuplicateToolException, MxInvalidToolException
	{
		String METHOD_NAME = "addTool(MxTransaction,MxTool)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolObject,  METHOD_NAME, 1, "com.hp.mx.core.toolmanager.MxTool");

		DEBUG.log("Tool Name: " + toolObject.getNameString());

		// The log object is made before the try, so every failure below can be recorded against
		// it, even one from verifying the transaction.
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_TOOL);
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOL_CREATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolObject.getNameString());

			resolveOwner(toolObject);
			resolveToolBoxes(toolObject);

			// The creator and last modifier are both the session user, whatever the incoming tool
			// held.
			toolObject.setCreatedBy(sessionUser.getNameString());
			toolObject.setModifiedBy(sessionUser.getNameString());
			toolObject.setTransaction(transaction);
			myManager.add(toolObject);

			// The success is logged and the session updated only after the manager has stored the
			// tool. A failure in add leaves the session unchanged.
			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxDuplicateToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * Modify the specified tool. Its revision must be newer than the stored one.
	 *
	 * @param transaction     the transaction context associated with the request
	 * @param toolObject      the changed tool
	 * @param ignoreToolBoxes true to keep the stored toolbox assignments of the tool
	 */
	public void modifyTool( MxTransaction transaction, MxTool toolObject, boolean ignoreToolBoxes )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxInvalidToolException, MxUndefinedToolException,
				   MxUndefinedUserException, MxUndefinedToolBoxException
	{
		// The manager's default modify refuses a revision that is not newer than the stored one.
		modifyTool(transaction, toolObject, ignoreToolBoxes, null,
				   "modifyTool(MxTransaction,MxTool,boolean)");
	}// end-method

	/**
	 * Modify the specified tool.
	 *
	 * @param transaction     the transaction context associated with the request
	 * @param toolObject      the changed tool
	 * @param ignoreToolBoxes true to keep the stored toolbox assignments of the tool
	 * @param forced          true to accept a revision that is not newer than the stored one
	 */
	public void modifyTool( MxTransaction transaction, MxTool toolObject, boolean ignoreToolBoxes,
							boolean forced )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxInvalidToolException, MxUndefinedToolException,
				   MxUndefinedUserException, MxUndefinedToolBoxException
	{
		modifyTool(transaction, toolObject, ignoreToolBoxes, Boolean.valueOf(forced),
				   "modifyTool(MxTransaction,MxTool,boolean,boolean)");
	}// end-method

	private void modifyTool( MxTransaction transaction, MxTool toolObject, boolean ignoreToolBoxes,
							 Boolean forced, String METHOD_NAME )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxInvalidToolException, MxUndefinedToolException,
				   MxUndefinedUserException, MxUndefinedToolBoxException
	{
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolObject,  METHOD_NAME, 1, "com.hp.mx.core.toolmanager.MxTool");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TOOL);
		try {
			// The stored tool is read before the privilege check, so an unknown object ID fails
			// with MxUndefinedToolException. Ownership then comes from the stored copy, not from
			// the owner set in the changed tool.
			MxTool storedTool = myManager.read(toolObject.getObjectID());
			MxUser sessionUser = verifyToolModification(transaction, storedTool);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolObject.getObjectID().logString());

			resolveOwner(toolObject);
			// With ignoreToolBoxes, the stored assignments overwrite those of the changed tool,
			// and its unresolved toolbox names are dropped unread.
			if (ignoreToolBoxes) {
				toolObject.replaceToolBoxes(storedTool.getToolBoxes());
				toolObject.setUnresolvedToolBoxList(null);
			}
			else {
				resolveToolBoxes(toolObject);
			}

			toolObject.setModifiedBy(sessionUser.getNameString());
			toolObject.setTransaction(transaction);
			// A null flag means the public overload without a forced argument was called, so the
			// manager's own default modify is used.
			if (null == forced) {
				myManager.modify(toolObject);
			}
			else {
				myManager.modify(toolObject, forced.booleanValue());
			}

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * Replace the stored definition of a tool with a new definition of the same name, as the
	 * set-up does when a tool file is read again. The new definition takes the object ID of the
	 * stored tool.
	 *
	 * @param transaction     the transaction context associated with the request
	 * @param toolObject      the new definition
	 * @param ignoreToolBoxes true to keep only the stored toolbox assignments; false to add the
	 *                        toolboxes of the new definition to them
	 * @param forced          true to accept a revision that is not newer than the stored one
	 */
	public void upgradeTool( MxTransaction transaction, MxTool toolObject, boolean ignoreToolBoxes,
							 boolean forced )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxInvalidToolException, MxUndefinedToolException,
				   MxUndefinedUserException, MxUndefinedToolBoxException
	{
		String METHOD_NAME = "upgradeTool(MxTransaction,MxTool,boolean,boolean)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolObject,  METHOD_NAME, 1, "com.hp.mx.core.toolmanager.MxTool");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TOOL);
		try {
			// The stored tool is found by the name of the new definition, not by its object ID.
			MxTool storedTool = myManager.read(new MxObjectID(toolObject.getName()));
			MxUser sessionUser = verifyToolModification(transaction, storedTool);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolObject.getNameString());

			// The object ID and GUID of the stored tool are taken over so that modify replaces the
			// stored record instead of describing a new one.
			toolObject.setObjectID(storedTool.getObjectID());
			toolObject.setGUID(storedTool.getGUID());
			resolveOwner(toolObject);
			if (ignoreToolBoxes) {
				toolObject.replaceToolBoxes(storedTool.getToolBoxes());
				toolObject.setUnresolvedToolBoxList(null);
			}
			else {
				// Names are resolved to IDs before the merge, so the stored assignments are
				// combined with resolved IDs only.
				resolveToolBoxes(toolObject);
				toolObject.mergeToolBoxes(storedTool.getToolBoxes());
			}

			toolObject.setModifiedBy(sessionUser.getNameString());
			toolObject.setTransaction(transaction);
			myManager.modify(toolObject, forced);

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * Remove the specified tool from the Core. The scheduled tasks that use it stay.
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolID      the ID of the tool to remove
	 */
	public void deleteTool( MxTransaction transaction, MxObjectID toolID )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxUndefinedToolException
	{
		deleteTool(transaction, toolID, false, "deleteTool(MxTransaction,MxObjectID)");
	}// end-method

	/**
	 * Remove the specified tool from the Core.
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolID      the ID of the tool to remove
	 * @param forced      true to remove the scheduled tasks that use the tool as well
	 */
	public void deleteTool( MxTransaction transaction, MxObjectID toolID, boolean forced )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxUndefinedToolException
	{
		deleteTool(transaction, toolID, forced, "deleteTool(MxTransaction,MxObjectID,boolean)");
	}// end-method

	private void deleteTool( MxTransaction transaction, MxObjectID toolID, boolean forced,
							 String METHOD_NAME )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxUndefinedToolException
	{
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolID,      METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_TOOL);
		try {
			MxTool tool = myManager.read(toolID);
			MxUser sessionUser = verifyToolModification(transaction, tool);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolID.logString());

			// The transaction is attached to the tool before the delete, so the manager's delete
			// runs in the request's context.
			tool.setTransaction(transaction);
			// Unless forced, the scheduled tasks that use the tool are left in place.
			myManager.delete(tool, forced);

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * A user may change a tool with the tool modification privilege, or, with the privilege to
	 * change the tools he owns, a tool that he owns.
	 *
	 * @return the session user
	 */
	private MxUser verifyToolModification( MxTransaction transaction, MxTool tool )
			throws MxInvalidTransactionException
	{
		MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
		// Ownership is judged on the stored tool. A tool with no owner can be changed only with
		// the general tool modification privilege.
		boolean isOwner = (null != tool.getOwnedByID())
						  && tool.getOwnedByID().equals(sessionUser.getObjectID());
		// The transaction was already checked without a privilege. Only a user who neither owns
		// the tool nor holds the by-owner privilege is checked again, this time against
		// TOOL_MODIFICATION_PRIVILEGE.
		if (!(isOwner && sessionUser.hasPrivilege(MxSubjectPrivilege.TOOL_MODIFICATION_BY_OWNER_PRIVILEGE))) {
			sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOL_MODIFICATION_PRIVILEGE);
		}
		return sessionUser;
	}

	/**
	 * Replaces the owner of a tool, which may be known only by its name, with the stored user.
	 */
	private void resolveOwner( MxTool toolObject ) throws MxUndefinedUserException
	{
		MxObjectID ownerID = toolObject.getOwnedByID();
		// A tool without an owner is left as it is. An owner that is not a defined user fails the
		// whole request with MxUndefinedUserException.
		if (null != ownerID) {
			MxUser owner = myUserController.getUser(ownerID);
			// The owner ID is replaced with the ID of the stored user, so a tool always keeps the
			// stored ID of its owner.
			toolObject.setOwnedByID(owner.getObjectID());
		}
	}

	/**
	 * Assigns to a tool the toolboxes that it names but does not yet hold by ID.
	 */
	private void resolveToolBoxes( MxTool toolObject ) throws MxUndefinedToolBoxException
	{
		// A null list means the tool names no toolboxes to resolve, and the tool keeps the IDs it
		// already holds.
		List unresolved = toolObject.getUnresolvedToolBoxList();
		if (null == unresolved) {
			return;
		}
		for (int i = 0; i < unresolved.size(); i++) {
			MxToolBoxName toolBoxName = (MxToolBoxName) unresolved.get(i);
			// An undefined toolbox name throws here. The IDs added before it stay on the tool, and
			// the unresolved list is not cleared.
			MxToolBox toolBox = myToolBoxManager.read(new MxObjectID(toolBoxName));
			// A toolbox named twice, or already held by ID, is added only once.
			if (!toolObject.hasToolBox(toolBox.getObjectID())) {
				toolObject.addToolBox(toolBox.getObjectID());
			}
		}
		// The list is cleared so that a second resolve does no more lookups.
		toolObject.setUnresolvedToolBoxList(null);
	}

	/******************************************************************************
	 *
	 * Reading and listing tools
	 *
	 ******************************************************************************/

	/**
	 * Get the requested tool.
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolID      the ID of the tool
	 * @return the tool
	 */
	public MxTool getTool( MxTransaction transaction, MxObjectID toolID )
			throws MxInvalidTransactionException, MxUndefinedToolException
	{
		String METHOD_NAME = "getTool(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolID,      METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		// Only failures are logged for a read. A successful getTool leaves no log entry.
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOL);
		MxTool tool;
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolID.logString());

			tool = myManager.read(toolID);
			tool.setTransaction(transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return tool;
	}// end-method

	/**
	 * Raw read with no transaction and no log entry.
	 *
	 * @param toolID the ID of the tool
	 * @return the tool
	 */
	public MxTool getTool( MxObjectID toolID )
			throws MxUndefinedToolException
	{
		String METHOD_NAME = "getTool(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		verifyParameter(toolID, METHOD_NAME, 0, "com.hp.mx.core.objectmodel.MxObjectID");

		// No session is verified or updated, so callers must check access themselves.
		MxTool tool = myManager.read(toolID);

		DEBUG.exit(METHOD_NAME);
		return tool;
	}// end-method

	/**
	 * Get the names of all the tools.
	 *
	 * @return a List of MxToolName objects
	 */
	public List getToolNames( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		verifyListRequest(transaction, "getToolNames(MxTransaction)");
		return myManager.listNames();
	}// end-method

	/**
	 * Get the IDs of all the tools.
	 *
	 * @return a List of MxObjectID objects
	 */
	public List getToolIDs( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		verifyListRequest(transaction, "getToolIDs(MxTransaction)");
		return myManager.listObjectIDs();
	}// end-method

	/**
	 * Get all the tools.
	 *
	 * @return a List of MxTool objects
	 */
	public List getTools( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		verifyListRequest(transaction, "getTools(MxTransaction)");
		return myManager.listObjects();
	}// end-method

	/**
	 * Get the names of the tool groups.
	 *
	 * @return a List of tool group names
	 */
	public List getToolGroupNames( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		verifyListRequest(transaction, "getToolGroupNames(MxTransaction)");
		return myManager.listToolGroups();
	}// end-method

	/**
	 * Get the members of a tool group.
	 *
	 * @param toolGroupName the tool group
	 * @param nameOnly      true for the names of the tools, false for their IDs
	 * @return a List of tool names or of MxObjectID objects
	 */
	public List getToolGroupMembers( MxTransaction transaction, String toolGroupName,
									 boolean nameOnly )
			throws MxInvalidTransactionException
	{
		// The group name is checked before the transaction, so a null name fails before any
		// session work.
		verifyParameter(toolGroupName, "getToolGroupMembers(MxTransaction,String,boolean)", 1, "java.lang.String");
		verifyListRequest(transaction, "getToolGroupMembers(MxTransaction,String,boolean)");
		return myManager.listToolGroupMembers(toolGroupName, nameOnly);
	}// end-method

	/**
	 * Tells whether a tool of the given name is defined.
	 */
	public boolean isDefinedToolName( MxTransaction transaction, MxToolName toolName )
			throws MxInvalidTransactionException
	{
		verifyParameter(toolName, "isDefinedToolName(MxTransaction,MxToolName)", 1, "com.hp.mx.core.toolmanager.MxToolName");
		verifyListRequest(transaction, "isDefinedToolName(MxTransaction,MxToolName)");
		return myManager.isDefined(toolName);
	}// end-method

	/**
	 * Verifies the transaction of a request that reads the tools, and updates the session.
	 */
	private MxUser verifyListRequest( MxTransaction transaction, String METHOD_NAME )
			throws MxInvalidTransactionException
	{
		DEBUG.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		// Only a failed verification is written to the log. A successful list request leaves no
		// log entry.
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOL);
		MxUser sessionUser;
		try {
			sessionUser = mySessionManager.verifyTransaction(transaction, null);
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
		return sessionUser;
	}

	/******************************************************************************
	 *
	 * Tools of the session user
	 *
	 ******************************************************************************/

	/**
	 * Get the names of the tools that the session user may run.
	 */
	public List getToolNamesForSessionUser( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		MxUser sessionUser = verifyListRequest(transaction, "getToolNamesForSessionUser(MxTransaction)");
		// Failures in reading the user's authorizations give an empty list rather than an
		// exception.
		List tools = getAuthorizedToolsQuietly(sessionUser);
		List names = new ArrayList(tools.size());
		for (int i = 0; i < tools.size(); i++) {
			names.add(((MxTool) tools.get(i)).getName());
		}
		return names;
	}// end-method

	/**
	 * Get the IDs of the tools that the session user may run.
	 */
	public List getToolIDsForSessionUser( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		MxUser sessionUser = verifyListRequest(transaction, "getToolIDsForSessionUser(MxTransaction)");
		List tools = getAuthorizedToolsQuietly(sessionUser);
		List ids = new ArrayList(tools.size());
		for (int i = 0; i < tools.size(); i++) {
			ids.add(((MxTool) tools.get(i)).getObjectID());
		}
		return ids;
	}// end-method

	/**
	 * Get the tools that the session user may run: those of the toolboxes his authorizations
	 * give him, and those he owns.
	 */
	public List getToolsForSessionUser( MxTransaction transaction )
			throws MxInvalidTransactionException, MxInvalidUserException, MxUndefinedUserException
	{
		MxUser sessionUser = verifyListRequest(transaction, "getToolsForSessionUser(MxTransaction)");
		return getAuthorizedTools(sessionUser);
	}// end-method

	/**
	 * Get the tools of one type (see MxTool.getToolType) that the session user may run.
	 */
	public List getToolsForSessionUserByType( MxTransaction transaction, String toolType )
			throws MxInvalidTransactionException
	{
		MxUser sessionUser = verifyListRequest(transaction, "getToolsForSessionUserByType(MxTransaction,String)");
		List tools = getAuthorizedToolsQuietly(sessionUser);
		List result = new ArrayList();
		for (int i = 0; i < tools.size(); i++) {
			MxTool tool = (MxTool) tools.get(i);
			// A null type matches no tool, so it yields an empty list.
			if ((null != toolType) && toolType.equals(tool.getToolType())) {
				result.add(tool);
			}
		}
		return result;
	}// end-method

	/**
	 * Get the tools that the session user may run on every one of the given nodes and whose
	 * filters let them run there.
	 *
	 * @param nodeIDList the MxObjectIDs of the nodes
	 */
	public List getToolsForSessionUserAndNodes( MxTransaction transaction, Collection nodeIDList )
			throws MxInvalidTransactionException
	{
		MxUser sessionUser = verifyListRequest(transaction, "getToolsForSessionUserAndNodes(MxTransaction,Collection)");
		return getToolsForUserAndNodes(sessionUser, nodeIDList);
	}// end-method

	/**
	 * Get the tools that the session user may run on every node of the given node groups and
	 * whose filters let them run there.
	 *
	 * @param nodeGroupIDList the MxObjectIDs of the node groups
	 */
	public List getToolsForSessionUserAndNodeGroups( MxTransaction transaction, Collection nodeGroupIDList )
			throws MxInvalidTransactionException, MxUndefinedNodeGroupException
	{
		MxUser sessionUser = verifyListRequest(transaction, "getToolsForSessionUserAndNodeGroups(MxTransaction,Collection)");
		// Node groups are expanded into their distinct member nodes before the same narrowing used
		// for single nodes.
		return getToolsForUserAndNodes(sessionUser, getNodeIDsOfNodeGroups(nodeGroupIDList));
	}// end-method

	/**
	 * Get why the filters of a tool keep it from running on the given nodes.
	 *
	 * @return a List of MxFilterFailureException objects, one for each node that the tool does
	 *         not fit
	 */
	public List getFailureReasonsForToolAndNodes( MxTransaction transaction, MxObjectID toolID,
												  Collection nodeIDList )
			throws MxInvalidTransactionException, MxUndefinedToolException
	{
		verifyListRequest(transaction, "getFailureReasonsForToolAndNodes(MxTransaction,MxObjectID,Collection)");
		return getFailureReasons(toolID, nodeIDList);
	}// end-method

	/**
	 * Get why the filters of a tool keep it from running on the nodes of the given node groups.
	 *
	 * @return a List of MxFilterFailureException objects, one for each node that the tool does
	 *         not fit
	 */
	public List getFailureReasonsForToolAndNodeGroups( MxTransaction transaction, MxObjectID toolID,
													   Collection nodeGroupIDList )
			throws MxInvalidTransactionException, MxUndefinedNodeGroupException,
				   MxUndefinedToolException
	{
		verifyListRequest(transaction, "getFailureReasonsForToolAndNodeGroups(MxTransaction,MxObjectID,Collection)");
		// The failure reasons are gathered over the distinct member nodes of all the given groups.
		return getFailureReasons(toolID, getNodeIDsOfNodeGroups(nodeGroupIDList));
	}// end-method

	/**
	 * Get why the filters of a tool keep it from running on the nodes that a query selects.
	 *
	 * @param nodeQueryID the key of the query
	 * @return a List of MxFilterFailureException objects, one for each node that the tool does
	 *         not fit
	 */
	public List getFailureReasonsForToolAndQuery( MxTransaction transaction, MxObjectID toolID,
												  int nodeQueryID )
			throws MxInvalidTransactionException, MxUndefinedToolException
	{
		verifyListRequest(transaction, "getFailureReasonsForToolAndQuery(MxTransaction,MxObjectID,int)");

		Collection nodeIDList;
		// The query key and the query class ID together form the object ID of the query.
		MxObjectID queryID = new MxObjectID(new MxGUID(nodeQueryID, MxIdentifiable.MXQUERY_CLASS_ID));
		try {
			// Only MxUndefinedGroupException is caught. An unknown query then reports no failures.
			nodeIDList = myGroupController.getNodeIDs(transaction, queryID);
		} catch (MxUndefinedGroupException e) {
			// An unknown query selects no node, so there is no failure to report.
			DEBUG.exception(e);
			nodeIDList = new ArrayList();
		}
		return getFailureReasons(toolID, nodeIDList);
	}// end-method

	/******************************************************************************
	 *
	 * Helpers
	 *
	 ******************************************************************************/

	/**
	 * The tools of the toolboxes that a user's authorizations give him, and the tools he owns.
	 */
	private List getAuthorizedTools( MxUser user )
			throws MxInvalidUserException, MxUndefinedUserException
	{
		List tools = myManager.listObjects();
		List result = new ArrayList();
		for (int i = 0; i < tools.size(); i++) {
			MxTool tool = (MxTool) tools.get(i);
			// Tools the user owns are included without asking the authorization manager.
			if (isOwner(user, tool)) {
				result.add(tool);
				continue;
			}
			try {
				if (myAuthorizationManager.isUserAuthorizedForTool(tool, user)) {
					result.add(tool);
				}
			} catch (MxUnauthorizedUserException e) {
				DEBUG.log("Tool " + tool.getNameString() + " is not authorized");
			}
		}
		return result;
	}

	/**
	 * Invalid or undefined users yield an empty list here, so the list requests built on this
	 * return no tools instead of failing.
	 */
	private List getAuthorizedToolsQuietly( MxUser user )
	{
		try {
			return getAuthorizedTools(user);
		} catch (MxInvalidUserException e) {
			DEBUG.exception(e);
		} catch (MxUndefinedUserException e) {
			DEBUG.exception(e);
		}
		return new ArrayList();
	}

	private static boolean isOwner( MxUser user, MxTool tool )
	{
		return (null != tool.getOwnedByID()) && tool.getOwnedByID().equals(user.getObjectID());
	}

	/**
	 * The tools that a user may run on every one of the nodes, kept only if their filters let
	 * them run on the nodes.
	 */
	private List getToolsForUserAndNodes( MxUser user, Collection nodeIDList )
	{
		List candidates = getAuthorizedToolsQuietly(user);
		// The master toolbox ID is added to the toolboxes of every candidate, so a user whose
		// toolboxes on a node include the master toolbox keeps every tool there. The list from
		// getEnabledToolBoxes is extended in place for this check.
		MxObjectID masterToolBoxID = MxToolBoxManager.getMasterToolBoxID();

		// Candidates are narrowed node by node, so a tool survives only if the user may run it on
		// every node. For example, with tool T in toolbox X, and the user holding X on node A but
		// only Y on node B, T is kept after A and dropped at B. The loop stops early once no
		// candidate is left. An empty node list leaves every authorized tool in place for the
		// filter.
		for (Iterator it = nodeIDList.iterator(); it.hasNext() && !candidates.isEmpty(); ) {
			MxObjectID nodeID = (MxObjectID) it.next();
			List nodeToolBoxIDs =
				myAuthorizationManager.listToolBoxIDsForUserByNode(user.getObjectID(), nodeID);
			List kept = new ArrayList();
			for (int i = 0; i < candidates.size(); i++) {
				MxTool tool = (MxTool) candidates.get(i);
				List toolToolBoxIDs = tool.getEnabledToolBoxes();
				toolToolBoxIDs.add(masterToolBoxID);
				// An owned tool is kept on a node without sharing a toolbox, but only if the user
				// holds at least one toolbox on that node.
				boolean authorized = isOwner(user, tool) && !nodeToolBoxIDs.isEmpty();
				for (int j = 0; !authorized && j < toolToolBoxIDs.size(); j++) {
					authorized = nodeToolBoxIDs.contains(toolToolBoxIDs.get(j));
				}
				if (authorized) {
					kept.add(tool);
				}
			}
			candidates = kept;
		}

		// When no tool survives the authorization pass, the nodes are not read and no filter is
		// built.
		if (candidates.isEmpty()) {
			return candidates;
		}
		return new MxNodeToolFilter(getNodes(nodeIDList)).filter(candidates);
	}

	private List getFailureReasons( MxObjectID toolID, Collection nodeIDList )
			throws MxUndefinedToolException
	{
		MxTool tool = myManager.read(toolID);
		// The filter works on a list of tools, so the single tool is wrapped in one. The result
		// holds one entry for each node that the tool does not fit.
		List tools = new ArrayList(1);
		tools.add(tool);
		return new MxNodeToolFilter(getNodes(nodeIDList)).getFailureReasons(tools);
	}

	/**
	 * The node objects of the given node IDs; nodes that are no longer defined are left out.
	 */
	private List getNodes( Collection nodeIDList )
	{
		// Nodes that are no longer defined are skipped. The filter and its failure reasons then
		// cover fewer nodes than were asked for.
		List nodes = new ArrayList(nodeIDList.size());
		for (Iterator it = nodeIDList.iterator(); it.hasNext(); ) {
			MxObjectID nodeID = (MxObjectID) it.next();
			try {
				nodes.add(myNodeController.getNode(nodeID));
			} catch (MxUndefinedNodeException e) {
				DEBUG.exception(e);
			}
		}
		return nodes;
	}

	/**
	 * The IDs of the member nodes of the given node groups, each node once.
	 */
	private List getNodeIDsOfNodeGroups( Collection nodeGroupIDList )
			throws MxUndefinedNodeGroupException
	{
		List nodeIDs = new ArrayList();
		for (Iterator it = nodeGroupIDList.iterator(); it.hasNext(); ) {
			// An undefined node group fails the whole request with MxUndefinedNodeGroupException.
			MxNodeGroup nodeGroup = myNodeGroupController.getNodeGroup((MxObjectID) it.next());
			MxMemberNode[] members = nodeGroup.getMemberNodes();
			// A group with a null member array counts as empty.
			for (int i = 0; (null != members) && (i < members.length); i++) {
				MxObjectID nodeID = members[i].getNodeID();
				// Nodes shared by several groups appear once, in the order in which they were
				// first met. The contains check makes this quadratic in the number of nodes.
				if (!nodeIDs.contains(nodeID)) {
					nodeIDs.add(nodeID);
				}
			}
		}
		return nodeIDs;
	}
}
