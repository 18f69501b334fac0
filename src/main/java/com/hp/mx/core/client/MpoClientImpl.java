/*
 * Forwards management-path-object operations from a client session to a controller: add, fetch by
 * LUID, list paths for a node in several variants, modify, and remove. Every method follows the
 * same pattern: log entry through DEBUG, call the matching controller method (usually with a new
 * transaction from mySession), log exit, and return the controller's result unchanged. A
 * RemoteException from the controller is logged and turned into the unchecked
 * MxSessionClosedException. Both fields are set once in the constructor and must be non-null
 * before any operation is called.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MpoControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.core.wmiproxymanager.MxDuplicateMpoException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException;
import com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.util.List;

public class MpoClientImpl extends MxClientImpl implements MpoClient {
    /**
     * Holds the Class object for the DEBUG initializer; it is filled on first use, so it is loaded
     * by name only once.
     */
    static Class mpoClientImplClass;
    /**
     * If loadClass cannot find the class, the NoClassDefFoundError is raised while this class is
     * being initialized, so the class is unusable.
     */
    private static final DebugSubsystem DEBUG = new DebugSubsystem(
        mpoClientImplClass == null ? (mpoClientImplClass = loadClass("com.hp.mx.core.client.MpoClientImpl")) : mpoClientImplClass);
    /**
     * Receives every forwarded operation; the same object is also handed to the superclass
     * constructor.
     */
    protected MpoControllerIfc myController = null;
    /**
     * Supplies a transaction for each forwarded call except getMaoByLuid; a null session makes
     * those calls fail with NullPointerException.
     */
    protected MxSessionClientImpl mySession = null;

    /**
     * Stores the references without null checks; the controller is needed both here and by
     * MxClientImpl.
     */
    public MpoClientImpl(MxSessionClientImpl sessionManager, MpoControllerIfc mpoController) {
        super(mpoController);
        String METHOD_NAME = "MpoClientImpl(MxSessionManager,MxTaskControllerIfc)";
        DEBUG.enter("MpoClientImpl(MxSessionManager,MxTaskControllerIfc)");
        this.mySession = sessionManager;
        this.myController = mpoController;
        DEBUG.exit("MpoClientImpl(MxSessionManager,MxTaskControllerIfc)");
    }

    /**
     * Returns whatever the controller returns, not mpoToAdd itself, so callers should keep the
     * returned object.
     */
    public ManagementPathObject addMpo(ManagementPathObject mpoToAdd)
                               throws MxInvalidTransactionException,
                                      MxFailedAuthenticationException,
                                      MxUndefinedMpoException,
                                      MxMpoPersistenceException,
                                      MxInvalidMpoOperationException,
                                      MxDuplicateMpoException,
                                      MxInvalidTransactionException,
				      MxInvalidMpoException,
                                      MxUndefinedNodeException
    {
        String METHOD_NAME = "addMpo(ManagementPathObject)";
        DEBUG.enter("addMpo(ManagementPathObject)");
        ManagementPathObject retVal = null;
        try {
            // Java evaluates arguments left to right, so nextTransaction() runs before the
            // controller call. A transaction is therefore used up even if addMpo then fails.
            retVal = myController.addMpo(mySession.nextTransaction(),mpoToAdd);
        } catch (RemoteException e) {
                   DEBUG.exception(e);
		   DEBUG.exit("addMpo(ManagementPathObject)");
		   // MxSessionClosedException is not declared in the throws clause, so it must be
		   // unchecked; callers see it only if they catch it explicitly.
		   throw new MxSessionClosedException();
        }
        DEBUG.exit("addMpo(ManagementPathObject)");
        return retVal;
    }

    /**
     * Unlike the other operations, this one passes only the LUID to the controller and does not
     * draw a session transaction.
     */
    public ManagementPathObject getMaoByLuid(long mpoLUID)
                                 throws MxInvalidTransactionException,
                                        MxFailedAuthenticationException,
                                        MxUndefinedMpoException {
        String METHOD_NAME = "getMaoByLuid(long)";
        DEBUG.enter("getMaoByLuid(long)");
        ManagementPathObject retVal = null;
        try {
            retVal = myController.getMaoByLuid(mpoLUID);
        } catch (RemoteException e) {
                   DEBUG.exception(e);
		   DEBUG.exit("getMaoByLuid(long)");
		   throw new MxSessionClosedException();
        }
        DEBUG.exit("getMaoByLuid(long)");
        return retVal;
    }

    /**
     * Returns the controller's raw List as-is. The element type is not fixed by this signature,
     * and null is possible if the controller returns null.
     */
    public List getListofManagementPaths(MxGUID nodeGuid)
                throws MxInvalidTransactionException,
                           MxFailedAuthenticationException,
                           MxUndefinedNodeException {
        String  METHOD_NAME = "getListofManagementPaths(MxGUID)";
        DEBUG.enter("getListofManagementPaths(MxGUID)");
        List retVal = null;
        try {
            retVal = myController.getListofManagementPaths(mySession.nextTransaction(),nodeGuid);
        } catch (RemoteException e) {
                   DEBUG.exception(e);
		   DEBUG.exit("getListofManagementPaths(MxGUID)");
		   throw new MxSessionClosedException();
        }
        DEBUG.exit("getListofManagementPaths(MxGUID)");
        return retVal;
    }


    /**
     * Same shape as getListofManagementPaths; only the controller method that selects the subset
     * differs.
     */
    public List getListofManagementPathsManaged(MxGUID nodeGuid)
                throws MxInvalidTransactionException,
                           MxFailedAuthenticationException,
                           MxUndefinedNodeException {
        String METHOD_NAME = "getListofManagementPathsManaged(MxGUID)";
        DEBUG.enter("getListofManagementPathsManaged(MxGUID)");
        List retVal = null;
        try {
            retVal = myController.getListofManagementPathsManaged(mySession.nextTransaction(),nodeGuid);
        } catch (RemoteException e) {
                   DEBUG.exception(e);
		   DEBUG.exit("getListofManagementPathsManaged(MxGUID)");
		   throw new MxSessionClosedException();
        }
        DEBUG.exit("getListofManagementPathsManaged(MxGUID)");
        return retVal;
    }

    /**
     * Same pattern as the managed variant, delegating to the hosted-path query.
     */
    public List getListofManagementPathsHosted(MxGUID nodeGuid)
                throws MxInvalidTransactionException,
                           MxFailedAuthenticationException,
                           MxUndefinedNodeException {
        String METHOD_NAME = "getListofManagementPathsHosted(MxGUID)";
        DEBUG.enter("getListofManagementPathsHosted(MxGUID)");
        List retVal = null;
        try {
            retVal = myController.getListofManagementPathsHosted(mySession.nextTransaction(),nodeGuid);
        } catch (RemoteException e) {
                   DEBUG.exception(e);
		   DEBUG.exit("getListofManagementPathsHosted(MxGUID)");
		   throw new MxSessionClosedException();
        }
        DEBUG.exit("getListofManagementPathsHosted(MxGUID)");
        return retVal;
    }

    /**
     * Same pattern again, delegating to the managing-path query for the node.
     */
    public List getListofManagementPathsManaging(MxGUID nodeGuid)
                throws MxInvalidTransactionException,
                           MxFailedAuthenticationException,
                           MxUndefinedNodeException {
        String METHOD_NAME = "getListofManagementPathsManaging(nodeGuid)";
        DEBUG.enter("getListofManagementPathsManaging(nodeGuid)");
        List retVal = null;
        try {
            retVal = myController.getListofManagementPathsManaging(mySession.nextTransaction(),nodeGuid);
        } catch (RemoteException e) {
                   DEBUG.exception(e);
		   DEBUG.exit("getListofManagementPathsManaging(nodeGuid)");
		   throw new MxSessionClosedException();
        }
        DEBUG.exit("getListofManagementPathsManaging(nodeGuid)");
        return retVal;
    }

    /**
     * Hands nameSpaces and profiles to the controller untouched, with no copy or validation. Any
     * filtering semantics, including empty or null lists, are decided by the controller.
     */
    public List getFilteredListofCIMOMMROManaging(MxGUID nodeGuid, List nameSpaces, List profiles)
                                         throws MxInvalidTransactionException,
                                                MxFailedAuthenticationException,
                                                MxUndefinedNodeException {
        String METHOD_NAME = "getFilteredListofCIMOMMROManaging(MxGUID)";
        DEBUG.enter("getFilteredListofCIMOMMROManaging(MxGUID)");
        List retVal = null;
        try {
            retVal = myController.getFilteredListofCIMOMMROManaging(mySession.nextTransaction(),nodeGuid,nameSpaces,profiles);
        } catch (RemoteException e) {
                   DEBUG.exception(e);
		   DEBUG.exit("getFilteredListofCIMOMMROManaging(MxGUID)");
		   throw new MxSessionClosedException();
        }
        DEBUG.exit("getFilteredListofCIMOMMROManaging(MxGUID)");
        return retVal;
    }

    /**
     * Returns nothing, so the only signal of failure is an exception from the controller or
     * MxSessionClosedException.
     */
    public void modifyMpo(ManagementPathObject mpoToModify)
                         throws MxInvalidTransactionException,
                                MxFailedAuthenticationException,
                                MxUndefinedMpoException,
                                MxInvalidMpoOperationException,
                                MxInvalidMpoException,
                                MxInvalidTransactionException,
                                MxMpoPersistenceException,
                                MxUndefinedNodeException {
        String METHOD_NAME = "modifyMpo(ManagementPathObject)";
        DEBUG.enter("modifyMpo(ManagementPathObject)");
        try {
            myController.modifyMpo(mySession.nextTransaction(),mpoToModify);
        } catch (RemoteException e) {
                   DEBUG.exception(e);
		   DEBUG.exit("modifyMpo(ManagementPathObject)");
		   throw new MxSessionClosedException();
        }
        DEBUG.exit("modifyMpo(ManagementPathObject)");
    }

    /**
     * Passes force straight through; what it changes is decided by the controller.
     */
    public void removeMpo(ManagementPathObject mpoToRemove,boolean force)
                          throws MxInvalidTransactionException,
                                 MxFailedAuthenticationException,
                                 MxUndefinedMpoException,
                                 MxMpoPersistenceException,
                                 MxInvalidTransactionException,
                                 MxInvalidMpoOperationException {
        String METHOD_NAME = "removeMpo(ManagementPathObject, boolean)";
        DEBUG.enter("removeMpo(ManagementPathObject, boolean)");
        try {
            myController.removeMpo(mySession.nextTransaction(),mpoToRemove,force);
        } catch (RemoteException e) {
                   DEBUG.exception(e);
		   DEBUG.exit("removeMpo(ManagementPathObject, boolean)");
		   throw new MxSessionClosedException();
        }
        DEBUG.exit("removeMpo(ManagementPathObject, boolean)");
    }

    /**
     * Deletes in one controller call under a single transaction, rather than calling removeMpo per
     * path.
     */
    public void removeAllManagementPathsForANode(MxGUID nodeGuid)
                           throws MxInvalidTransactionException,
                                  MxFailedAuthenticationException,
                                  MxUndefinedNodeException,
                                  MxInvalidTransactionException,
                                  MxMpoPersistenceException {
        String METHOD_NAME = "removeAllManagementPathsForANode(MxGUID)";
        DEBUG.enter("removeAllManagementPathsForANode(MxGUID)");
        try {
            myController.removeAllManagementPathsForANode(mySession.nextTransaction(),nodeGuid);
        } catch (RemoteException e) {
                   DEBUG.exception(e);
		   DEBUG.exit("removeAllManagementPathsForANode(MxGUID)");
		   throw new MxSessionClosedException();
        }
        DEBUG.exit("removeAllManagementPathsForANode(MxGUID)");
    }

    /**
     * Resolves a class by name for the DEBUG initializer above.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A static initializer cannot throw checked exceptions, so ClassNotFoundException is
            // rethrown as an Error carrying the same message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
