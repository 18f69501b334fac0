/*
 * Client-side RMI proxy for MxNodeGroupControllerIfc that runs no node-group logic locally: every
 * interface method packs its arguments into an Object array and hands them, with a reflective
 * Method and a fixed long constant, to the RemoteRef inherited from RemoteStub, then casts
 * whatever comes back to the declared return type. The static initializer resolves all the Method
 * objects once, by name and exact parameter types, caching the Class objects it loads in static
 * fields along the way. A name or signature mismatch therefore fails class initialization with an
 * Error instead of surfacing on a later call. Every method passes RuntimeException,
 * RemoteException and its own declared checked exceptions through unchanged and wraps any other
 * exception in UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxInvalidCollectionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.nodegroupmanager.MxDuplicateNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodegroupmanager.NodeGroupComputedChanges;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;
import java.util.List;

/**
 * Extends RemoteStub for the protected ref field and the serializable remote-object behaviour, and
 * implements the controller interface so callers can use it wherever MxNodeGroupControllerIfc is
 * expected without knowing the calls leave the JVM. Being final, no subclass can change how calls
 * are forwarded.
 */
public final class MxNodeGroupControllerImpl_Stub
    extends RemoteStub
    implements MxNodeGroupControllerIfc, Remote
{
    /**
     * RemoteStub is Serializable, so stub instances can be written out and read back in another
     * JVM; both sides need this class with the same value here, otherwise deserialization of the
     * stub fails with an InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * One static Method per remote operation, assigned only inside the static initializer below
     * and then read by the matching stub method on every call; ref.invoke uses it to describe
     * which operation is being called.
     */
    private static java.lang.reflect.Method addListenerMethod;
    private static java.lang.reflect.Method addNodeGroupMethod;
    /**
     * The _1 suffix separates the three-argument addNodeGroup overload (transaction, group, object
     * ID) from the two-argument one held in addNodeGroupMethod; the two must not be swapped,
     * because each stub method passes its own field to ref.invoke.
     */
    private static java.lang.reflect.Method addNodeGroupMethod_1;
    private static java.lang.reflect.Method addNodeToNodeGroupMethod;
    private static java.lang.reflect.Method computeChangesListsForNodeGroupUpdateMethod;
    private static java.lang.reflect.Method deleteNodeGroupMethod;
    private static java.lang.reflect.Method getAllNodesGroupIDMethod;
    private static java.lang.reflect.Method getCMSNodeGroupIDMethod;
    private static java.lang.reflect.Method getNodeGroupMethod;
    private static java.lang.reflect.Method getNodeGroupIDsMethod;
    private static java.lang.reflect.Method getNodeGroupIDsForNodesMethod;
    private static java.lang.reflect.Method getNodeGroupIDsForSessionUserMethod;
    private static java.lang.reflect.Method getNodeGroupNamesMethod;
    private static java.lang.reflect.Method getNodeGroupNamesForSessionUserMethod;
    private static java.lang.reflect.Method getNodeGroupNamesForSessionUserAndToolMethod;
    private static java.lang.reflect.Method getNodeGroupNamesForUserMethod;
    private static java.lang.reflect.Method getNodeGroupsMethod;
    private static java.lang.reflect.Method getNodeGroupsForNodesMethod;
    private static java.lang.reflect.Method getNodeGroupsForSessionUserMethod;
    private static java.lang.reflect.Method isDefinedNodeGroupNameMethod;
    private static java.lang.reflect.Method modifyNodeGroupMethod;
    private static java.lang.reflect.Method removeListenerMethod;
    private static java.lang.reflect.Method removeNodeFromNodeGroupMethod;
    private static java.lang.reflect.Method updateNodeGroupFromCollectionMethod;
    /**
     * Holds the updateNodeGroupFromCollection overload whose second parameter is an MxObjectID;
     * updateNodeGroupFromCollectionMethod holds the one taking an MxNodeGroup.
     */
    private static java.lang.reflect.Method updateNodeGroupFromCollectionMethod_1;

    /**
     * Class cache fields, null until the static initializer first needs each type; the conditional
     * expressions there load a type on its first use and reuse the stored Class afterwards, so a
     * type named in many signatures is loaded once.
     */
    static Class controllerIfcClass;
    /**
     * Parameter type shared by addListener and removeListener.
     */
    static Class remoteEventListenerClass;
    /**
     * Interface on which every lookup except addListener and removeListener is made.
     */
    static Class nodeGroupControllerIfcClass;
    static Class transactionClass;
    static Class nodeGroupClass;
    static Class objectIdClass;
    static Class collectionClass;
    static Class nodeGroupNameClass;
    
    static {
        // Only NoSuchMethodException is caught here; a class that cannot be loaded escapes as
        // NoClassDefFoundError from classForName, which is unchecked and so needs no handler in
        // this block.
        try {
            // Each assignment follows one pattern: take the cached Class or load and store it,
            // then call getMethod with the operation name and an array of parameter types in
            // declaration order. addListener is looked up on MxControllerIfc rather than on the
            // node-group interface, so the resulting Method belongs to that interface's
            // declaration.
            addListenerMethod = (controllerIfcClass != null ? controllerIfcClass : (controllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] { (remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.event.MxRemoteEventListener")))
            });
            // The two addNodeGroup lookups share a name and differ only in the parameter array;
            // getMethod picks the overload by exact parameter types, so this one, with two
            // entries, resolves the transaction-plus-group variant.
            addNodeGroupMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("addNodeGroup", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeGroupClass != null ? nodeGroupClass : (nodeGroupClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.nodegroupmanager.MxNodeGroup")))
            });
            // Adding the MxObjectID entry selects the three-argument overload; if the interface
            // dropped or reordered that parameter, getMethod would throw and initialization would
            // fail.
            addNodeGroupMethod_1 = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("addNodeGroup", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeGroupClass != null ? nodeGroupClass : (nodeGroupClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.nodegroupmanager.MxNodeGroup"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            // MxObjectID appears twice because the operation takes two IDs; the second occurrence
            // finds objectIdClass already set and reuses it.
            addNodeToNodeGroupMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("addNodeToNodeGroup", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            computeChangesListsForNodeGroupUpdateMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("computeChangesListsForNodeGroupUpdate", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            deleteNodeGroupMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("deleteNodeGroup", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            // Lookups for operations taking only the transaction pass a single-element type array.
            getAllNodesGroupIDMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getAllNodesGroupID", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction")))
            });
            getCMSNodeGroupIDMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getCMSNodeGroupID", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction")))
            });
            getNodeGroupMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroup", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            getNodeGroupIDsMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroupIDs", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction")))
            });
            // java.util.Collection is loaded by name like the application types; getMethod matches
            // declared parameter types exactly, so the interface must declare this parameter as
            // Collection itself, not a subtype such as List.
            getNodeGroupIDsForNodesMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroupIDsForNodes", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (collectionClass != null ? collectionClass : (collectionClass = MxNodeGroupControllerImpl_Stub.classForName("java.util.Collection")))
            });
            getNodeGroupIDsForSessionUserMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroupIDsForSessionUser", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction")))
            });
            getNodeGroupNamesMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroupNames", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction")))
            });
            getNodeGroupNamesForSessionUserMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroupNamesForSessionUser", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction")))
            });
            getNodeGroupNamesForSessionUserAndToolMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroupNamesForSessionUserAndTool", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            getNodeGroupNamesForUserMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroupNamesForUser", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            getNodeGroupsMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroups", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction")))
            });
            getNodeGroupsForNodesMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroupsForNodes", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (collectionClass != null ? collectionClass : (collectionClass = MxNodeGroupControllerImpl_Stub.classForName("java.util.Collection")))
            });
            getNodeGroupsForSessionUserMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("getNodeGroupsForSessionUser", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction")))
            });
            // The name check is the only lookup using MxNodeGroupName, so this is where
            // nodeGroupNameClass is first loaded.
            isDefinedNodeGroupNameMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("isDefinedNodeGroupName", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeGroupNameClass != null ? nodeGroupNameClass : (nodeGroupNameClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.nodegroupmanager.MxNodeGroupName")))
            });
            modifyNodeGroupMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("modifyNodeGroup", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeGroupClass != null ? nodeGroupClass : (nodeGroupClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.nodegroupmanager.MxNodeGroup")))
            });
            // Looked up on MxControllerIfc, like its counterpart addListener.
            removeListenerMethod = (controllerIfcClass != null ? controllerIfcClass : (controllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] { (remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.event.MxRemoteEventListener")))
            });
            removeNodeFromNodeGroupMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("removeNodeFromNodeGroup", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            updateNodeGroupFromCollectionMethod = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("updateNodeGroupFromCollection", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeGroupClass != null ? nodeGroupClass : (nodeGroupClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.nodegroupmanager.MxNodeGroup")))
            });
            // Second overload of updateNodeGroupFromCollection, told apart from the previous
            // lookup only by MxObjectID in place of MxNodeGroup.
            updateNodeGroupFromCollectionMethod_1 = (nodeGroupControllerIfcClass != null ? nodeGroupControllerIfcClass : (nodeGroupControllerIfcClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.controllers.MxNodeGroupControllerIfc"))).getMethod("updateNodeGroupFromCollection", new Class[] { (transactionClass != null ? transactionClass : (transactionClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = MxNodeGroupControllerImpl_Stub.classForName("com.hp.mx.core.objectmodel.MxObjectID")))
            });
        }
        catch (NoSuchMethodException e) {
            // NoSuchMethodError is an Error, so it leaves the static initializer as it is rather
            // than inside an ExceptionInInitializerError; the class is then marked unusable and
            // any later attempt to use it fails with NoClassDefFoundError. This is the result
            // whenever the interface and these lookups disagree about a name or parameter list.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    /**
     * Takes the remote reference for one exported server object; RemoteStub keeps it in the
     * protected field ref, which every stub method below uses, so one stub instance speaks to
     * exactly that server object.
     */
    public MxNodeGroupControllerImpl_Stub(final RemoteRef ref) {
        super(ref);
    }
    
    // Loads the named class, turning a missing class into a NoClassDefFoundError.
    static Class classForName(final String s) {
        try {
            // Class.forName with a single argument uses the loader that defined this stub class,
            // so every interface and parameter type named in the static initializer must be
            // visible to that loader.
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException is carried over; NoClassDefFoundError
            // is built without a cause, so the original stack trace is lost.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Registers the listener with the remote controller; the listener travels as an ordinary
     * argument marshalled by the reference, and only RemoteException is declared, so every other
     * checked exception from the server reaches the caller wrapped.
     */
    @Override
	public void addListener(final MxRemoteEventListener mxRemoteEventListener) throws RemoteException {
        try {
            // RemoteRef.invoke marshals the argument array, sends the call, waits for the reply
            // and either returns the unmarshalled result or throws the exception reported by the
            // server; the long constant is the operation hash it takes to select the server-side
            // method and must stay paired with this exact signature.
            this.ref.invoke(this, addListenerMethod, new Object[] { mxRemoteEventListener }, -3990389701516753315L);
        }
        catch (RuntimeException e) {
            // RuntimeException is caught first so unchecked exceptions, whether raised remotely or
            // during local marshalling, go out unchanged instead of falling into the catch-all
            // below.
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            // UnexpectedException is a subclass of RemoteException, so callers that handle
            // RemoteException also see these; the original exception is kept as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Two-argument addNodeGroup. Its eight application exceptions each get their own rethrow
     * before the catch-all, so a server-side MxDuplicateNodeGroupException, for example, reaches
     * the caller with its own type rather than as UnexpectedException.
     */
    @Override
	public void addNodeGroup(final MxTransaction mxTransaction, final MxNodeGroup mxNodeGroup) throws MxInvalidCollectionException, MxInvalidTransactionException, MxUndefinedGroupException, MxDuplicateNodeGroupException, MxInvalidNodeGroupException, MxUndefinedNodeException, MxInvalidOperationException, MxObjectPersistenceException, RemoteException {
        try {
            // Argument order, transaction then group, matches the parameter array used to resolve
            // addNodeGroupMethod.
            this.ref.invoke(this, addNodeGroupMethod, new Object[] { mxTransaction, mxNodeGroup }, 2485736889692121863L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidCollectionException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxUndefinedGroupException e) {
            throw e;
        }
        catch (MxDuplicateNodeGroupException e) {
            throw e;
        }
        catch (MxInvalidNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeException e) {
            throw e;
        }
        catch (MxInvalidOperationException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (Exception e) {
            // A checked exception added to the interface signature later needs its own catch above
            // this one; without it, it would arrive here and be wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Three-argument addNodeGroup, forwarded through addNodeGroupMethod_1. Its set of
     * passed-through exceptions differs from the two-argument overload: MxUndefinedObjectException
     * and MxInvalidUserException go through, while an MxUndefinedNodeException arriving from this
     * call would come out wrapped in UnexpectedException.
     */
    @Override
	public void addNodeGroup(final MxTransaction mxTransaction, final MxNodeGroup mxNodeGroup, final MxObjectID mxObjectID) throws MxInvalidTransactionException, MxDuplicateNodeGroupException, MxInvalidNodeGroupException, MxObjectPersistenceException, MxUndefinedObjectException, MxInvalidUserException, RemoteException {
        try {
            this.ref.invoke(this, addNodeGroupMethod_1, new Object[] { mxTransaction, mxNodeGroup, mxObjectID }, -4727369796063155461L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxDuplicateNodeGroupException e) {
            throw e;
        }
        catch (MxInvalidNodeGroupException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (MxUndefinedObjectException e) {
            throw e;
        }
        catch (MxInvalidUserException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Both IDs have the same type, so nothing at compile time catches them being swapped; the
     * server receives them in the array order shown below.
     */
    @Override
	public void addNodeToNodeGroup(final MxTransaction mxTransaction, final MxObjectID mxObjectID, final MxObjectID mxObjectID2) throws MxInvalidTransactionException, MxInvalidNodeGroupException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxInvalidOperationException, MxObjectPersistenceException, RemoteException {
        try {
            // The transaction and both IDs are sent positionally in one array; the server-side
            // method gets them in exactly this order.
            this.ref.invoke(this, addNodeToNodeGroupMethod, new Object[] { mxTransaction, mxObjectID, mxObjectID2 }, -459489945171908013L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxInvalidNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeException e) {
            throw e;
        }
        catch (MxInvalidOperationException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The only stub method returning NodeGroupComputedChanges; the reply comes back as Object and
     * is cast, so a reply of any other type would surface as ClassCastException, which the
     * RuntimeException clause passes on.
     */
    @Override
	public NodeGroupComputedChanges computeChangesListsForNodeGroupUpdate(final MxTransaction mxTransaction, final MxObjectID mxObjectID) throws MxInvalidTransactionException, MxUndefinedGroupException, MxUndefinedNodeGroupException, RemoteException {
        try {
            // Passes the transaction and the node group's ID; the result object is whatever the
            // server sends back after unmarshalling.
            return (NodeGroupComputedChanges)this.ref.invoke(this, computeChangesListsForNodeGroupUpdateMethod, new Object[] { mxTransaction, mxObjectID }, 9020544366020970477L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxUndefinedGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Deletion by ID; MxUndefinedObjectException is among the exceptions passed through here,
     * whereas the lookup and update methods report a missing group as
     * MxUndefinedNodeGroupException.
     */
    @Override
	public void deleteNodeGroup(final MxTransaction mxTransaction, final MxObjectID mxObjectID) throws MxInvalidTransactionException, MxInvalidOperationException, MxObjectPersistenceException, MxUndefinedObjectException, RemoteException {
        try {
            this.ref.invoke(this, deleteNodeGroupMethod, new Object[] { mxTransaction, mxObjectID }, 7520803773439407705L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxInvalidOperationException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (MxUndefinedObjectException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Sends only the transaction and casts the reply to MxObjectID; MxInvalidTransactionException
	 * is the single application exception that passes through, so any other checked exception from
	 * the server arrives wrapped.
	 */
	public MxObjectID getAllNodesGroupID(final MxTransaction mxTransaction) throws MxInvalidTransactionException, RemoteException {
        try {
            return (MxObjectID)this.ref.invoke(this, getAllNodesGroupIDMethod, new Object[] { mxTransaction }, -6281930425414889345L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Same shape as getAllNodesGroupID: the transaction is the only argument and the reply is cast
	 * to MxObjectID.
	 */
	public MxObjectID getCMSNodeGroupID(final MxTransaction mxTransaction) throws MxInvalidTransactionException, RemoteException {
        try {
            return (MxObjectID)this.ref.invoke(this, getCMSNodeGroupIDMethod, new Object[] { mxTransaction }, -7885786501171050180L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Fetches one group by ID; besides the transaction check, MxUndefinedNodeGroupException is
	 * passed through unchanged, so callers can tell an unknown ID from a transport failure.
	 */
	public MxNodeGroup getNodeGroup(final MxTransaction mxTransaction, final MxObjectID mxObjectID) throws MxInvalidTransactionException, MxUndefinedNodeGroupException, RemoteException {
        try {
            // Unlike the other group-returning calls, which return lists, this casts the single
            // reply to MxNodeGroup.
            return (MxNodeGroup)this.ref.invoke(this, getNodeGroupMethod, new Object[] { mxTransaction, mxObjectID }, -8816122344297254297L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * The reply is cast to a raw List, so the element type is not checked here; callers must cast
	 * each element themselves.
	 */
	public List getNodeGroupIDs(final MxTransaction mxTransaction) throws MxInvalidTransactionException, RemoteException {
        try {
            return (List)this.ref.invoke(this, getNodeGroupIDsMethod, new Object[] { mxTransaction }, 3046894120160073942L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * The collection travels as a marshalled argument, so it and its elements must be
	 * marshallable; if marshalling fails, the reference layer reports it as a RemoteException,
	 * which the second clause rethrows.
	 */
	public List getNodeGroupIDsForNodes(final MxTransaction mxTransaction, final Collection collection) throws MxInvalidTransactionException, RemoteException {
        try {
            return (List)this.ref.invoke(this, getNodeGroupIDsForNodesMethod, new Object[] { mxTransaction, collection }, -4565726169502205668L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * The transaction is the only data sent; no user argument passes through the stub for this
	 * session-user query.
	 */
	public List getNodeGroupIDsForSessionUser(final MxTransaction mxTransaction) throws MxInvalidTransactionException, RemoteException {
        try {
            return (List)this.ref.invoke(this, getNodeGroupIDsForSessionUserMethod, new Object[] { mxTransaction }, 2491091630656982990L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Same forwarding pattern as getNodeGroupIDs, returning a raw List and passing only
	 * MxInvalidTransactionException through.
	 */
	public List getNodeGroupNames(final MxTransaction mxTransaction) throws MxInvalidTransactionException, RemoteException {
        try {
            return (List)this.ref.invoke(this, getNodeGroupNamesMethod, new Object[] { mxTransaction }, 3736002208105525163L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Session-user variant of getNodeGroupNames; the transaction is the only argument sent.
	 */
	public List getNodeGroupNamesForSessionUser(final MxTransaction mxTransaction) throws MxInvalidTransactionException, RemoteException {
        try {
            return (List)this.ref.invoke(this, getNodeGroupNamesForSessionUserMethod, new Object[] { mxTransaction }, 1406079184613837844L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * The ID names a tool; MxUndefinedToolException is passed through unchanged in addition to the
	 * transaction exception.
	 */
	public List getNodeGroupNamesForSessionUserAndTool(final MxTransaction mxTransaction, final MxObjectID mxObjectID) throws MxInvalidTransactionException, MxUndefinedToolException, RemoteException {
        try {
            return (List)this.ref.invoke(this, getNodeGroupNamesForSessionUserAndToolMethod, new Object[] { mxTransaction, mxObjectID }, 8016655959665081383L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxUndefinedToolException e) {
            // Without this clause an MxUndefinedToolException would fall to the catch-all and
            // reach the caller as UnexpectedException.
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Takes an explicit ID where the session-user variants take none; only the transaction
	 * exception is declared, so a checked exception such as MxInvalidUserException raised remotely
	 * would come back wrapped in UnexpectedException.
	 */
	public List getNodeGroupNamesForUser(final MxTransaction mxTransaction, final MxObjectID mxObjectID) throws MxInvalidTransactionException, RemoteException {
        try {
            return (List)this.ref.invoke(this, getNodeGroupNamesForUserMethod, new Object[] { mxTransaction, mxObjectID }, 7373586193614586004L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Returns the group objects as a raw List, where getNodeGroupIDs and getNodeGroupNames return
	 * IDs and names.
	 */
	public List getNodeGroups(final MxTransaction mxTransaction) throws MxInvalidTransactionException, RemoteException {
        try {
            return (List)this.ref.invoke(this, getNodeGroupsMethod, new Object[] { mxTransaction }, -8087159463855746964L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Object-returning counterpart of getNodeGroupIDsForNodes; the same marshalling requirement
	 * applies to the collection argument.
	 */
	public List getNodeGroupsForNodes(final MxTransaction mxTransaction, final Collection collection) throws MxInvalidTransactionException, RemoteException {
        try {
            return (List)this.ref.invoke(this, getNodeGroupsForNodesMethod, new Object[] { mxTransaction, collection }, 4853825611759370489L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Session-user counterpart of getNodeGroups; only the transaction is sent.
	 */
	public List getNodeGroupsForSessionUser(final MxTransaction mxTransaction) throws MxInvalidTransactionException, RemoteException {
        try {
            return (List)this.ref.invoke(this, getNodeGroupsForSessionUserMethod, new Object[] { mxTransaction }, -6662067926774378978L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Asks the server whether a group name is already defined.
     */
    @Override
	public boolean isDefinedNodeGroupName(final MxTransaction mxTransaction, final MxNodeGroupName mxNodeGroupName) throws MxInvalidTransactionException, RemoteException {
        try {
            // A primitive boolean result comes back from invoke as a Boolean object, so it is
            // unboxed here before returning.
            return ((Boolean)this.ref.invoke(this, isDefinedNodeGroupNameMethod, new Object[] { mxTransaction, mxNodeGroupName }, -6796490011863270896L)).booleanValue();
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Updates a group from the MxNodeGroup sent; the result is not used because the operation
     * returns nothing, and seven application exceptions are passed through unchanged.
     */
    @Override
	public void modifyNodeGroup(final MxTransaction mxTransaction, final MxNodeGroup mxNodeGroup) throws MxInvalidTransactionException, MxDuplicateNodeGroupException, MxInvalidNodeGroupException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxInvalidOperationException, MxObjectPersistenceException, RemoteException {
        try {
            this.ref.invoke(this, modifyNodeGroupMethod, new Object[] { mxTransaction, mxNodeGroup }, -2114055888738555589L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxDuplicateNodeGroupException e) {
            throw e;
        }
        catch (MxInvalidNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeException e) {
            throw e;
        }
        catch (MxInvalidOperationException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Counterpart of addListener with the same handling: only RuntimeException and RemoteException
	 * pass through, anything else checked is wrapped.
	 */
	public void removeListener(final MxRemoteEventListener mxRemoteEventListener) throws RemoteException {
        try {
            this.ref.invoke(this, removeListenerMethod, new Object[] { mxRemoteEventListener }, 2909321251539056444L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Mirror of addNodeToNodeGroup with the same argument order and the same six application
     * exceptions passed through.
     */
    @Override
	public void removeNodeFromNodeGroup(final MxTransaction mxTransaction, final MxObjectID mxObjectID, final MxObjectID mxObjectID2) throws MxInvalidTransactionException, MxInvalidNodeGroupException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxInvalidOperationException, MxObjectPersistenceException, RemoteException {
        try {
            // As with adding, the two IDs are sent positionally, so their order must match the
            // server-side signature.
            this.ref.invoke(this, removeNodeFromNodeGroupMethod, new Object[] { mxTransaction, mxObjectID, mxObjectID2 }, 238890985517924374L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxInvalidNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeException e) {
            throw e;
        }
        catch (MxInvalidOperationException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Group-argument overload of updateNodeGroupFromCollection; unlike the ID overload it returns
     * the MxNodeGroup sent back by the server, cast from the invoke result.
     */
    @Override
	public MxNodeGroup updateNodeGroupFromCollection(final MxTransaction mxTransaction, final MxNodeGroup mxNodeGroup) throws MxInvalidTransactionException, MxUndefinedGroupException, MxDuplicateNodeGroupException, MxInvalidNodeGroupException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxInvalidOperationException, MxObjectPersistenceException, RemoteException {
        try {
            // Uses updateNodeGroupFromCollectionMethod; passing the other overload's Method here
            // would describe the wrong signature to the server.
            return (MxNodeGroup)this.ref.invoke(this, updateNodeGroupFromCollectionMethod, new Object[] { mxTransaction, mxNodeGroup }, 134770856983031230L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxUndefinedGroupException e) {
            throw e;
        }
        catch (MxDuplicateNodeGroupException e) {
            throw e;
        }
        catch (MxInvalidNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeException e) {
            throw e;
        }
        catch (MxInvalidOperationException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * ID-argument overload; it passes through the same eight application exceptions as the group
     * overload but returns nothing.
     */
    @Override
	public void updateNodeGroupFromCollection(final MxTransaction mxTransaction, final MxObjectID mxObjectID) throws MxInvalidTransactionException, MxUndefinedGroupException, MxDuplicateNodeGroupException, MxInvalidNodeGroupException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxInvalidOperationException, MxObjectPersistenceException, RemoteException {
        try {
            // Uses the _1 Method field, which was resolved with MxObjectID as the second parameter
            // type.
            this.ref.invoke(this, updateNodeGroupFromCollectionMethod_1, new Object[] { mxTransaction, mxObjectID }, -7644486760121087969L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxUndefinedGroupException e) {
            throw e;
        }
        catch (MxDuplicateNodeGroupException e) {
            throw e;
        }
        catch (MxInvalidNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e) {
            throw e;
        }
        catch (MxUndefinedNodeException e) {
            throw e;
        }
        catch (MxInvalidOperationException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (Exception e) {
            // As in every stub method here, this final clause only sees checked exceptions not
            // listed above and turns them into UnexpectedException with the original as cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
