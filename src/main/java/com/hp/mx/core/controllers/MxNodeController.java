package com.hp.mx.core.controllers;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.DeletedDeviceInfo;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeDeleteException;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxNonexistentFileException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The Node Controller manages all node object operations.
 * @see com.hp.mx.core.nodemanager.MxNodeManager
 */
public class MxNodeController extends com.hp.mx.core.controllers.MxController
{
    /**
     * Cached class objects, resolved by name on first use.
     */
    static Class nodeControllerClass;
    static Class transactionClass;

    /**
     * Debug logger for this class
     */
    private static final DebugSubsystem ourDebugLogger = new DebugSubsystem(nodeControllerClass == null ? (nodeControllerClass = classForName("com.hp.mx.core.controllers.MxNodeController")) : nodeControllerClass);

    /**
     * The single controller instance.
     */
    private static MxNodeController ourController;
    private static com.hp.mx.core.nodemanager.MxNode ourInternalNode;

    private com.hp.mx.core.nodemanager.MxNodeManager myManager;
    private com.hp.mx.core.nodemanager.NodeAssociationsManager myNodeRelationshipManager = com.hp.mx.core.nodemanager.NodeAssociationsManager.getDefaultManager();

    /**
     * The authorization controller.
     */
    private com.hp.mx.core.controllers.MxAuthController myAuthController;

    /**
     * Object that manages the authorization. 
     */
    private com.hp.mx.core.authorizationmanager.MxAuthorizationManager myAuthManager;


    private com.hp.mx.core.nodemanager.NodeStatusManager myNodeStatusManager;
    private com.hp.mx.core.nodemanager.NodeStatusSourceManager myNodeStatusSourceManager;

    private com.hp.mx.core.nodemanager.DeviceStatusSource disabledStatusSource;
    private com.hp.mx.core.nodemanager.DeviceStatusSource swStatusSource;

    /**
     * The mpo object controller
     */
    private com.hp.mx.core.controllers.MpoController mpoController;

    /**
     * The node access controller, used to remove node credentials on deletion
     */
    private static com.hp.mx.nodesecurity.MxNodeAccessController ourNodeAccessController = null;

    /**
     * This is the resource group for custom attribute display names. It is shared by the set, get
     * and remove calls below.
     */
    private final String USER_ATTRIBUTE_DISPLAY_STRING = "usernode";


    /**
     * Class constructor
     */
    private MxNodeController() throws com.hp.mx.core.objectmodel.MxObjectPersistenceException
    {
        final String METHOD_NAME = "MxNodeController()";
        ourDebugLogger.enter(METHOD_NAME);

        try
        {
            myManager = com.hp.mx.core.nodemanager.MxNodeManager.getDefaultManager();
        }
        catch (com.hp.mx.core.nodemanager.MxInvalidNodeOperationException ex)
        {
            ourDebugLogger.exception(ex);
        }
        // If getDefaultManager failed, myManager is still null here and this line throws
        // NullPointerException, which stops construction of the singleton.
        myManager.addListener(this);

        try
        {
            // A failure here is only logged, which leaves ourNodeAccessController null. deleteNode
            // then skips credential removal.
            ourNodeAccessController = com.hp.mx.nodesecurity.MxNodeAccessControllerFactory
                    .getNodeAccessController();
        }
        catch (com.hp.mx.nodesecurity.MxProtocolException e)
        {
            ourDebugLogger.error(" -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
            ourDebugLogger.exception(e);
        }
        catch (Exception e)
        {
            ourDebugLogger.error(" -- exception --\n" + e);
            ourDebugLogger.exception(e);
        }
        ourDebugLogger.exit(METHOD_NAME);

    }

    /**
     * Returns the one instance of the controller.
     * @return the controller instance.
     */
    public synchronized static MxNodeController getDefaultController() throws com.hp.mx.core.objectmodel.MxObjectPersistenceException
    {
        // The synchronized static method makes sure only one controller is built. Other controller
        // references are wired after the constructor returns, because those controllers may depend
        // on this one.
        if (null == ourController)
        {
            ourController = new MxNodeController();
            ourInternalNode = new com.hp.mx.core.nodemanager.MxNode();
            // This runs after ourController is assigned, so controllers created inside it that
            // call back here get this instance instead of building a second one.
            try
            {
                ourController.initControllerReferences();
            }
            catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException ex)
            {
                ourController = null;
                throw ex;
            }
        }
        return ourController;
    }

