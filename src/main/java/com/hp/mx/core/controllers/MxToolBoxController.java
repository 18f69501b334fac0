package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxOperationException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolManager;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbox controller class for the Core: adds, modifies and removes toolboxes, assigns tools
 * to them, and lists the toolboxes that the authorizations give a user.
 */
public class MxToolBoxController extends MxController
{
	/******************************************************************************
	 *
	 * Static Data Members
	 *
	 ******************************************************************************/

	private static final MxTracer DEBUG = new MxTracer(MxToolBoxController.class);

	/**
	 * The single instance for the process. getDefaultController resets it to null when
	 * initControllerReferences fails, so a half-built controller is never handed out.
	 */
	private static MxToolBoxController ourController;

	/******************************************************************************
	 *
	 * Data Members
	 *
	 ******************************************************************************/

	private MxToolBoxManager myManager;

	private MxToolManager myToolManager;

	/**
	 * Null from construction until initControllerReferences runs. Every method that delegates
	 * authorization work depends on it.
	 */
	private MxAuthController myAuthController;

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
	private MxToolBoxController() throws MxObjectPersistenceException
	{
		String METHOD_NAME = "MxToolBoxController()";
		DEBUG.enter(METHOD_NAME);

		mySessionManager = MxSessionManager.getDefaultManager();
		myManager        = MxToolBoxManager.getDefaultManager();
		myToolManager    = MxToolManager.getDefaultManager();
		// The controller passes the events of the toolbox manager on to its own listeners.
		myManager.addListener(this);

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * The static factory method which retrieves the default controller for the current process.
	 *
	 * @return MxToolBoxController
	 * @throws MxObjectPersistenceException
	 */
	public static synchronized MxToolBoxController getDefaultController()
			throws MxObjectPersistenceException
	{
		// Construction and reference setup both happen under the class lock. If setup fails, the
		// field is cleared before the exception propagates, and the next call builds a new
		// controller.
		if ( null == ourController ) {
			ourController = new MxToolBoxController();
			try {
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
		myAuthController = MxAuthController.getDefaultController();
	}// end-method

	/******************************************************************************
	 *
	 * Adding, modifying and removing toolboxes
	 *
	 ******************************************************************************/

	/**
	 * Add the specified toolbox to the Core.
	 *
	 * @param transaction  the transaction context associated with the request
	 * @param toolBoxObject the toolbox to add
	 */
	public void addToolBox( MxTransaction transaction, MxToolBox toolBoxObject )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxDuplicateToolBoxException, MxInvalidToolBoxOperationException
	{
		String METHOD_NAME = "addToolBox(MxTransaction,MxToolBox)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolBoxObject, METHOD_NAME, 1, "com.hp.mx.core.toolboxmanager.MxToolBox");

		// Traced before the transaction is verified, so unauthorized requests appear in the trace
		// too.
		DEBUG.log("ToolBox Name: " + toolBoxObject.getNameString());

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_TOOLBOX);
		try {
			// Adding a toolbox requires TOOLBOX_MODIFICATION_PRIVILEGE. A missing privilege or
			// invalid transaction is logged and rethrown before anything is stored.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolBoxObject.getNameString());

			// Both creator and modifier are set to the session user, replacing whatever the caller
			// put on the object.
			toolBoxObject.setCreatedBy(sessionUser.getNameString());
			toolBoxObject.setModifiedBy(sessionUser.getNameString());
			toolBoxObject.setTransaction(transaction);
			// Duplicate names and refused additions surface here as the exceptions caught below.
			// Each is logged under this entry.
			myManager.add(toolBoxObject);

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxDuplicateToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidToolBoxOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * Add the specified toolbox to the Core, copying the authorizations of another toolbox.
	 *
	 * @param transaction  the transaction context associated with the request
	 * @param newToolBox   the toolbox to add
	 * @param authSourceToolBoxID the toolbox whose authorizations the new one receives
	 */
	public void addToolBox( MxTransaction transaction, MxToolBox newToolBox,
							MxObjectID authSourceToolBoxID )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxDuplicateToolBoxException, MxInvalidToolBoxOperationException,
				   MxInvalidUserException, MxUndefinedObjectException
	{
		String METHOD_NAME = "addToolBox(MxTransaction,MxToolBox,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,         METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(newToolBox,          METHOD_NAME, 1, "com.hp.mx.core.toolboxmanager.MxToolBox");
		verifyParameter(authSourceToolBoxID, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");

		DEBUG.log("Adding toolbox: " + newToolBox.getNameString());
		DEBUG.log("Copying auths of toolbox: " + authSourceToolBoxID.logString());

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_TOOLBOX);
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(newToolBox.getNameString());

			// The source must exist before anything is stored.
			MxToolBox existingToolBox = myManager.read(authSourceToolBoxID);

			newToolBox.setCreatedBy(sessionUser.getNameString());
			newToolBox.setModifiedBy(sessionUser.getNameString());
			newToolBox.setTransaction(transaction);
			myManager.add(newToolBox);
			// Success is logged as soon as the toolbox is stored. If copying the authorizations
			// fails afterwards, the new toolbox stays stored without them, and a failure is also
			// logged on this same entry.
			logSuccessfulResult(logObject, transaction);

			// The stored toolbox carries the object ID that the copied authorizations refer to.
			MxToolBox storedToolBox = myManager.read(newToolBox.getObjectID());
			storedToolBox.setTransaction(transaction);
			myAuthController.copyAuthorizationsForToolBox(storedToolBox, existingToolBox);

			// The session is updated only after the authorizations were copied.
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxDuplicateToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidToolBoxOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedObjectException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * Remove the specified toolbox from the Core, with its authorizations and its assignments
	 * to tools. The default toolboxes cannot be removed.
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolBoxID   the ID of the toolbox to remove
	 */
	public void deleteToolBox( MxTransaction transaction, MxObjectID toolBoxID )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxInvalidOperationException, MxUndefinedObjectException
	{
		String METHOD_NAME = "deleteToolBox(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolBoxID,   METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		DEBUG.log("ToolBox: " + toolBoxID.logString());

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_TOOLBOX);
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolBoxID.logString());

			MxToolBox toolBox = myManager.read(toolBoxID);
			// The remaining steps use the ID of the stored toolbox, not the one passed in.
			MxObjectID resolvedToolBoxID = toolBox.getObjectID();

			// Removable must be checked before anything is deleted.
			myManager.verifyRemovable(resolvedToolBoxID);

			// Related data goes first and the toolbox last: authorizations, then tool assignments,
			// then the toolbox. An exception partway through leaves the toolbox stored with part
			// of that data already removed.
			toolBox.setTransaction(transaction);
			myAuthController.deleteAuthorizationsForToolBox(transaction, resolvedToolBoxID);
			myToolManager.removeToolBoxFromTools(resolvedToolBoxID);
			myManager.delete(toolBox);
			logSuccessfulResult(logObject, transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedObjectException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * Modify the specified toolbox. The default toolboxes cannot be modified.
	 *
	 * @param transaction   the transaction context associated with the request
	 * @param toolBoxObject the changed toolbox
	 */
	public void modifyToolBox( MxTransaction transaction, MxToolBox toolBoxObject )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxUndefinedToolBoxException, MxInvalidOperationException,
				   MxDuplicateToolBoxException, MxInvalidToolBoxException
	{
		String METHOD_NAME = "modifyToolBox(MxTransaction,MxToolBox)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction,   METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolBoxObject, METHOD_NAME, 1, "com.hp.mx.core.toolboxmanager.MxToolBox");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TOOLBOX);
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			// The log entry is named by the object ID carried on the changed toolbox.
			logObject.setTypeName(toolBoxObject.getObjectID().logString());

			// The stored version is read first. An ID that is not defined fails here with
			// MxUndefinedToolBoxException before any change.
			MxToolBox oldToolBox = myManager.read(toolBoxObject.getObjectID());

			// Only the modifier is set here. The creator recorded on the object passed in is
			// handed to the manager as it is.
			toolBoxObject.setModifiedBy(sessionUser.getNameString());
			toolBoxObject.setTransaction(transaction);
			myManager.modify(oldToolBox, toolBoxObject);
			logSuccessfulResult(logObject, transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxDuplicateToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}// end-method

	/**
	 * Tells whether a toolbox of the given name is defined.
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolBoxName the name to look for
	 * @return true if a toolbox has that name
	 */
	public boolean isDefinedToolBoxName( MxTransaction transaction, MxToolBoxName toolBoxName )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "isDefinedToolBoxName(MxTransaction,MxToolBoxName)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolBoxName, METHOD_NAME, 1, "com.hp.mx.core.toolboxmanager.MxToolBoxName");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		boolean isDefined;
		try {
			// Asks for no privilege. Any valid session may test whether a name is taken.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolBoxName.toString());

			isDefined = myManager.isDefined(toolBoxName);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return isDefined;
	}// end-method

	/******************************************************************************
	 *
	 * Tools of a toolbox
	 *
	 ******************************************************************************/

	/**
	 * Assign a tool to a toolbox.
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolID      the tool
	 * @param toolBoxID   the toolbox
	 */
	public void addToolToToolBox( MxTransaction transaction, MxObjectID toolID, MxObjectID toolBoxID )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxUndefinedToolBoxException, MxUndefinedToolException, MxInvalidToolException
	{
		String METHOD_NAME = "addToolToToolBox(MxTransaction,MxObjectID,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolID,      METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(toolBoxID,   METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TOOLBOX);
		try {
			// Changing a tool's toolboxes requires TOOLBOX_MODIFICATION_PRIVILEGE, even though the
			// object changed is the tool.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolBoxID.logString());

			// Both objects are read before any change, so an undefined toolbox or tool fails with
			// nothing modified.
			MxToolBox toolBox = myManager.read(toolBoxID);
			MxTool tool = myToolManager.read(toolID);

			// A tool already in the toolbox is left untouched. Success is still logged, so
			// repeating the call is harmless.
			if (!tool.hasToolBox(toolBox.getObjectID())) {
				tool.addToolBox(toolBox.getObjectID());
				tool.setModifiedBy(sessionUser.getNameString());
				tool.setTransaction(transaction);
				// The revision of the tool stays the same, so the change is forced.
				myToolManager.modify(tool, true);
			}
			logSuccessfulResult(logObject, transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolException e) {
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
	 * Take a tool out of a toolbox.
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolID      the tool
	 * @param toolBoxID   the toolbox
	 */
	public void removeToolFromToolBox( MxTransaction transaction, MxObjectID toolID, MxObjectID toolBoxID )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxUndefinedToolBoxException, MxUndefinedToolException, MxInvalidToolException
	{
		String METHOD_NAME = "removeToolFromToolBox(MxTransaction,MxObjectID,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolID,      METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(toolBoxID,   METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TOOLBOX);
		try {
			// Requires the same privilege as adding a tool to a toolbox.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolBoxID.logString());

			MxToolBox toolBox = myManager.read(toolBoxID);
			MxTool tool = myToolManager.read(toolID);
			MxObjectID resolvedToolBoxID = toolBox.getObjectID();

			// A tool that is not in the toolbox is left as it is.
			if (tool.hasToolBox(resolvedToolBoxID)) {
				try {
					tool.removeToolBox(resolvedToolBoxID);
				} catch (com.hp.mx.core.toolmanager.MxAbsentToolBoxException e) {
					// hasToolBox said it is there; nothing was removed.
					DEBUG.exception(e);
				}
				tool.setModifiedBy(sessionUser.getNameString());
				tool.setTransaction(transaction);
				// Forced for the same reason as in addToolToToolBox, since the tool's revision
				// does not change.
				myToolManager.modify(tool, true);
			}
			// Logged as a success whether or not the tool was in the toolbox.
			logSuccessfulResult(logObject, transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolException e) {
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
	 * Get the tools of a toolbox (all tools for the master toolbox).
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolBoxID   the toolbox
	 * @return a List of MxTool objects
	 */
	public List getToolsForToolBox( MxTransaction transaction, MxObjectID toolBoxID )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxUndefinedToolBoxException
	{
		String METHOD_NAME = "getToolsForToolBox(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		List toolList = getToolsOrIDsForToolBox(transaction, toolBoxID, true, METHOD_NAME);

		DEBUG.exit(METHOD_NAME);
		return toolList;
	}// end-method

	/**
	 * Get the IDs of the tools of a toolbox (all tools for the master toolbox).
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolBoxID   the toolbox
	 * @return a List of MxObjectID objects
	 */
	public List getToolIDsForToolBox( MxTransaction transaction, MxObjectID toolBoxID )
			throws MxInvalidTransactionException, MxObjectPersistenceException,
				   MxUndefinedToolBoxException
	{
		String METHOD_NAME = "getToolIDsForToolBox(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		List toolIDList = getToolsOrIDsForToolBox(transaction, toolBoxID, false, METHOD_NAME);

		DEBUG.exit(METHOD_NAME);
		return toolIDList;
	}// end-method

	/**
	 * Shared body of getToolsForToolBox and getToolIDsForToolBox. wantTools selects full MxTool
	 * objects or their IDs. Only failures are logged.
	 */
	private List getToolsOrIDsForToolBox( MxTransaction transaction, MxObjectID toolBoxID,
										  boolean wantTools, String METHOD_NAME )
			throws MxInvalidTransactionException, MxUndefinedToolBoxException
	{
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolBoxID,   METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		List result;
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolBoxID.logString());

			// Reading the toolbox first makes an undefined ID throw MxUndefinedToolBoxException
			// instead of yielding an empty list.
			MxToolBox toolBox = myManager.read(toolBoxID);
			List toolBoxList = new ArrayList();
			// The tool manager takes a list of toolboxes, so the single stored ID is wrapped in
			// one.
			toolBoxList.add(toolBox.getObjectID());

			result = wantTools
				? myToolManager.listToolsWithToolBoxes(toolBoxList)
				: myToolManager.listToolNamesWithToolBoxes(toolBoxList, false);

			DEBUG.log("Returning: " + result.size() + " tools");
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		return result;
	}

	/******************************************************************************
	 *
	 * Reading and listing toolboxes
	 *
	 ******************************************************************************/

	/**
	 * Get the requested toolbox.
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolBoxID   the ID of the toolbox
	 * @return the toolbox, localized to the locale of the transaction
	 */
	public MxToolBox getToolBox( MxTransaction transaction, MxObjectID toolBoxID )
			throws MxInvalidTransactionException, MxUndefinedToolBoxException
	{
		String METHOD_NAME = "getToolBox(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolBoxID,   METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		MxToolBox toolBoxObject;
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolBoxID.logString());

			toolBoxObject = myManager.read(toolBoxID);
			// The object returned is the one from getLocalizedCopy for the transaction's locale.
			// The transaction is set on that object, not on the one read.
			toolBoxObject = toolBoxObject.getLocalizedCopy(transaction.getLocale());
			toolBoxObject.setTransaction(transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return toolBoxObject;
	}// end-method

	/**
	 * Get the toolbox with the given GUID.
	 *
	 * @param transaction the transaction context associated with the request
	 * @param toolBoxGUID the GUID of the toolbox
	 * @return the toolbox, localized to the locale of the transaction
	 */
	public MxToolBox getToolBox( MxTransaction transaction, MxGUID toolBoxGUID )
			throws MxInvalidTransactionException, MxUndefinedToolBoxException
	{
		verifyParameter(toolBoxGUID, "getToolBox(MxTransaction,MxGUID)", 1, "com.hp.mx.core.objectmodel.MxGUID");
		// The GUID is checked here as parameter 1. The transaction is checked by the overload this
		// delegates to.
		return getToolBox(transaction, new MxObjectID(toolBoxGUID));
	}// end-method

	/**
	 * Get the ID of the master toolbox, which holds every tool.
	 */
	public MxObjectID getMasterToolBoxID( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getMasterToolBoxID(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		// No log entry is made. An invalid transaction is thrown without being logged.
		mySessionManager.verifyTransaction(transaction, null);
		// The same ID for every caller. The transaction only gates access to it.
		MxObjectID toolBoxID = MxToolBoxManager.getMasterToolBoxID();
		mySessionManager.updateSession(transaction);

		DEBUG.exit(METHOD_NAME);
		return toolBoxID;
	}// end-method

	/**
	 * Get the ID of the monitor toolbox.
	 */
	public MxObjectID getMonitorToolBoxID( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getMonitorToolBoxID(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		// Same pattern as getMasterToolBoxID: verified without logging, then the session is
		// updated.
		mySessionManager.verifyTransaction(transaction, null);
		MxObjectID toolBoxID = MxToolBoxManager.getMonitorToolBoxID();
		mySessionManager.updateSession(transaction);

		DEBUG.exit(METHOD_NAME);
		return toolBoxID;
	}// end-method

	/**
	 * Get all the toolboxes of the Core.
	 *
	 * @return a List of MxToolBox objects
	 */
	public List getToolBoxList( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getToolBoxList(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		List toolBoxList;
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// Lists every toolbox regardless of the user's authorizations. Only a valid
			// transaction is needed.
			toolBoxList = localize(myManager.listObjects(), transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return toolBoxList;
	}// end-method

	/**
	 * Get the IDs of the toolboxes that the authorizations give the session user.
	 *
	 * @return a List of MxObjectID objects
	 */
	public List getToolBoxIDListForSessionUser( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getToolBoxIDListForSessionUser(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		List toolBoxIDList;
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// Returned in the form the auth controller gives, without reading or localizing the
			// toolboxes.
			toolBoxIDList = myAuthController.getToolBoxIDsForUser(sessionUser.getObjectID());

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return toolBoxIDList;
	}// end-method

	/**
	 * Get the names of the toolboxes that the authorizations give the session user.
	 *
	 * @return a List of MxToolBoxName objects
	 */
	public List getToolBoxNamesForSessionUser( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getToolBoxNamesForSessionUser(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		List toolBoxNameList;
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			toolBoxNameList = myAuthController.getToolBoxNamesForUser(sessionUser.getObjectID());

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return toolBoxNameList;
	}// end-method

	/**
	 * Get the toolboxes that the authorizations give the session user.
	 *
	 * @return a List of MxToolBox objects
	 */
	public List getToolBoxListForSessionUser( MxTransaction transaction )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getToolBoxListForSessionUser(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		List toolBoxList = new ArrayList();
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// The result keeps the order of the authorized IDs. Each ID is read on its own, so the
			// cost grows with the number of authorized toolboxes.
			List toolBoxIDList = myAuthController.getToolBoxIDsForUser(sessionUser.getObjectID());
			for (int i = 0; i < toolBoxIDList.size(); i++) {
				MxObjectID toolBoxID = (MxObjectID) toolBoxIDList.get(i);
				try {
					toolBoxList.add(myManager.read(toolBoxID));
				} catch (MxUndefinedToolBoxException e) {
					// A toolbox removed since the authorization was read is left out.
					DEBUG.exception(e);
				}
			}
			// Localized after all reads, so only toolboxes that could be read are localized.
			toolBoxList = localize(toolBoxList, transaction);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return toolBoxList;
	}// end-method

	/**
	 * Get the names of the toolboxes that the authorizations give a user.
	 *
	 * @param userID the user
	 * @return a List of MxToolBoxName objects
	 */
	public List getToolBoxNamesForUser( MxTransaction transaction, MxObjectID userID )
			throws MxInvalidTransactionException
	{
		String METHOD_NAME = "getToolBoxNamesForUser(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(userID,      METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		List toolBoxNameList;
		try {
			// Looking up another user's toolboxes requires the tool authorization privilege.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(userID.logString());

			// Unlike getToolBoxNamesForSessionUser, this needs the privilege even when userID is
			// the session user's own ID.
			toolBoxNameList = myAuthController.getToolBoxNamesForUser(userID);

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return toolBoxNameList;
	}// end-method

	/**
	 * Returns copies of the toolboxes localized to the locale of the transaction.
	 */
	private List localize( List toolBoxes, MxTransaction transaction )
	{
		// Every element must be an MxToolBox, or the cast throws ClassCastException. An empty list
		// gives an empty list. The result keeps the input order.
		List localized = new ArrayList(toolBoxes.size());
		for (int i = 0; i < toolBoxes.size(); i++) {
			localized.add(((MxToolBox) toolBoxes.get(i)).getLocalizedCopy(transaction.getLocale()));
		}
		return localized;
	}
}
