package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  This controller gives access to the associations between nodes, such as
 *  the tree of devices contained in a container device. The tree returned to
 *  a user only holds the nodes that user is authorized on.
 *
 *  @see  NodeAssociationsControllerIfc
 */
public class NodeAssociationsController extends MxController
{

	// Debug subsystem for the class
	private final static DebugSubsystem DEBUG = new DebugSubsystem(NodeAssociationsController.class);

	// Reference to the node associations manager
	private static NodeAssociationsManager nodeAssociationsManager;

	// Singleton instance reference 
	private static NodeAssociationsController nodeAssociationsController;

	// Debug logger
	private final static DebugSubsystem debugLogger = new DebugSubsystem(MxCollectionController.class);


	/**
	 *  Instantiates a new node associations controller.
	 */
	public NodeAssociationsController()
			throws MxObjectPersistenceException {
		// Each construction replaces the shared static manager, because the field is static.
		nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot build two controllers; the first success
	 * is cached and returned from then on.
	 */
	public static synchronized NodeAssociationsController getDefaultController()
		throws MxObjectPersistenceException
	{
		if (nodeAssociationsController == null)
			nodeAssociationsController = new NodeAssociationsController();
			
		return nodeAssociationsController;
	}


	/**
	 *  Implements {@link NodeAssociationsControllerIfc#getContainerDeviceTree}
	 */
	public DefaultMutableTreeNode getContainerDeviceTree(MxTransaction transaction, int deviceKey)
			throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getContainerDeviceTree(MxTransaction, int)";
		debugLogger.enter(METHOD_NAME);
		DefaultMutableTreeNode retTree = null;
		// Rejects a null transaction before any session lookup, so later code can dereference it.
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);

		try {
			// Check for transaction validity and check to be sure login credential is present
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			try {

				NodeAssociations nodeAssociations = nodeAssociationsManager.getNodeAssociations(deviceKey);
				MxAuthController authController = MxAuthController.getDefaultController();
				// Names, not keys, are matched, so authorization depends on node names being
				// unique.
				List authNodes = authController.getNodeNamesForUser(sessionUser.getObjectID());

				if (nodeAssociations != null) {
					retTree = nodeAssociations.getContainerDeviceTree();
					if (retTree != null) {
						// The result is discarded; the session user obtained above is what the
						// filter uses.
						transaction.getSessionUserID();

						List unauthorizedNodes = new ArrayList();
						// Breadth-first order visits the root first as well; if the root fails the
						// check no tree is returned.
						Enumeration nodeEnum = retTree.breadthFirstEnumeration();
						while (nodeEnum.hasMoreElements()) {
							DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
							// Each tree node's user object must be an Integer node key; anything
							// else throws and lands in the catch below.
							MxNode tmpDev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(((Integer)tmpNode.getUserObject()).intValue());
							
							if (!isUserAuthOnNode(sessionUser, tmpDev, authNodes)) {
								unauthorizedNodes.add(tmpNode);
							}

						}

						// Prune after the walk so that removing a node does not skip its siblings
						for (int i = 0; i < unauthorizedNodes.size(); i++) {
							DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) unauthorizedNodes.get(i);
							DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)tmpNode.getParent();
							if (parentNode != null) {
								// Removing a node drops its whole subtree, so children the user is
								// authorized on are hidden too when an ancestor is not.
								parentNode.remove(tmpNode);
							} else {
								retTree = null;
							}
						}
					}
				}

			}
			catch(Exception e) {
				// Any failure during lookup or pruning is swallowed; the caller then gets null,
				// not an error.
				retTree = null;
				if (DEBUG.check(9)) {
					System.out.println("in MxCollectionController - error adding collection: " + e);
					Thread.dumpStack();
				}
			}

		}
		catch(MxInvalidTransactionException e)
		{
			throw e;
		}
		// The session is refreshed only on the success path; an invalid transaction leaves through
		// the rethrow first.
		mySessionManager.updateSession(transaction);
		
		debugLogger.exit(METHOD_NAME);
		return retTree;

	}

	/**
	 *  Is user authorized on Node?
	 *
	 *@param  sessionUser   the user
	 *@param  dev           the node we are interested in accessing
	 *@param  authNodes     names of the nodes the user is authorized on
	 *@return               True if user has such access
	 */
	private boolean isUserAuthOnNode(MxUser sessionUser, MxNode dev, List authNodes)
	{
		boolean retval = false;

		// Matching uses equals on the name, so a null name, or a name differing in case, is
		// treated as unauthorized.
		if (authNodes.indexOf(dev.getName()) >= 0) {
			retval = true;
		}

		return retval;
	}

	public String getUIStringToDisplayInList(MxTransaction transaction, String associationType, String lang)
			throws MxInvalidTransactionException {
		final String METHOD_NAME = "getContainerDeviceTree(MxTransaction, int)";
		debugLogger.enter(METHOD_NAME);
		// Returned as the empty string when the lookup fails, since the exception is swallowed
		// below.
		String displayString = "";
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

		try {
			// Check for transaction validity and check to be sure login credential is present
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction,
					MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			
			try {
				// The lang argument is used as a language code only; no country or variant is set.
				Locale locale = new Locale(lang);
				
				displayString = nodeAssociationsManager.getUIStringToDisplayInList(associationType, locale);
				
			}
			catch(Exception e) {
				if (DEBUG.check(9)) {
					System.out.println("in MxCollectionController - error adding collection: " + e);
					Thread.dumpStack();
				}
			}

		}
		catch(MxInvalidTransactionException e)
		{
			throw e;
		}
		mySessionManager.updateSession(transaction);
		
		debugLogger.exit(METHOD_NAME);
		return displayString;
	}

	/**
	 *  Implements {@link NodeAssociationsControllerIfc#shouldBeInList}
	 */
	public boolean shouldBeInList(MxTransaction transaction, String associationType)
			throws MxInvalidTransactionException {
		final String METHOD_NAME = "getContainerDeviceTree(MxTransaction, int)";
		debugLogger.enter(METHOD_NAME);
		// Defaults to true, so when the manager call fails the type is still shown in the list.
		boolean shouldBeInList = true;
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

		try {
			// Check for transaction validity and check to be sure login credential is present
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction,
					MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			
			try {
								
				shouldBeInList = nodeAssociationsManager.shouldBeInList(associationType);
				
			}
			catch(Exception e) {
				if (DEBUG.check(9)) {
					System.out.println("in MxCollectionController - error adding collection: " + e);
					Thread.dumpStack();
				}
			}

		}
		catch(MxInvalidTransactionException e)
		{
			throw e;
		}
		mySessionManager.updateSession(transaction);
		
		debugLogger.exit(METHOD_NAME);
		return shouldBeInList;
	}

	public NodeAssociations getNodeAssociations(MxTransaction transaction, int deviceKey)
	throws MxInvalidTransactionException
	{
		NodeAssociations nodeAssociations = null;
		final String METHOD_NAME = "getNodeAssociations(MxTransaction, int)";
		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
		
		try
		{
			// Check for transaction validity and check to be sure login credential is present
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction,
				MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			
			// No per-node authorization filtering is applied here, unlike in
			// getContainerDeviceTree.
			nodeAssociations = nodeAssociationsManager.getNodeAssociations(deviceKey);
	
		}
		catch(MxInvalidTransactionException e)
		{
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
		return nodeAssociations;
	}

}