    /**
     * Returns the one instance of the controller without exception.
     * @return the controller instance.
     */
    public synchronized static MxNodeController getDefaultControllerNoEx()
    {
        // A persistence failure is logged, and the method returns null.
        if (null == ourController)
        {
            try
            {
                ourController = MxNodeController.getDefaultController();

            }
            catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException ex)
            {
                ourDebugLogger.severe("Persistence error on node controller "); 
                ourDebugLogger.exception(ex);
            }
        }
        return ourController;
    }

    /**
     * initializes certain references to other controllers.  Creation of the other controllers
     * may be blocked on this one, so the other controller references must be initialized
     * after this controller is completely created.
     */
    private void initControllerReferences() throws com.hp.mx.core.objectmodel.MxObjectPersistenceException
    {
        myAuthController = MxAuthController.getDefaultController();
        myAuthManager = com.hp.mx.core.authorizationmanager.MxAuthorizationManager.getDefaultManager();
        myNodeStatusManager = com.hp.mx.core.nodemanager.NodeStatusManager.getDefaultManager();
        myNodeStatusSourceManager = com.hp.mx.core.nodemanager.NodeStatusSourceManager.getDefaultManager();

        disabledStatusSource = myNodeStatusSourceManager
                .getDeviceStatusSource("hp.nodedisabled");
        swStatusSource = myNodeStatusSourceManager
                .getDeviceStatusSource("compaq.hmma.swStatus");
        mpoController = MpoController.getDefaultController();
    }

    /**
     * Creates a new Node.
     * @param transaction the transaction for the operation.
     * @param nodeObject the node object to be added.
     * @throws MxInvalidTransactionException if the transaction is invalid.
     * @throws MxObjectPersistenceException if there was a problem saving the node to
     * the database.
     * @throws MxDuplicateNodeException if the node object already exists.
     */
    public void addNode(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.nodemanager.MxNode nodeObject) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.nodemanager.MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxInvalidNodeNameException, com.hp.mx.core.nodemanager.MxInvalidIPAddressException
    {
        final String METHOD_NAME = "addNode(MxTransaction,MxNode)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(nodeObject, METHOD_NAME, 1, "com.hp.mx.core.nodemanager.MxNode");

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                    transaction,
                    com.hp.mx.core.subjects.MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(nodeObject.getObjectID().logString());

            // All adds go through this one shared monitor, so two threads cannot both see the node
            // as absent and add it twice.
            synchronized (ourInternalNode)
            {
                // A node that is already stored, or that is marked deleted, is ignored without
                // error, audit entry or alert. The caller still gets a normal return.
                if (!nodeObject.isDeviceInDB() && !nodeObject.isDeviceDeleted())
                {
                    nodeObject.setCreatedBy(sessionUser.getNameString());
                    nodeObject.setModifiedBy(sessionUser.getNameString());
                    nodeObject.setTransaction(transaction);
                    ourDebugLogger.log("Adding node: " + nodeObject.getName());
                    myManager.add(nodeObject);
                    // Queued events and management paths are sent only after the add, because the
                    // paths need the node's GUID. A path with no node GUID gets the new node's
                    // GUID. The queue is cleared afterwards, so a later add does not send them
                    // again.
                    if (null != nodeObject.getObjectsToSendAfterAdd())
                    {
                        AutomationEvent ev;
                        Object obj;
                        Iterator iter = nodeObject.getObjectsToSendAfterAdd().iterator();
                        while (iter.hasNext())
                        {
                            obj = iter.next();
                            if (obj instanceof AutomationEvent)
                            {
                                ev = (AutomationEvent) obj;
                                InterconnectEngine.getDefaultEngine().fireEvent(ev);
                            }
                            else if (obj instanceof ManagementPathObject)
                            {
                                ManagementPathObject mpo = (ManagementPathObject) obj;
                                try
                                {
                                    if (null == mpo.getNodeGUID())
                                    {
                                        mpo.setNodeGUID(nodeObject.getGUID());
                                    }
                                    MpoController.getDefaultController().addMpo(transaction, mpo);
                                }
                                catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException ex)
                                {
                                    ourDebugLogger.exception(ex);
                                }
                                catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException ex)
                                {
                                    ourDebugLogger.exception(ex);
                                }
                                catch (com.hp.mx.core.wmiproxymanager.MxInvalidMpoException ex)
                                {
                                    ourDebugLogger.exception(ex);
                                }
                                catch (com.hp.mx.core.daemon.MxInvalidTransactionException ex)
                                {
                                    ourDebugLogger.exception(ex);
                                }
                                catch (com.hp.mx.core.wmiproxymanager.MxDuplicateMpoException ex)
                                {
                                    ourDebugLogger.exception(ex);
                                }
                                catch (com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException ex)
                                {
                                    ourDebugLogger.exception(ex);
                                }
                                catch (com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException ex)
                                {
                                    ourDebugLogger.exception(ex);
                                }
                            }
                        }
                        nodeObject.resetObjectsToSendAfterAdd();
                    }
                    // The authorization cache is refreshed before logging, so the new node is
                    // visible to authorization checks from here on.
                    myAuthManager.updateAuthorizationInfo();
                    logSuccessfulResult(logObject, transaction);

                    // The transaction is already recorded on the node, so the disabled-state check
                    // can use it for its own audit entry.
                    verifyNodeDisabledState(transaction, nodeObject);

                    // now, an "information" alert
                    try
                    {
                        // The returned alert ID is stored on the node. A failure to raise the
                        // alert is logged and does not undo the add.
                        int discoveredDeviceAlertId = AlertController.getDefaultController().addNewAlert(
                                "Insight.DiscoveredDevice",
                                AlertState.ACTIVE,
                                AlertSeverity.INFORMATIONAL,
                                nodeObject);

                        nodeObject.setDiscoveredDeviceEventId(discoveredDeviceAlertId);
                        // The details are built only when debug level 7 is enabled, to avoid the
                        // string work otherwise.
                        if (ourDebugLogger.check(7))
                        {
                            StringBuffer sb = new StringBuffer(256);
                            sb.append("DeviceAdd: new device added OK ");
                            sb.append(nodeObject.getDeviceName());
                            sb.append(" address ");
                            sb.append(nodeObject.getPrimaryIPAddress());
                            sb.append(" deviceKey ");
                            sb.append(nodeObject.getDeviceKey());
                            ourDebugLogger.fine(sb.toString());
                        }

                    }
                    catch (Exception ne)
                    {
                        ourDebugLogger.panic("discovered device notice add Exception on"
                                + nodeObject.getDeviceName() + " " + ne);
                        ourDebugLogger.exception(ne);
                    }

                    // Create an empty status entry for the new device
                    com.hp.mx.core.nodemanager.NodeStatus emptyStatus = new com.hp.mx.core.nodemanager.NodeStatus(
                            nodeObject.getDeviceKey());
                    com.hp.mx.core.nodemanager.NodeStatusManager.getDefaultManager().add(emptyStatus);

                }
            }
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        // The session is updated only on success. An invalid transaction is rethrown before this
        // line.
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
    }

    /**
     * Adds a node to the discovery caches only.
     * @param transaction the transaction for the operation.
     * @param nodeObject the node object to be added.
     */
    public void addNodeToCacheForDiscovery(
            com.hp.mx.core.daemon.MxTransaction transaction,
            com.hp.mx.core.nodemanager.MxNode nodeObject) throws com.hp.mx.core.daemon.MxInvalidTransactionException,
            com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.nodemanager.MxDuplicateNodeException,
            com.hp.mx.core.nodemanager.MxInvalidNodeNameException, com.hp.mx.core.nodemanager.MxInvalidIPAddressException
    {
        // This method name is shared with addNode, so enter and exit traces do not tell the two
        // apart.
        final String METHOD_NAME = "addNode(MxTransaction,MxNode)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(nodeObject, METHOD_NAME, 1, "com.hp.mx.core.nodemanager.MxNode");
        ourDebugLogger.log("Adding node to cache: " + nodeObject.getName());
        // This only fills the discovery caches. There is no transaction check, audit log,
        // authorization refresh or alert. The transaction argument is only checked for null.
        myManager.addToCachesForDiscovery(nodeObject);
        ourDebugLogger.exit(METHOD_NAME);

    }

    /**
     * Creates a new Node.
     * @param transaction the transaction for the operation.
     * @param newNodeObject the new node object to be added.
     * @param authSourceNodeID the ID of the node from which the authorizations
     * are copied.
     * @throws MxInvalidTransactionException if the transaction is invalid.
     * @throws MxObjectPersistenceException if there was a problem saving the node to
     * the database.
     * @throws MxDuplicateNodeException if the node object already exists.
     */
    public void addNode(
            com.hp.mx.core.daemon.MxTransaction transaction,
            com.hp.mx.core.nodemanager.MxNode newNodeObject,
            com.hp.mx.core.objectmodel.MxObjectID authSourceNodeID) throws
            com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException,
            com.hp.mx.core.nodemanager.MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxInvalidNodeNameException,
            com.hp.mx.core.subjects.usermanager.MxInvalidUserException,
            com.hp.mx.core.objectmodel.MxUndefinedObjectException, com.hp.mx.core.nodemanager.MxInvalidIPAddressException
    {
        final String METHOD_NAME = "addNode(MxTransaction,MxNode,MxObjectID)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(newNodeObject, METHOD_NAME, 1, "com.hp.mx.core.nodemanager.MxNode");
        verifyParameter(authSourceNodeID, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");
        ourDebugLogger.log("Adding node: " + newNodeObject.getName());
        ourDebugLogger.log("Copying auths of node: " + authSourceNodeID.logString());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

        try
        {
            MxUser sessionUser = mySessionManager
                    .verifyTransaction(transaction, com.hp.mx.core.subjects.MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(newNodeObject.getObjectID().logString());

            // This nested add checks the transaction again and writes its own audit entry. This
            // method then logs the authorization copy as a separate entry of type MX_AUTH.
            addNode(transaction, newNodeObject);
            myAuthManager.updateAuthorizationInfo();
            // A fresh copy is read to carry the transaction. The source node is read without
            // cloning, because it is only read from.
            com.hp.mx.core.nodemanager.MxNode nodeForEvent = myManager.read(newNodeObject.getObjectID());
            nodeForEvent.setTransaction(transaction);
            logObject.setLogType(MxLogType_t.MX_AUTH);

            com.hp.mx.core.nodemanager.MxNode existingNode = myManager.readNoClone(authSourceNodeID);
            myAuthController.copyAuthorizationsForNode(nodeForEvent, existingNode);
            logSuccessfulResult(logObject, transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxDuplicateNodeException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.subjects.usermanager.MxInvalidUserException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
    }

    /**
     * informNodeDbDataChanged - given a node, mark it so that any cached representation
     * of the node should call the database to queryupdate their information.
     *
     */
    public void informNodeDbDataChanged(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.nodemanager.MxNode aNode)
            throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        assert (aNode != null);

        // First, get a read-only object for the node;
        // rethrow exception if node does not exist.
        this.getReadOnlyNodeObject(aNode.getObjectID());

        // Mark it as changed
        myManager.markDeviceInfoAsChanged(aNode);
        return;

    }

    /**
     * informNodeDbDataChanged - given a node, mark it so that any cached representation
     * of the node should call the database to queryupdate their information.
     * 
     * This is an alternate call, allowing a client to pass the GUID of a node
     *
     */
    public void informNodeDbDataChanged(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxGUID aNodeGuid)
            throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        assert (aNodeGuid != null);

        com.hp.mx.core.objectmodel.MxObjectID curObjectId = new com.hp.mx.core.objectmodel.MxObjectID(aNodeGuid);
        // rethrow exception if node does not exist.
        com.hp.mx.core.nodemanager.MxNode aNode = this.getReadOnlyNodeObject(curObjectId);

        // Mark it as changed
        myManager.markDeviceInfoAsChanged(aNode);
        return;

    }

    /**
     * Modifies a Node in the database.
     * @param transaction the transaction associated with the operation.
     * @param nodeObject the node object to be modified.
     * @throws MxInvalidTransactionException the transaction is not valid.
     * @throws MxObjectPersistenceException if there is a problem persisting the node.
     * @throws MxDuplicateNodeException if the duplate node object exists.
     * @throws MxInvalidNodeOperationException if the operation is not allowed.
     * @throws MxUndefinedNodeException if the node is not defined.
     */

    public void modifyNode(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.nodemanager.MxNode nodeObject, boolean keepLock) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxInvalidNodeOperationException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.nodemanager.MxNodeIsNotLockedException
    {
        final String METHOD_NAME = "modifyNode(MxTransaction,MxNode,boolean)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(nodeObject, METHOD_NAME, 1, "com.hp.mx.core.nodemanager.MxNode");
        ourDebugLogger.fine("Modifying node: " + nodeObject.getObjectID().logString());
        // When no table is flagged as changed, the node is not saved and the change is not logged.
        // Only the disabled state is checked again, since it depends on polling settings rather
        // than stored fields.
        if (nodeObject.getTableChangedFlags() == 0)
        {
            verifyNodeDisabledState(transaction, nodeObject);
            ourDebugLogger.finer("Modifying node had no changes, do nothing: "
                    + nodeObject.getObjectID().logString());
            return;
        }

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_NODE);

        try
        {
            MxUser sessionUser = mySessionManager
                    .verifyTransaction(transaction, com.hp.mx.core.subjects.MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(nodeObject.getObjectID().logString());

            // Make sure that the maksel subtype gets removed before we save the
            // device to the db.
            // If no subtype is left, use the None type.
            java.util.List stList = nodeObject.getDeviceSubTypes();
            java.util.Iterator iter = stList.iterator();
            String stVal;
            while (iter.hasNext())
            {
                stVal = (String) iter.next();
                if (stVal.equals(com.hp.mx.core.nodemanager.NodeSubTypeMapper.MAKSEL_SUBTYPE.toString()))
                {
                    iter.remove();
                }
            }
            // A node is never saved with an empty subtype list. When the last subtype is removed,
            // it gets "None".
            if (nodeObject.getDeviceSubTypes().size() == 0)
            {
                nodeObject.addDeviceSubType("None");
            }

            nodeObject.setTransaction(transaction);
            nodeObject.setModifiedBy(sessionUser.getNameString());

            myManager.modify(nodeObject);
            verifyNodeDisabledState(transaction, nodeObject);
            myAuthManager.updateAuthorizationInfo();
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxDuplicateNodeException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxInvalidNodeOperationException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        ourDebugLogger.exit(METHOD_NAME);
    }

    /**
     * verifyNodeDisabledState
     * Method to check status for the optional no-polling status.  If is changed
     * from last point, will update the record
     * 
     * @param transaction - Transaction object, if available in this thread
     * @param nodeObject - Node Object to verify
     */
    private void verifyNodeDisabledState(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.nodemanager.MxNode nodeObject)
    {
        // If a device cannot be polled, it is marked disabled.
        // Here, we will check to see if a device has that status set correctly.
        // If the status has changed from the cached status, we will update.

        if (nodeObject.isDevicePending())
        {
            return;
        }
        try
        {
            com.hp.mx.core.nodemanager.NodeStatus curStatus = myNodeStatusManager.getNodeStatus(nodeObject
                    .getGUID(), disabledStatusSource);

            // If wrong, mark the status, for the health, and for the disabled entry
            if (!nodeObject.canDeviceBePolled())
            {
                boolean changed = false;

                if (curStatus == null)
                {
                    curStatus = new com.hp.mx.core.nodemanager.NodeStatus(nodeObject.getGUID());
                }

                com.hp.mx.core.nodemanager.DeviceStatusType stateToSet = com.hp.mx.core.nodemanager.DeviceStatusType.DISABLED;

                // Special case - an unknown snooze time marks the device "Unknown", not "disabled"
                if (nodeObject.getSnoozeTimeLeft() == MxNode.SNOOZE_NEVER_POLL)
                {
                    stateToSet = com.hp.mx.core.nodemanager.DeviceStatusType.UNKNOWN;
                }
                ourDebugLogger.fine("verify node disable state, will set to "
                        + stateToSet.toString());

                com.hp.mx.core.nodemanager.DeviceStatusType curDisabledStatusType = curStatus.getStatusValue(disabledStatusSource);

                // The disabled status is written only when it is missing or different, so repeated
                // checks do not cause repeated updates or audit entries.
                if (curDisabledStatusType == null || !curDisabledStatusType.equals(stateToSet))
                {
                    curStatus.addStatusValue(disabledStatusSource, stateToSet);
                    changed = true;
                }

                // Also override the HMMA software status with the same state
                com.hp.mx.core.nodemanager.NodeStatus swStatus = myNodeStatusManager.getNodeStatus(nodeObject
                        .getGUID(), swStatusSource);

                com.hp.mx.core.nodemanager.DeviceStatusType swStatusValue = null;
                if (swStatus != null)
                {
                    swStatusValue = swStatus.getStatusValue(swStatusSource);
                }

                // Only an existing software status that differs is replaced
                if (swStatusValue != null && !swStatusValue.equals(stateToSet))
                {
                    changed = true;
                    curStatus.addStatusValue(swStatusSource, stateToSet);
                }

                // If either status has changed, save it, and log
                if (changed)
                {
                    // The status is saved before the audit entry. A transaction that does not
                    // verify only skips the log entry; the status change stays.
                    myNodeStatusManager.update(curStatus);
                    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DISABLE, MxLogType_t.MX_NODE);
                    try
                    {
                        MxUser sessionUser = null;
                        sessionUser = mySessionManager.verifyTransaction(transaction,
                                com.hp.mx.core.subjects.MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
                        logObject.setUser(sessionUser);
                        logObject.setTransaction(transaction);
                        logObject.setTypeName(nodeObject.getObjectID().logString());
                        logSuccessfulResult(logObject, transaction);
                    }
                    catch (MxInvalidTransactionException ex1)
                    {
                        // No log entry without a valid transaction; the status is already saved
                    }
                }
            }
            else // device is monitored
            {
                // Device is monitored: remove an existing disabled status.

                if (curStatus != null
                        && curStatus.getStatusValue(disabledStatusSource) != null)
                {
                    myNodeStatusManager.removeDeviceStatus(curStatus);
                }

                // If the device has a Swstatus of disabled, clear that too

                com.hp.mx.core.nodemanager.NodeStatus swStatus = myNodeStatusManager.getNodeStatus(nodeObject
                        .getGUID(), swStatusSource);

                if (swStatus != null
                        && swStatus.getStatusValue(swStatusSource) != null
                        && swStatus.getStatusValue(swStatusSource).equals(com.hp.mx.core.nodemanager.DeviceStatusType.DISABLED))
                {
                    myNodeStatusManager.removeDeviceStatus(swStatus);
                }
            }
        }
        catch (com.hp.mx.core.nodemanager.NodeStatusPersistenceException ex)
        {
            ourDebugLogger.exception(ex);
        }
        catch (com.hp.mx.core.nodemanager.MxInvalidNodeOperationException ex)
        {
            ourDebugLogger.exception(ex);
        }
    }

    /**
     * Renames a Node.  A node object must be in the database that matches the
     * original node GUID.
     * @param transaction the transaction associated with the operation.
     * @param origNode the node object to be renamed.
     * @param nodeToModify the node object to be modified, it has the new name.
     * @throws MxObjectPersistenceException if there is a problem persisting the node.
     * @throws MxDuplicateNodeException if the duplate node object exists.
     * @throws MxInvalidNodeOperationException if the operation is not allowed.
     * @throws MxUndefinedNodeException if the node is not defined.
     */

    public void renameNode(MxTransaction transaction, MxNode origNode, MxNode nodeToModify) throws MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxInvalidNodeOperationException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxNodeIsNotLockedException
    {
        final String METHOD_NAME = "renameNode(MxTransaction,MxNode,boolean)";
        ourDebugLogger.enter(METHOD_NAME);
        assert (transaction != null);
        assert (origNode != null);
        assert (nodeToModify != null);
        ourDebugLogger.log("Rename node: " + origNode.getObjectID().logString() + " to "
                + nodeToModify.getObjectID().logString());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_NODE);

        try
        {
            MxUser sessionUser = mySessionManager
                    .verifyTransaction(transaction, com.hp.mx.core.subjects.MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(nodeToModify.getObjectID().logString());

            nodeToModify.setModifiedBy(sessionUser.getNameString());
            nodeToModify.setTransaction(transaction);
            myManager.renameNode(origNode, nodeToModify);
            myAuthManager.updateAuthorizationInfo();
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxDuplicateNodeException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxInvalidNodeOperationException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        ourDebugLogger.exit(METHOD_NAME);
    }

    /**
     * Deletes a Node in the database.  A node object must be in the database that matches the
     * node ID.
     * @param transaction the transaction associated with the operation.
     * @param nodeID the ID of the node to be deleted.
     * @throws MxObjectPersistenceException if there is a problem persisting the node.
     * @throws MxUndefinedObjectException if the node is not defined.
     * @throws MxInvalidTransactionException if the transaction is not valid.
     * @throws MxNodeDeleteException if the node cannot be deleted.
     * @throws MxUnauthorizedUserException if the user is not authorized for the node.
     */
    public void deleteNode(MxTransaction transaction, MxObjectID nodeID) throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxNodeIsLockedException, MxNodeDeleteException, MxUnauthorizedUserException, MxInvalidUserException
    {
        final String METHOD_NAME = "deleteNode(MxTransaction,MxObjectID)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(nodeID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
        ourDebugLogger.log("Deleting node: " + nodeID.logString());

        MxNode node = null;
        try
        {
            node = myManager.readNoClone(nodeID);
        }
        catch (MxUndefinedNodeException ex)
        {
            ourDebugLogger.exception(ex);
            throw ex;
        }
        deleteNode(transaction, node);
        ourDebugLogger.exit(METHOD_NAME);
    }

    /**
     * Deletes a list of devices, given by their keys, and reports a status for each one.
     * @param transaction the transaction associated with the operation.
     * @param listOfNodeIds the list of device keys (Integer) to delete.
     * @return a list of DeletedDeviceInfo objects.
     * @throws MxInvalidTransactionException if the transaction is not valid.
     */
    public List deleteListOfNodes(MxTransaction transaction, List listOfNodeIds) throws com.hp.mx.core.daemon.MxInvalidTransactionException
    {
        assert listOfNodeIds != null;
        List<DeletedDeviceInfo> respData = new ArrayList<DeletedDeviceInfo>();

        MxUser sessionUser = mySessionManager.verifyTransaction(transaction,
                com.hp.mx.core.subjects.MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
        ourDebugLogger.fine("Delete node list called with " + listOfNodeIds.size() +  " items by " + sessionUser.getFullName());

        // This is the same lock that addNode holds, so a batch delete and an add never run against
        // the node cache at the same time.
        synchronized (ourInternalNode)
        {    
            // We will do 3 passings, in case entries in the list may be child devices.  
            // On the first pass, we will process all items in the list. We will get back a list
            // of entries that were not deleted since there were still children
            List nonEmptyContainersFirstPass = deleteTheListOfDevices(transaction, listOfNodeIds, respData);

            ourDebugLogger.fine("Calling Delete nodes for a second time with "
                    + nonEmptyContainersFirstPass.size() + " items");
            // Now we will so do the nodes that still have children, just in case they
            // are part of this list
            List nonEmptyContainersSecondPass = deleteTheListOfDevices(transaction, nonEmptyContainersFirstPass, respData);

            ourDebugLogger.fine("CallingDelete nodes for a third time with "
                    + nonEmptyContainersSecondPass.size() + " items");
            // Anything left after this pass was not allowed to be deleted
            List nonEmptyContainers = deleteTheListOfDevices(transaction, nonEmptyContainersSecondPass, respData);
            
            // Keys still left after the third pass get one failure entry each. These entries are
            // built here, not inside deleteTheListOfDevices.
            if (nonEmptyContainers.size() != 0)
            {
                ourDebugLogger.error("Failed the third pass so error message" + nonEmptyContainers.size()); 
                try
                {
                    // Everything in the list of non empty containers was not deleted. We will
                    // add a reason for each failure
                    Integer devKey = new Integer(0);
    
                    Iterator iter = nonEmptyContainers.iterator();
                    while (iter.hasNext())
                    {
                        devKey = (Integer) iter.next();
                        // We will assume the non-empty container error
                        int errCode = 7;
                        try
                        {
                            // See if there are MAO's that point to it.
                            com.hp.mx.core.objectmodel.MxGUID tmpGuid = new com.hp.mx.core.objectmodel.MxGUID(devKey.intValue(), 3);
                            List tmp1 = mpoController.getListofManagementPathsManaged(transaction, tmpGuid);
                            Iterator mroIter = tmp1.iterator();
                            while (mroIter.hasNext() == true)
                            {
                              com.hp.mx.core.wmiproxymanager.ManagementRouteObject mro = (com.hp.mx.core.wmiproxymanager.ManagementRouteObject)mroIter.next();
                              // A route whose node key is the device's own key does not block
                              // deletion. Only a route from another node changes the code to 9.
                              if (mro.getNodeKey() != devKey.intValue())
                              {
                                  errCode = 9;  
                              }
                            }
                        }
                        catch (MxUndefinedNodeException ex2)
                        {
                            errCode = 5;                            
                        }
                        DeletedDeviceInfo devDelObj = new DeletedDeviceInfo(devKey, errCode);  
                        // This only logs whether the device still exists. It does not change the
                        // reported code.
                        if (MxNodeController.getDefaultControllerNoEx().getNodeByKey(devKey) != null)
                        {
                            ourDebugLogger.error("NON EMPTY CONTAINER error on deleting device " + devKey); 
                        }
                        respData.add(devDelObj);
                    }
                }
                catch (Exception e)
                {
                    ourDebugLogger.exception(e);                
                }
            } 
        }
        
        // Notify listeners about the deleted devices
        GenericEvent deleteDeviceEvent = new GenericEvent(this, "compaq.DevicesDeleted", respData);
        InterconnectEngine.maEngine.fireEvent(deleteDeviceEvent);
        
        return respData;
    }

    
    /**
     * This makes one deletion pass over deleteDeviceList. Each deleted or failed device gets a
     * status entry in respStatus. The method returns the keys that were skipped because children
     * or management routes still refer to them. Keys that do not resolve to a node are dropped
     * without any entry.
     */
    private List deleteTheListOfDevices(com.hp.mx.core.daemon.MxTransaction transaction, List deleteDeviceList, List<DeletedDeviceInfo> respStatus)  
    {
       
        ArrayList devicesNotDeletedSinceTheyHaveChildren = new ArrayList();
        
        int nSize = deleteDeviceList.size(); 
        ourDebugLogger.fine("In deleteTheListOfDevices with " + nSize + " items"); 
        
        Iterator iter = deleteDeviceList.iterator();
        Integer deviceKeyInteger = null;
        MxNode tempNode = null;
        int cnt = 0;
        while (iter.hasNext())
        {
            // For each device, do a deletion
            deviceKeyInteger = (Integer) iter.next();
            try
            {   
                // A key that no longer resolves, for example because an earlier pass already
                // deleted it, is skipped with no status entry.
                tempNode = getReadOnlyNodeObject(deviceKeyInteger.intValue());
            }
            catch (MxUndefinedNodeException ex1)
            {
                continue;
            }
            
            // We have the node to be removed. If it has no associated
            // children, we will try to delete.
            cnt++;
            ourDebugLogger.fine("The node that will attempted to be deleted is " + tempNode.toString());
    
            // The false flag is passed through to the associations manager unchanged. Any
            // associated device keeps this one for a later pass.
            if (myNodeRelationshipManager.getDevicesThatHaveAssociations(tempNode.getDeviceKey(), false).size() == 0)
            {
                ourDebugLogger.fine("The node does not have children - will try delete");
                boolean hasMroPointingToThisNode = false; 
                
                try
                {
                    List tmp1 = mpoController.getListofManagementPathsManaged(transaction, tempNode.getGUID());
                    Iterator mroIter = tmp1.iterator();
                    while (mroIter.hasNext() == true)
                    {
                      // This is a bit complicated.  If there are MRO entries that point
                      // to this node, we cannot delete.  However, if the MAO is on a node
                      // that is ALSO being deleted, allow the deletion to proceed
                      com.hp.mx.core.wmiproxymanager.ManagementRouteObject mro = (com.hp.mx.core.wmiproxymanager.ManagementRouteObject)mroIter.next();
                      Integer tmpInt = new Integer(mro.getNodeKey());
    
                      // A route from a node that is also in this list does not block deletion,
                      // because that node is going away in the same request.
                      if (deleteDeviceList.contains(tmpInt))
                      {
                          ourDebugLogger.finest("The node has MRO, but the MAO is on a node in the del list, allow");                      
                      }
                      else
                      {
                          // A route on the device itself does not block it either.
                          if (mro.getNodeKey() != deviceKeyInteger.intValue())
                            {
                              hasMroPointingToThisNode = true;  
                              ourDebugLogger.finest("The node has MAO with MROs here... cannot remove");                      
                            } 
                      }
                        
                    }  
                }
                catch (MxUndefinedNodeException ex2)
                {
                      // If the paths cannot be listed, the device is skipped with no status entry
                      // and is not retried on a later pass.
                      continue; 
                }
                
                // If we get here, either the node has not MAO entries, or there 
                // are MAO entries that are being deleted in the same block as this node. 
                // Go try to delete
                if (!hasMroPointingToThisNode)
                {
                    try
                    {
                        deleteNode(transaction, tempNode);
                        // Deleted; report success
                        DeletedDeviceInfo devDelObj  = new DeletedDeviceInfo(deviceKeyInteger, 0);
                        respStatus.add(devDelObj);
                    }
                    catch (MxNodeDeleteException mdnxe) 
                    {
                      ourDebugLogger.error("Error Deleting node " + mdnxe);  
                      int localErrorCode = mdnxe.getLocalErrorCode();
                      int mappedCode = 5;
                      // We will try to map the errors that are thrown in deleting a device to the status
                      // objects that are returned for the deleteListOfDevices API 
                      switch (localErrorCode)
                      { 
                        case 0 :
                             mappedCode = 5; 
                             break;
                        case 1 :
                             mappedCode = 1; 
                             break;
                        case 2 :
                             mappedCode = 7; 
                             break;
                        case 3 :
                             mappedCode = 5;
                             break;
                        default :
                             // Keep unknown
                             break;
                      }        
                      DeletedDeviceInfo devDelObj  = new DeletedDeviceInfo(deviceKeyInteger, mappedCode);
                      respStatus.add(devDelObj);   
                    }
                    catch (MxUnauthorizedUserException mxe)
                    {
                        ourDebugLogger.error("Error Deleting device " + mxe); 
                        // An authorization failure is reported as code 11 and is not retried.
                        DeletedDeviceInfo devDelObj  = new DeletedDeviceInfo(deviceKeyInteger, 11);
                        respStatus.add(devDelObj);
                    }
                    catch (com.hp.mx.exceptions.MxException mxe)
                    {
                        ourDebugLogger.error("Error Deleting device " + mxe); 
                        DeletedDeviceInfo devDelObj  = new DeletedDeviceInfo(deviceKeyInteger, 5);
                        respStatus.add(devDelObj);
                    }
                }    
                else 
                {
                    ourDebugLogger.finer("node has MAO in use so could not delete "); 
                    devicesNotDeletedSinceTheyHaveChildren.add(deviceKeyInteger);
                }        
            }
            else 
            {   
                ourDebugLogger.finer("node has children so could not delete "); 
                // Put it onto the list of non-empty containers - we will let the caller
                // take care of sending an error entry back for each one.
                devicesNotDeletedSinceTheyHaveChildren.add(deviceKeyInteger);
            }
            // After every ten devices attempted, the pass sleeps for 100 ms, so a large list does
            // not keep the node manager busy without a break. For example, 25 devices give two
            // pauses.
            if (cnt%10 == 0)
            {
                try 
                {
                    Thread.sleep(100);
                }
                catch (Exception ex)
                {
                    // do nothing
                }
            }   
        }       
        
        return (devicesNotDeletedSinceTheyHaveChildren);   
    }  
    
 
    public void deleteNode(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.nodemanager.MxNode theNode) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.objectmodel.MxUndefinedObjectException, com.hp.mx.core.nodemanager.MxNodeIsLockedException, com.hp.mx.core.nodemanager.MxNodeDeleteException, com.hp.mx.core.subjects.usermanager.MxInvalidUserException, MxUnauthorizedUserException, com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        final String METHOD_NAME = "deleteNode(MxTransaction,MxObjectID)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(theNode, METHOD_NAME, 1, "com.hp.mx.core.nodeManager.MxNode");
        ourDebugLogger.log("Deleting node: " + theNode.getObjectID().logString());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_NODE);

        try
        {
            MxUser sessionUser = mySessionManager
                    .verifyTransaction(transaction, com.hp.mx.core.subjects.MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);

            // A pending device is removed directly. It skips the authorization check, the audit
            // log and the cleanup of groups, authorizations, associations, paths, status, URLs and
            // credentials. The session is not updated either.
            if (theNode.isDevicePending())
            {
                myManager.delete(theNode);
                return;
            }

            // Verify that the user can remove this node - exception if cannot
            myAuthController.isUserAuthorizedForNode(transaction, sessionUser, theNode);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(theNode.getObjectID().logString());
            MxNode node = null;

            // The cached instance is re-read, because the caller's object may be a copy whose
            // deleted flag is out of date.
            node = myManager.readNoClone(theNode.getObjectID());

            node.isDeviceInDB();
            // A node already marked deleted is rejected with local code 3. The batch path maps
            // that code to 5.
            if (node.isDeviceDeleted())
            {
                throw new com.hp.mx.core.nodemanager.MxNodeDeleteException(com.hp.mx.core.nodemanager.MxNodeDeleteException.NODE_ALREADY_DELETED);
                
            }
            
            // Do not allow deletion of the local CMS device
            if (com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost.getTheXeDevice() != null && 
                 com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost.getTheXeDevice().getKey() == node.getKey())
            {
                throw new com.hp.mx.core.nodemanager.MxNodeDeleteException(com.hp.mx.core.nodemanager.MxNodeDeleteException.LOCAL_SERVER_DELETE_ATTEMPTED);
            }
            
            node.setTransaction(transaction);

            com.hp.mx.core.controllers.MxNodeGroupController nodeGroupController = com.hp.mx.core.controllers.MxNodeGroupController.getDefaultController();
            // Group removal failures are only logged, so the delete goes ahead even if group
            // membership is left behind.
            try
            {
                nodeGroupController.removeNodeFromNodeGroups(node);
            }
            catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException ex3)
            {
                ourDebugLogger.exception(ex3);
            }
            catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException ex3)
            {
                ourDebugLogger.exception(ex3);
            }
            catch (com.hp.mx.core.daemon.MxInvalidTransactionException ex3)
            {
                ourDebugLogger.exception(ex3);
            }

            // Remove the node from the collection
            com.hp.mx.core.controllers.MxCollectionController collectionController = com.hp.mx.core.controllers.MxCollectionController.getDefaultCollectionController();
            collectionController.removeNodeFromCollection(node, sessionUser);

            // Delete the authorizations
            try
            {
                myAuthController.deleteAuthorizationsForNode(transaction, node.getObjectID());
            }
            catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException ex1)
            {
                ourDebugLogger.exception(ex1);
            }
            catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException ex1)
            {
                ourDebugLogger.exception(ex1);
            }

            // Remove all device associations
            try
            {
                com.hp.mx.core.nodemanager.NodeAssociationsManager.getDefaultManager().deleteDeviceAssociations(node);
            }
            catch (com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException ex2)
            {
                ourDebugLogger.exception(ex2);
            }

            // Errors from path removal are not caught here, so they end the delete before the node
            // row is removed.
            mpoController.removeAllManagementPathsForANode(transaction, node.getGUID());

            // Remove the node status table entry
            com.hp.mx.core.nodemanager.NodeStatusManager.getDefaultManager().removeStatus(node.getKey());

            // Remove the node URL table entry
            com.hp.mx.core.nodemanager.NodeUrlManager.getDefaultManager().removeAllUrls(node.getKey());
            
            // Remove it 
            myManager.delete(theNode);                
            com.hp.mx.core.querymanager.TableModelHandler.notifyViewTopoHasChanged();
             
            new com.hp.mx.nodesecurity.MxCredential(node.getDeviceNameStandard(), "", "", "");
            
            // Remove user credentials for the node; log, but do not throw an error
            // if the file did not exist
            try
            {
                if (ourNodeAccessController != null)
                {
                    ourNodeAccessController.deleteNode(node);
                }
            }
            catch (com.hp.mx.utilities.xml.MxXMLFileProcessingException ex)
            {
                ourDebugLogger.exception(ex);
            }
            catch (com.hp.mx.utilities.xml.MxInvalidNumericAttributeException ex)
            {
                ourDebugLogger.exception(ex);
            }
            catch (MxNonexistentFileException ex)
            {
                ourDebugLogger.exception(ex);
            }
            catch (com.hp.mx.nodesecurity.MxFileLockTimeOutException ex)
            {
                ourDebugLogger.exception(ex);
            }
            catch (com.hp.mx.nodesecurity.MxFileCreateException ex)
            {
                ourDebugLogger.exception(ex);
            }
            
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxUndefinedObjectException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxUnauthorizedUserException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (com.hp.mx.core.subjects.usermanager.MxInvalidUserException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        ourDebugLogger.exit(METHOD_NAME);
    }

    /**
     * Retrieves a copy of the specified Node object from the controller.
     * @param transaction the transaction associated with the operation.
     * @param nodeID the node id of the node to be read.
     * @param setModifyLock not used.
     * @return the Node object.
     * @throws MxInvalidTransactionException the transaction is invalid.
     * @throws MxUndefinedNodeException if the node does not exist.
     */
    public MxNode getNode(com.hp.mx.core.daemon.MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID nodeID, boolean setModifyLock) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.nodemanager.MxNodeIsLockedException
    {
        final String METHOD_NAME = "getNode(MxTransaction, MxObjectID, boolean)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(nodeID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
        ourDebugLogger.log("Reading Node: " + nodeID.logString());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        MxNode nodeObject = null;

        try
        {
            // No privilege is required, only a valid transaction. A missing node is rethrown
            // without a failure audit entry.
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(nodeID.logString());

            nodeObject = getNode(nodeID);
            nodeObject.setTransaction(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e)
        {
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }

    /**
     * Retrieves the object by hostname.
     * @param transaction the transaction associated with the operation.
     * @param hostname the name of the node's host.
     * @param setModifyLock not used.
     * @return the node object.
     * @throws MxInvalidTransactionException the transaction is not valid.
     * @throws MxUndefinedNodeException if there is no object with that hostname.
     */
    public MxNode getNodeByHostName(MxTransaction transaction, String hostname, boolean setModifyLock)
            throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException,
            com.hp.mx.core.nodemanager.MxNodeIsLockedException
    {
        final String METHOD_NAME = "getNodeByHostName(MxTransaction, String, boolean)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(hostname, METHOD_NAME, 1, "java.lang.String");
        ourDebugLogger.log("Reading Node by Hostname: " + hostname);
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        MxNode nodeObject = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(hostname);

            nodeObject = getNodeByHostname(hostname);
            nodeObject.setTransaction(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e)
        {
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }

    /**
     * Retrieves the object by World Wide Name.
     * @param transaction the transaction associated with the operation.
     * @param wwName the world wide name of the node.
     * @param setModifyLock not used.
     * @return the node object.
     * @throws MxInvalidTransactionException the transaction is not valid.
     * @throws MxUndefinedNodeException if there is no object with that name.
     */
    public MxNode getNodeByWorldWideName(MxTransaction transaction, String wwName, boolean setModifyLock)
            throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException,
            com.hp.mx.core.nodemanager.MxNodeIsLockedException 
    {
        final String METHOD_NAME = "getNodeByWorldWideName(MxTransaction, String, boolean)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(wwName, METHOD_NAME, 1, "java.lang.String");
        ourDebugLogger.log("Reading Node by world wide name: " + wwName);
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        MxNode nodeObject = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(wwName);

            nodeObject = myManager.getNodeByWorldWideName(wwName);
            nodeObject.setTransaction(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e)
        {
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }

    /**
     * Retrieves the Node object with the given durable name.
     * @param transaction the transaction associated with the operation.
     * @param durableName the durable name of the node to get.
     * @param setModifyLock not used.
     * @return the Node object.
     * @throws MxInvalidTransactionException the transaction is invalid.
     * @throws MxUndefinedNodeException if the node does not exist.
     */
    public MxNode getNodeByDurableName(MxTransaction transaction, String durableName, boolean setModifyLock)
            throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException,
            com.hp.mx.core.nodemanager.MxNodeIsLockedException
    {
        final String METHOD_NAME = "getNodeByDurableName(MxTransaction, String, boolean)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(durableName, METHOD_NAME, 1, "java.lang.String");
        ourDebugLogger.log("Reading Node by durable name: " + durableName);

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        MxNode nodeObject = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(durableName);

            nodeObject = myManager.getNodeByDurableName(durableName);
            nodeObject.setTransaction(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e)
        {
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }

    /**
     * Retrieves a copy of the Node object with the given key.
     * @param transaction the transaction associated with the operation.
     * @param nodeKey the key of the node to get.
     * @param setModifyLock not used.
     * @return the Node object.
     * @throws MxInvalidTransactionException the transaction is invalid.
     * @throws MxUndefinedNodeException if the node does not exist.
     */
    public MxNode getNodeByKey(MxTransaction transaction, int nodeKey, boolean setModifyLock) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.nodemanager.MxNodeIsLockedException
    {
        final String METHOD_NAME = "getNodeByKey(MxTransaction, int, boolean)";
        ourDebugLogger.enter(METHOD_NAME);
        // A key of 0 or -1 is never valid; report it as an undefined node
        com.hp.mx.core.nodemanager.MxUndefinedNodeException e;
        // Keys 0 and -1 are rejected before the transaction is checked, so they throw
        // MxUndefinedNodeException without an audit entry.
        if ((nodeKey == 0) || (nodeKey == -1))
        {
            e = new com.hp.mx.core.nodemanager.MxUndefinedNodeException(Integer.toString(nodeKey));
            throw e;
        }

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

        ourDebugLogger.log("Reading Node by Key: " + nodeKey);
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        MxNode nodeObject = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName("Node key: " + nodeKey);

            try
            {
                // Create the guid from the key
                com.hp.mx.core.objectmodel.MxGUID aGuid = com.hp.mx.core.objectmodel.MxGUID.getNewInstance(ourInternalNode, nodeKey);
                com.hp.mx.core.objectmodel.MxObjectID objId = new com.hp.mx.core.objectmodel.MxObjectID(aGuid);
                nodeObject = myManager.read(objId);
            }
            catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException ex)
            {
                e = new com.hp.mx.core.nodemanager.MxUndefinedNodeException(Integer.toString(nodeKey));
                throw e;
            }

            nodeObject.setTransaction(transaction);

        }
        catch (MxInvalidTransactionException e2)
        {
            logFailedResult(logObject, transaction, e2, METHOD_NAME);
            throw e2;
        }
        catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e2)
        {
            logFailedResult(logObject, transaction, e2, METHOD_NAME);
            throw e2;
        }
        mySessionManager.updateSession(transaction);

        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;

    }

    /**
     * Retrieves a copy of the Node object with the given key.
     * @param nodeKey the key of the node to get.
     * @return the Node object.
     * @throws MxUndefinedNodeException if the node does not exist.
     */
    public MxNode getNodeByKey(int nodeKey) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        final String METHOD_NAME = "getNodeByKey(int)";
        ourDebugLogger.enter(METHOD_NAME);
        ourDebugLogger.log("Reading Node by Key: " + nodeKey);
        MxNode nodeObject = null;

        // A key of 0 or -1 is never valid; report it as an undefined node
        com.hp.mx.core.nodemanager.MxUndefinedNodeException e;
        if ((nodeKey == 0) || (nodeKey == -1))
        {
            e = new com.hp.mx.core.nodemanager.MxUndefinedNodeException(Integer.toString(nodeKey));
            throw e;
        }

        try
        {
            // Create the guid from the key
            com.hp.mx.core.objectmodel.MxGUID aGuid = com.hp.mx.core.objectmodel.MxGUID.getNewInstance(ourInternalNode, nodeKey);
            com.hp.mx.core.objectmodel.MxObjectID objId = new com.hp.mx.core.objectmodel.MxObjectID(aGuid);
            nodeObject = myManager.read(objId);
        }
        catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException ex)
        {
            e = new com.hp.mx.core.nodemanager.MxUndefinedNodeException(Integer.toString(nodeKey));
            throw e;
        }

        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }

    
    /**
     * Retrieves the specified Node object from the controller.  
     * @param nodeKey the key of the node to get.
     * @return the Node object (or null if the key was not found).
     */
    public MxNode getNodeByKey(Integer nodeKey)
    {
        final String METHOD_NAME = "getNodeByKey(Integer)";
        ourDebugLogger.enter(METHOD_NAME);
        ourDebugLogger.log("Reading Node by Key: " + nodeKey);
        MxNode nodeObject = null;

        // A key of 0 or -1 is never valid; return no node
        if ((nodeKey.intValue() == 0) || (nodeKey.intValue() == -1))
        {
            return null; 
        }

        try
        {
            // Create the guid from the key
            com.hp.mx.core.objectmodel.MxGUID aGuid = com.hp.mx.core.objectmodel.MxGUID.getNewInstance(ourInternalNode, nodeKey.intValue());
            com.hp.mx.core.objectmodel.MxObjectID objId = new com.hp.mx.core.objectmodel.MxObjectID(aGuid);
            nodeObject = myManager.read(objId);
        }
        catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException ex)
        {
            ourDebugLogger.warning("Could not find the node "); 
            nodeObject = null; 
        }

        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }
    
    
    
    /**
     * Method to return the device definition for a device with the
     * specified name
     */
    public MxNode getDeviceByName(String name)
    {
        MxNode retNode = null;

        try
        {
            retNode = myManager.getNodeByNodeOrHostName(name, false);
        }
        catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException ex)
        {
            ourDebugLogger.error("Node by name not found ");
            retNode = null;
        }
        catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException ex)
        {
            ourDebugLogger.error("Node by name not found ");
            retNode = null;
        }

        return retNode;
    }

    /**
     * Retrieves a copy of the specified Node object from the controller.
     * @param nodeID the node ID of the node to get.
     * @return the Node object.
     * @throws MxUndefinedNodeException if the node does not exist.
     */
    public MxNode getNode(MxObjectID nodeID) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        final String METHOD_NAME = "getNode(MxObjectID)";
        ourDebugLogger.enter(METHOD_NAME);
        assert (nodeID != null);
        ourDebugLogger.log("Requested Node: " + nodeID.logString());

        MxNode nodeObject = null;
        try
        {
            nodeObject = myManager.read(nodeID);
        }
        catch (MxUndefinedNodeException e)
        {
            ourDebugLogger.exception(e);
            ourDebugLogger.exit(METHOD_NAME);
            throw e;
        }

        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }

    /**
     * getReadOnlyNodeObject - Retrieve a read only node.  
     *
     */
    public MxNode getReadOnlyNodeObject(MxObjectID nodeID) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        final String METHOD_NAME = "getReadOnlyNodeObject(MxObjectID)";
        ourDebugLogger.enter(METHOD_NAME);
        assert (nodeID != null);
        if (ourDebugLogger.check(20))
        {
            ourDebugLogger.finer("Requested Node: " + nodeID.logString());
        }

        MxNode nodeObject = null;

        try
        {
            nodeObject = myManager.readNoClone(nodeID);
        }
        catch (MxUndefinedNodeException e)
        {
            ourDebugLogger.exception(e);
            ourDebugLogger.exit(METHOD_NAME);
            throw e;
        }

        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }

    /**
     * getReadOnlyNodeObject - Public method to allow access by key
     *
     */
    public MxNode getReadOnlyNodeObject(int nodeKey) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        final String METHOD_NAME = "getReadOnlyNodeObject(int)";
        ourDebugLogger.enter(METHOD_NAME);
        ourDebugLogger.log("get Read only Node by Key: " + nodeKey);

        // A key of 0 or -1 is never valid; report it as an undefined node
        com.hp.mx.core.nodemanager.MxUndefinedNodeException e;
        if ((nodeKey == 0) || (nodeKey == -1))
        {
            e = new com.hp.mx.core.nodemanager.MxUndefinedNodeException(Integer.toString(nodeKey));
            throw e;
        }

        MxNode nodeObject = null;
        try
        {
            // Create the guid from the key
            com.hp.mx.core.objectmodel.MxGUID aGuid = com.hp.mx.core.objectmodel.MxGUID.getNewInstance(ourInternalNode, nodeKey);
            com.hp.mx.core.objectmodel.MxObjectID objId = new com.hp.mx.core.objectmodel.MxObjectID(aGuid);
            // An MxUndefinedNodeException from the object-ID overload passes straight through.
            // Only undefined-object failures are wrapped again with the key.
            nodeObject = getReadOnlyNodeObject(objId);
        }
        catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException ex)
        {
            e = new com.hp.mx.core.nodemanager.MxUndefinedNodeException(Integer.toString(nodeKey));
            throw e;
        }
        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }

    /**
     * Retrieves the specified Node object from the controller.
     * @param hostname the hostname for the node.
     * @return the Node object.
     * @throws MxUndefinedNodeException the node does not exist.
     */
    public MxNode getNodeByHostname(String hostname) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        return myManager.getNodeByHostname(hostname);
    }

    /**
     * Retrieves the specified Node object from the controller.
     * @param agentUUID The UUID for the node to resolve.
     */
    public MxNode getNodeByAgentUUID(String agentUUID) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        return myManager.getNodeByAgentUUID(agentUUID);
    }
    
    /**
     * Retrieves the specified Node object from the controller.
     * @param ipAddress the ip address for the node.
     * @return the Node object.
     * @throws MxUndefinedNodeException the node does not exist.
     */
    public MxNode getNodeByIPAddress(String ipAddress) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        return myManager.getNodeByIPAddress(ipAddress);
    }

    /**
     * getNodeByIPXAddress - find device that is associated with the given host IPX address
     * 
     * @param ipxAddress the IPX address for the node.
     * @return the Node object.
     * @throws MxUndefinedNodeException the node does not exist.
     */
    public MxNode getNodeByIPXAddress(String ipxAddress) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        return myManager.getNodeByIPXAddress(ipxAddress);
    }

    /**
     * Retrieves the specified Node object from the controller.
     * @param nodeorhostname the node or host name associated with a single MxNode.
     * @return the Node object.
     * @throws MxInvalidNodeNameException the name is an invalid name.
     * @throws MxUndefinedNodeException A node could not be found with the specified name.
     */
     
    public MxNode getNodeByNodeOrHostName(String nodeorhostname)
            throws com.hp.mx.core.nodemanager.MxInvalidNodeNameException, com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        return myManager.getNodeByNodeOrHostName(nodeorhostname, true);
    }

    /**
     * Retrieves the specified Node object from the controller.
     * @param nodeorhostname the node or host name associated with a single MxNode.
     * @param enableDnsLookup use Dns lookup if name is unknown.
     * @return the Node object.
     * @throws MxInvalidNodeNameException the name is an invalid name.
     * @throws MxUndefinedNodeException A node could not be found with the specified name.
     */
     
    public MxNode getNodeByNodeOrHostName(String nodeorhostname, boolean enableDnsLookup)
            throws com.hp.mx.core.nodemanager.MxInvalidNodeNameException, com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        return myManager.getNodeByNodeOrHostName(nodeorhostname, enableDnsLookup);
    }

    /**
     * Retrieves the object by name.
     * @param transaction the transaction associated with the operation.
     * @param nodeorhostname the node name or hostname associated with the node.
     * @param setModifyLock not used.
     * @return the node object.
     * @throws MxInvalidTransactionException the transaction is not valid.
     * @throws MxInvalidNodeNameException if the node name is not valid.
     * @throws MxUndefinedNodeException the object with the node name or hostname does
     * not exist.
     */
     
    public MxNode getNodeByNodeOrHostName(MxTransaction transaction, String nodeorhostname, boolean setModifyLock)
            throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxInvalidNodeNameException,
            com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.nodemanager.MxNodeIsLockedException
    {
        final String METHOD_NAME = "getNodeByNodeOrHostName(MxTransaction, String, boolean)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
        verifyParameter(nodeorhostname, METHOD_NAME, 1, "java.lang.String");
        ourDebugLogger.log("Reading Node by Resolving Name: " + nodeorhostname);

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        MxNode nodeObject = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(nodeorhostname);

            nodeObject = getNodeByNodeOrHostName(nodeorhostname);
            nodeObject.setTransaction(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        
        return nodeObject;
    }

    /*
     * getNodeByUniqueIdentifiers - Use some informatin on the provided node
     * object lto consider the uniquie idenfiees (name, ip, ipx, secondary
     * name) and try to be sure if we got the correct object
     */
    public MxNode getNodeByUniqueIdentifiers(MxTransaction transaction, MxNode nodeObj) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        final String METHOD_NAME = "getNodeByUniqueIdentifiers(MxObjectID)";
        ourDebugLogger.enter(METHOD_NAME);
        assert (nodeObj != null);
        MxNode nodeObject = null;

        /*
         *  Use the uniquie idenfiees to resolve the node
         */
        try
        {
            // look by key
            if (nodeObj.getKey() != 0)
            {
                nodeObject = getReadOnlyNodeObject(nodeObj.getKey());
                return nodeObject;
            }
        }
        catch (MxUndefinedNodeException e)
        {
            // Continue - this might be first discovery time
        }

        try
        {
            // look by name
            if (nodeObj.getNameString().length() > 0)
            {
                nodeObject = getNodeByNodeOrHostName(nodeObj.getNameString(), false);
                return nodeObject;
            }
        }
        catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException ex)
        {
        }
        catch (MxUndefinedNodeException e)
        {
            // Continue - this might be first discovery time
        }

        try
        {
            // look by ip address
            if (nodeObj.getIPAddressCount() > 0)
            {
                String curIP;
                MxUndefinedNodeException lastEx = null;
                // The loop stops at the first address that resolves. A lookup that throws moves
                // on to the next address; if none resolves, the search moves on to the IPX
                // addresses.
                for (Iterator iter = nodeObj.getIPAddressList().iterator(); 
                     iter.hasNext() && (nodeObject == null); )
                {
                    curIP = (String) iter.next();
                    try
                    {
                        nodeObject = getNodeByIPAddress(curIP);
                    }
                    catch (MxUndefinedNodeException ex)
                    {
                        lastEx = ex;
                    }
                }

                if (nodeObject == null && lastEx != null)
                {
                    throw lastEx;
                }
                return nodeObject;
            }
        }
        catch (MxUndefinedNodeException e)
        {
            // Continue - this might be first discovery time
        }

        try
        {
            // look by ipx address
            if (nodeObj.getIPXAddressCount() > 0)
            {
                String curIPX;
                MxUndefinedNodeException lastEx = null;
                // This works like the IP loop above: the first IPX address that resolves ends the
                // loop, and one that throws moves on to the next address.
                for (Iterator iter = nodeObj.getIPXAddressList().iterator(); 
                     iter.hasNext() && (nodeObject == null); )
                {
                    curIPX = (String) iter.next();
                    try
                    {
                        nodeObject = getNodeByIPXAddress(curIPX);
                    }
                    catch (MxUndefinedNodeException ex)
                    {
                        lastEx = ex;
                    }
                }

                if (nodeObject == null && lastEx != null)
                {
                    throw lastEx;
                }
                return nodeObject;
            }
        }
        catch (MxUndefinedNodeException e)
        {
            // Continue - this might be first discovery time
        }

        try
        {
            // look by durable name address
            if (nodeObj.getDurableName().length() > 0)
            {
                nodeObject = getNodeByDurableName(transaction, nodeObj.getDurableName(), false);
                return nodeObject;
            }
        }
        catch (MxUndefinedNodeException e)
        {
        }
        catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException ex)
        {
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException ex)
        {
        }

        try
        {
            // look by world wide name
            if (nodeObj.getWorldWideName().length() > 0)
            {
                nodeObject = getNodeByWorldWideName(transaction, nodeObj.getWorldWideName(), false);
                return nodeObject;
            }
        }
        catch (MxUndefinedNodeException e)
        {
        }
        catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException ex)
        {
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException ex)
        {
        }

        // This is reached only when every identifier was empty or failed to resolve.
        if (nodeObject == null)
        {
            throw new MxUndefinedNodeException("");
        }

        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }

    /*
     * getFilterNodes - Use the list of filters to return all nodes that match
     * any filter
     */
    public List getFilterNodes(MxTransaction transaction, List filters)
    {
        return myManager.getFilterNodes(filters);
    }

    /**
     * Retrieves a copy of the specified Node object from the controller.
     * @param transaction the transaction associated with the operation.
     * @param nodeID the node id of the node to be read.
     * @return the Node object.
     * @throws MxInvalidTransactionException the transaction is invalid.
     * @throws MxUndefinedNodeException if the node does not exist.
     */
     
    public MxNode getNodeWithWait(MxTransaction transaction, MxObjectID nodeID)
            throws MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        final String METHOD_NAME = "getNodeWithWait(MxTransaction, MxObjectID)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(nodeID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
        ourDebugLogger.log("Reading Node: " + nodeID.logString());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        MxNode nodeObject = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(nodeID.logString());

            nodeObject = getNode(nodeID);
            nodeObject.setTransaction(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeObject;
    }

    /**
     * Handles an unlock request for a node: verifies the transaction, reads the
     * node and logs the request.
     * @param transaction the transaction associated with the request.
     * @param nodeID the node ID of the node to unlock.
     */

    public void unlockNode(MxTransaction transaction, MxObjectID nodeID) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.nodemanager.MxNodeIsNotLockedException
    {
        final String METHOD_NAME = "unlockNode(MxTransaction,MxObjectID)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(nodeID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
        ourDebugLogger.log("Unlocking node: " + nodeID.logString());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_NODE);

        try
        {
            MxUser sessionUser = mySessionManager
                    .verifyTransaction(transaction, com.hp.mx.core.subjects.MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(nodeID.logString());

            // The node is read only to confirm that it exists. No lock state is changed here, and
            // the audit entry uses the MX_DELETE action.
            MxNode node = myManager.readNoClone(nodeID);
            nodeID = node.getObjectID();
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        logSuccessfulResult(logObject, transaction);
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
    }

    /**
     * Gets a List of object elements associated with all of the instances managed
     * by this controller.
     * @param transaction the transaction associated with the request.
     * return a List of MxObjectID object elements.
     * @throws MxInvalidTransactionException the transaction is not valid.
     */

    public List getNodeIDs(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException
    {
        final String METHOD_NAME = "getNodeIDs(MxTransaction)";
        ourDebugLogger.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        List nodeIDList = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);

            nodeIDList = myManager.listObjectIDs();
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeIDList;
    }

    /**
     * Gets a List of node names elements associated with all of the instances managed
     * by this controller.
     * @param transaction the transaction associated with the request.
     * return a List of node names associated with all of the managed elements.
     * @throws MxInvalidTransactionException the transaction is not valid.
     */

    public List getNodeNames(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException
    {
        final String METHOD_NAME = "getNodeNames(MxTransaction)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        List nodeNameList = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            nodeNameList = myManager.listNames();
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeNameList;
    }

    /**
     * Gets a List of node objects associated with all of the instances managed
     * by this controller.  You should only use this method if you anticipate
     * reading and updating the contents of the objects in the List.
     * @param transaction the transaction associated with the request.
     * return a List of node objects.
     * @throws MxInvalidTransactionException the transaction is invalid.
     */
    public List getNodes(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException
    {
        final String METHOD_NAME = "getNodes(MxTransaction)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        List nodeList = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);

            nodeList = myManager.listObjects();
            int nodeListSize = nodeList.size();
            for (int i = 0; i < nodeListSize; i++)
            {
                MxNode node = (MxNode) nodeList.get(i);
                // Every listed node gets this transaction, so later changes through these objects
                // are attributed to this caller.
                node.setTransaction(transaction);
            }

        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeList;
    }

    /**
     * Checks to see if the node name is defined in the database.
     * @param nodeName the name to be tested.
     * @param transaction the transaction associated with the request.
     * @return true or false.
     * @throws MxInvalidTransactionException the transaction is invalid.
     */

    public boolean isDefinedNodeName(com.hp.mx.core.daemon.MxTransaction transaction,
            com.hp.mx.core.nodemanager.MxNodeName nodeName) throws com.hp.mx.core.daemon.MxInvalidTransactionException
    {
        final String METHOD_NAME = "isDefinedNodeName(MxTransaction,MxNodeName)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(nodeName, METHOD_NAME, 1, "com.hp.mx.core.nodemanager.MxNodeName");
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        boolean isIt = false;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);

            isIt = myManager.isDefined(nodeName);
            ourDebugLogger.log(nodeName.toString() + " defined: " + isIt);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);

        ourDebugLogger.exit(METHOD_NAME);
        return isIt;
    }

    /**
     * Checks to see if the node is unique in the database.  A unique node
     * has a unique GUID, because a node may use a GUID, Node name, or hostname
     * as a key.  This prevents those items from matching another node.
     * @param transaction the transaction associated with the request.
     * @param node the MxNode object.
     * @return true of false depending on the uniqueness of the node.
     * @throws MxInvalidTransactionException the transaction is invalid.
     * @throws MxUndefinedNodeException if one of the data elements is undefined.
     */

    public boolean isUniqueNode(MxTransaction transaction, MxNode node)
            throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException
    {
        final String METHOD_NAME = "isUniqueNode(MxTransaction,MxNode)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(node, METHOD_NAME, 1, "com.hp.mx.core.nodemanager.MxNode");

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        boolean isUnique = false;

        try
        {
            MxNode nodeByGUID = null;
            MxNode nodeByName = null;
            MxNode nodeByHostname = null;
            boolean hasGUID = false;
            boolean hasName = false;
            boolean hasHostname = false;
            boolean nodeByOtherId = false;

            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);

            if (node.getGUID() != null)
            {
                hasGUID = true;
                nodeByGUID = myManager.readNoClone(new com.hp.mx.core.objectmodel.MxObjectID(node.getGUID()));
            }

            if (null != node.getName())
            {
                hasName = true;
                try
                {
                    // Not finding the node by name is the expected case for a new node, so it is
                    // not an error here.
                    nodeByName = myManager.readNoClone(new com.hp.mx.core.objectmodel.MxObjectID(node.getName()));
                }
                catch (MxUndefinedNodeException e)
                {
                    nodeByName = null;
                }
            }

            String hostname = node.getHostName();
            if (null != hostname && hostname.length() > 0)
            {
                hasHostname = true;
                try
                {
                    nodeByHostname = getNodeByHostname(hostname);
                }
                catch (MxUndefinedNodeException e)
                {
                    nodeByHostname = null;
                }
            }
            if (myManager.findNodeByAnyID(node) != null)
            {
                nodeByOtherId = true;
            }

            // apply decision logic
            if (hasGUID)
            {
                isUnique = true;
                if (hasName && null != nodeByName && !nodeByGUID.equals(nodeByName))
                {
                    isUnique = false;
                }
                if (hasHostname && null != nodeByHostname && !nodeByGUID.equals(nodeByHostname))
                {
                    isUnique = false;
                }
            }
            else if (hasName)
            {
                isUnique = true;
                if (null != nodeByName && hasHostname && null != nodeByHostname && !nodeByName.equals(nodeByHostname))
                {
                    isUnique = false;
                }
                if (null == nodeByName && hasHostname && null != nodeByHostname)
                {
                    isUnique = false;
                }
            }
            else if (nodeByOtherId)
            {
                isUnique = false;
            }
            else if (hasHostname)
            {
                isUnique = true;
            }

            ourDebugLogger.log(node.getObjectID().logString() + " is Unique: " + isUnique);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxUndefinedNodeException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return isUnique;
    }

    /**
     * Gets a List of object elements associated with all of the instances in the database
     * for a Session User. 
     * @param transaction the transaction associated with the request.
     * return a List of node IDs.
     * @throws MxInvalidTransactionException the transaction is not valid.
     */

    public List getNodeIDsForSessionUser(MxTransaction transaction)
            throws com.hp.mx.core.daemon.MxInvalidTransactionException
    {
        final String METHOD_NAME = "getNodeIDsForSessionUser(MxTransaction)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        List nodeIDList = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);

            // Get the list of nodes for the session user
            List authNodeNameList = myAuthController.getNodeNamesForUser(sessionUser.getObjectID());

            // Use the node name list to get nodes from the database
            List nodeList = myManager.listObjectsByName(authNodeNameList, true);

            // Get node IDs for each node
            Iterator iter = nodeList.iterator();
            nodeIDList = new ArrayList(nodeList.size());
            while (iter.hasNext())
            {
                MxNode node = (MxNode) iter.next();
                nodeIDList.add(node.getObjectID());
            }
            ourDebugLogger.log("Got " + nodeIDList.size() + " node names");
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeIDList;

    }

    /**
     * Gets a List of node names elements associated with all of the instances
     * that represent nodes for a user.
     * @param transaction the transaction associated with the request.
     * return a List of node names.
     * @throws MxInvalidTransactionException the transaction is not valid.
     */

    public List getNodeNamesForSessionUser(MxTransaction transaction)
            throws com.hp.mx.core.daemon.MxInvalidTransactionException
    {
        final String METHOD_NAME = "getNodeNamesForSessionUser(MxTransaction)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (transactionClass == null
                ? (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        List nodeNameList = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            nodeNameList = myAuthController.getNodeNamesForUser(sessionUser.getObjectID());
            ourDebugLogger.log("Got " + nodeNameList.size() + " node names.");
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);

        ourDebugLogger.exit(METHOD_NAME);
        return nodeNameList;
    }

    /**
     * Gets a List of node objects for a session user.  You should only use this method if you anticipate
     * reading and updating the contents of the objects in the List.  This method does not return
     * locked versions of the node objects.
     * @param transaction the transaction associated with the request.
     * return a List of node objects.
     * @throws MxInvalidTransactionException the transaction is invalid.
     */
    public List getNodesForSessionUser(MxTransaction transaction)
            throws com.hp.mx.core.daemon.MxInvalidTransactionException
    {
        final String METHOD_NAME = "getNodesForSessionUser(MxTransaction)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        List nodeList = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            List authNodeNameList = myAuthController.getNodeNamesForUser(sessionUser.getObjectID());
            nodeList = myManager.listObjectsByName(authNodeNameList, false);
            ourDebugLogger.log("Got " + nodeList.size() + " nodes.");
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeList;
    }

    /**
     * Gets a List of node names elements associated with all of the instances managed
     * by this controller.
     * @param transaction the transaction associated with the request.
     * @param userID the user id of the user for whom the node names will be returned.
     * return a List of node names associated with all of the managed elements.
     * @throws MxInvalidTransactionException the transaction is not valid.
     */

    public List getNodeNamesForUser(MxTransaction transaction, MxObjectID userID)
            throws com.hp.mx.core.daemon.MxInvalidTransactionException
    {
        final String METHOD_NAME = "getNodeNamesForUser(MxTransaction,MxobjectID)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(userID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        List nodeNameList = null;

        try
        {
            // Listing another user's nodes needs the tool authorization privilege. The
            // session-user variants need only a valid transaction.
            MxUser sessionUser = mySessionManager
                    .verifyTransaction(transaction, com.hp.mx.core.subjects.MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            nodeNameList = myAuthController.getNodeNamesForUser(userID);
            ourDebugLogger.log("Got " + nodeNameList.size() + " node names");
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeNameList;
    }

    /**
     * Gets a List of node names elements associated with all of the instances
     * that represent nodes for a user and a tool.
     * @param transaction the transaction associated with the request.
     * @param userID the id of the user to whom the tool has been authorized.
     * @param toolID the id of the tool to whom the user has been authorized.
     * return a List of node names.
     * @throws MxInvalidTransactionException the transaction is not valid.
     * @throws MxUndefinedToolException the tool for the toolID is undefined.
     */

    public List getNodeNamesForUserAndTool(MxTransaction transaction, MxObjectID userID,
            MxObjectID toolID) throws com.hp.mx.core.daemon.MxInvalidTransactionException,
            com.hp.mx.core.toolmanager.MxUndefinedToolException
    {
        final String METHOD_NAME = "getNodeNamesForUserAndTool(MxTransaction,MxObjectID,MxObjectID)";
        ourDebugLogger.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(userID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
        verifyParameter(toolID, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");
        ourDebugLogger.log("Getting node names for user: " + userID.logString() + " and tool: "
                + toolID.logString());

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
        List nodeNameList = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(userID.logString());
            nodeNameList = myAuthController.getNodeNamesForUserAndTool(userID, toolID);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (com.hp.mx.core.toolmanager.MxUndefinedToolException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        ourDebugLogger.exit(METHOD_NAME);
        return nodeNameList;
    }

    /**
     * Gets a List of node names elements associated with all of the instances managed
     * by this controller.
     * return a List of node names associated with all of the managed elements.
     */

    public List getNodeNames()
    {
        final String METHOD_NAME = "getNodeNames()";
        ourDebugLogger.enter(METHOD_NAME);
        List nameList = myManager.listNames();
        ourDebugLogger.exit(METHOD_NAME);
        return nameList;
    }

    /**
     * Gets a List of node objects associated with all of the instances managed
     * by this controller.  This method simply returns a list and does not lock the node
     * objects.
     * return a List of node objects.
     */
    public List getNodes()
    {
        return myManager.listObjects();
    }

    /**
     * Gets a List of node objects for the given node names.  This method does not return
     * locked versions of the node objects.
     * @param nodeNameList the list of node names to return.
     * return a List of node objects.
     */
    public List getNodesByName(Collection nodeNameList)
    {
        return myManager.listObjectsByName(nodeNameList, true);
    }

    /**
     * Gets a List of node objects for a property search
     * @param propName The name of the property for which the search is done
     * @param propVal The property value that is the filter
     * @return a List of node objects.
     */
    public List getListOfNodesThatHaveThisProperty(String propName, String propVal)
    {
        return myManager.getListOfNodesThatHaveThisProperty(propName, propVal);
    }

    /**
     * Returns the top container device for a given device
     */
    public MxNode getContainerDev(MxNode node, String deviceTypeId)
    {
        return myNodeRelationshipManager.getTopMostContainerDevice(node, deviceTypeId);
    }

    /**
     * verifyNodeDbIntegrity - preprocess existing nodes to 
     * perform database integrity checks on them
     * 
     */
    public void verifyNodeDbIntegrity()
    {
        myManager.verifyNodeDbIntegrity();
    }

    /**
     * Adds Mag/Pac-specific data for the node
     *
     * @param An MxNode to act as the key
     * @param An IP address, as a string, of theMAG/PAC data
     * @param An MAC address, as a string, of theMAG/PAC data
     * @param An IP subnet mask, as a string, of theMAG/PAC data
     * @param An interface type, as a string, of theMAG/PAC data
     */
    public void saveMagPacData(MxNode theNode, String IpAddr, String MacAddr, String IpSubnetMask,
            String IfType)
    {
        myManager.saveMagPacData(theNode, IpAddr, MacAddr, IpSubnetMask, IfType);
    }

    /**
     * Gets MAG/PAC-specific data for the node, if Mag/Pac data is available
     *
     * @param An MxNode to look up
     * @param An vector of values found for the node
     */
    public void getMagPacData(MxNode theNode, Vector MPdat)
    {
        myManager.getMagPacData(theNode, MPdat);
    }

 

    /**
     * getMACAddresses - for this node, return all the current MAC addresses
     * that we know about
     * 
     * @param theNode The MxNode to look up
     * @return a List of 0 or more MAC address strings.
     */
    public List getMACAddresses(MxNode theNode)
    {
        return (myManager.getMACAddresses(theNode));
    }

    /**
     * Have myController tell the node manager to register.  This is semi-weird but
     * not too bad.  The problem is that we need to allocate space for a new custom
     * attribute on each node in the database when a custom attribute gets added.  In
     * order to do that, we need to put the logic in the nodemanager (like a "onChanged"
     * callback), then call some node manager method from the node controller to 
     * trigger the changes. 
     */
    public String registerForCustomerValueId(String pluginAttibuteId) throws com.hp.mx.core.nodemanager.MxInvalidCustomAttributeException
    {
        return myManager.registerForCustomerValueId(pluginAttibuteId);
    }

    /**
     * Have myController tell the node manager to unregister, then clear the
     * custom attribute value on every node and remove its display string.
     */
    public void unRegisterForCustomerValueId(String pluginAttibuteId)
            throws com.hp.mx.core.nodemanager.MxInvalidCustomAttributeException
    {
        // The ID is unregistered first. Any node still holding a value for it is then cleared and
        // saved, so the field can be reused without stale data. A node that fails to save is
        // logged and skipped.
        String internalFieldId = myManager.unRegisterForCustomerValueId(pluginAttibuteId);
        
        // Now, we need to "clean out" the custom attribute information for teh node,
        // so it can be reused without any loss of information
        // Iterate throuigh each node, and set the custom attrib to empty string, if not already
        ourDebugLogger.fine("Unregister custom field ID");
        List allNodes = this.getNodes();
        Iterator iter = allNodes.iterator();
        while (iter.hasNext())
        {
            MxNode curNode = (MxNode) iter.next();
           
            if ((curNode.getCustomValue(internalFieldId) != null) &&
                (curNode.getCustomValue(internalFieldId).length() > 0))
            {
                curNode.setCustomValue(internalFieldId, "");
                try
                {
                    myManager.modify(curNode);
                }
                catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException ex)
                {
                    ourDebugLogger.exception(ex);
                }
                catch (MxUndefinedNodeException ex)
                {
                    ourDebugLogger.exception(ex);
                }
                catch (com.hp.mx.core.nodemanager.MxInvalidNodeOperationException ex)
                {
                    ourDebugLogger.exception(ex);
                }
                catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException ex)
                {
                     ourDebugLogger.exception(ex);
                }
            }
        }
        
        // Now that the description of teh attribute is gone, and the values in teh model
        // have been removed, we will deleate the custom value fields here, too
        com.hp.mx.utilities.ApiUtility.removeString(USER_ATTRIBUTE_DISPLAY_STRING, internalFieldId, "", null, null);
        return;
    }

    /**
     * Sets the display name of a custom attribute for the given locale.
     */
    public void setDisplayNameForCustomerValueId(String pluginAttibuteId, String displayString, java.util.Locale locale) throws com.hp.mx.core.nodemanager.MxInvalidCustomAttributeException
    {
       // Get the internal field id
       String internalFieldId = registerForCustomerValueId(pluginAttibuteId);
        
       com.hp.mx.utilities.ApiUtility.addResourceString(USER_ATTRIBUTE_DISPLAY_STRING,internalFieldId, "", locale, displayString);      
    }
 
    /**
     * Gets the display name of a custom attribute for the given locale.
     */
    public String getDisplayNameForCustomerValueId(String pluginAttibuteId, java.util.Locale locale) throws com.hp.mx.core.nodemanager.MxInvalidCustomAttributeException
    {
         // Get the internal field id
       String internalFieldId = registerForCustomerValueId(pluginAttibuteId);
        
       // If no string exists for the locale, the plugin attribute ID is returned as the display
       // name.
       return com.hp.mx.utilities.ApiUtility.getAString(USER_ATTRIBUTE_DISPLAY_STRING, internalFieldId, "", locale, pluginAttibuteId);     
    }

    /**
     * Gets the display name of a custom attribute, given its internal field id.
     */
    public String getDisplayNameForCustomerFieldId(String internalFieldId, java.util.Locale locale)
    {        
       return com.hp.mx.utilities.ApiUtility.getAString(USER_ATTRIBUTE_DISPLAY_STRING, internalFieldId, "", locale, internalFieldId);     
    }

    /**
     * Get the list of custom values ID's for which the value has been assigned.
     * Currently always returns an empty list.
     * @return an empty list.
     */
    public List getAssignedCustomValueIdList()
    {
         ArrayList idList = new ArrayList();
         return idList;
    }

    /**
     * A missing class is turned into NoClassDefFoundError, so static initialization fails with an
     * Error instead of a checked exception.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
