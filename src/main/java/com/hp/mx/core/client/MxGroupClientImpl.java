/*
 * Client-side proxy for group queries. Each method traces entry, takes a fresh transaction from
 * the shared session, and calls the matching method on the remote group controller. It returns the
 * controller's result unchanged. A RemoteException is traced and replaced by
 * MxSessionClosedException, while the checked group and transaction exceptions propagate as they
 * are. Exit is traced explicitly both before that rethrow and before a normal return.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxGroupControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxInvalidGroupException;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

public class MxGroupClientImpl extends MxClientImpl implements MxGroupClient {
    /**
     * Initializes clientClass as a side effect. This only holds while clientClass stays declared
     * without its own initializer, because an initializer on that later field would run after this
     * one and reset it.
     */
    private static final DebugSubsystem DEBUG = new DebugSubsystem(
            MxGroupClientImpl.clientClass == null ? (MxGroupClientImpl.clientClass = loadClass("com.hp.mx.core.client.MxGroupClientImpl"))
                    : MxGroupClientImpl.clientClass);

    /**
     * Assigned in the constructor. The same controller is also passed to the MxClientImpl
     * superclass.
     */
    MxGroupControllerIfc myController = null;

    /**
     * Every method calls nextTransaction on this session before reaching the controller, so the
     * session must be set before any call.
     */
    protected MxSessionClientImpl mySession;

    /**
     * Passes the controller to the superclass first, then keeps its own typed references to both
     * the session and the controller.
     */
    public MxGroupClientImpl(MxSessionClientImpl aSessionManager, MxGroupControllerIfc aGroupController) {
        super(aGroupController);
        final String METHOD_NAME = "MxGroupControllerImpl(MxSessionManager,MxGroupControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        mySession = aSessionManager;
        myController = aGroupController;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * The initial true is always overwritten by the controller's answer or lost when an exception
     * propagates.
     */
    public boolean isNewGroupValid(String name) throws MxFailedAuthenticationException,
            MxInvalidGroupNameException, MxInvalidTransactionException, MxDuplicateGroupException {
        final String METHOD_NAME = "MxGroupClientImpl:isNewGroupValid(name)";
        DEBUG.enter(METHOD_NAME);
        boolean retVal = true;
        try {
            // The transaction is taken before the remote call, so each invocation uses a new
            // transaction even when it fails.
            retVal = myController.isNewGroupValid(mySession.nextTransaction(), name);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return retVal;
    }

    /**
     * Returns whatever List the controller produces, including a null one.
     */
    public List getMembersNames(MxObjectID groupObjID) throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxInvalidGroupException, MxUndefinedGroupException {
        final String METHOD_NAME = "MxGroupClientImpl:getMembersNames(groupObjID)";
        DEBUG.enter(METHOD_NAME);
        List allMembersNames = null;
        try {
            allMembersNames = myController.getMembersNames(mySession.nextTransaction(), groupObjID);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return allMembersNames;
    }

    /**
     * Forwards the group name as given. An unknown group surfaces as MxUndefinedGroupException
     * from the controller.
     */
    public Set getNodes(String aGroupName) throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedGroupException {
        final String METHOD_NAME = "MxGroupClientImpl:getNodes(aGroupName)";
        DEBUG.enter(METHOD_NAME);
        Set allNodes = null;
        try {
            allNodes = myController.getNodes(mySession.nextTransaction(), aGroupName);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return allNodes;
    }

    /**
     * Same flow as the name-based overload but keyed by the group's object ID.
     */
    public Set getNodes(MxObjectID groupObjID) throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedGroupException {
        final String METHOD_NAME = "MxGroupClientImpl:getNodes(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        Set allNodes = null;
        try {
            allNodes = myController.getNodes(mySession.nextTransaction(), groupObjID);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return allNodes;
    }

    /**
     * Returns the controller's Set of node IDs without copying it.
     */
    public Set getNodeIDs(MxObjectID groupObjID) throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedGroupException {
        final String METHOD_NAME = "MxGroupClientImpl:getNodeIDs(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        Set allNodeIDs = null;
        try {
            allNodeIDs = myController.getNodeIDs(mySession.nextTransaction(), groupObjID);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return allNodeIDs;
    }

    /**
     * Calls the controller's getNodeIDsNoAuth rather than getNodeIDs. Apart from that it follows
     * the same transaction and error handling.
     */
    public Set getNodeIDsNoAuth(MxObjectID groupObjID) throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedGroupException {
        final String METHOD_NAME = "MxGroupClientImpl:getNodeIDsNoAuth(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        Set allNodeIDs = null;
        try {
            allNodeIDs = myController.getNodeIDsNoAuth(mySession.nextTransaction(), groupObjID);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return allNodeIDs;
    }

    /**
     * Object-ID lookup of node keys. The string overload below performs the same lookup by group
     * name.
     */
    public Set getNodeKeys(MxObjectID groupObjID) throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedGroupException {
        final String METHOD_NAME = "MxGroupClientImpl:getNodeKeys(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        Set allNodeKeys = null;
        try {
            allNodeKeys = myController.getNodeKeys(mySession.nextTransaction(), groupObjID);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return allNodeKeys;
    }

    /**
     * Name-based variant. The trace label inside this method is the same one used by
     * getNodes(String).
     */
    public Set getNodeKeys(String aGroupName) throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedGroupException {
        final String METHOD_NAME = "MxGroupClientImpl:getNodes(aGroupName)";
        DEBUG.enter(METHOD_NAME);
        Set allNodeKeys = null;
        try {
            allNodeKeys = myController.getNodeKeys(mySession.nextTransaction(), aGroupName);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return allNodeKeys;
    }

    /**
     * Gets the names of the group's nodes.
     *
     * @param groupObjID
     *            the object ID of the group
     * @return a value of type 'Set'
     */
    public Set getNodeNames(MxObjectID groupObjID) throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxUndefinedGroupException {
        final String METHOD_NAME = "MxGroupClientImpl:getNodeNames(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        Set allNodeNames = null;
        try {
            allNodeNames = myController.getNodeNames(mySession.nextTransaction(), groupObjID);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return allNodeNames;
    }

    /**
     * Starts as null and is filled in on first use by the DEBUG initializer.
     */
    static Class clientClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError. A missing class therefore stops static
     * initialization instead of leaving DEBUG with a null class.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
