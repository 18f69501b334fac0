/*
 * Client-side proxy for a remote node controller, built on Java RMI. Each interface method packs
 * its arguments into an Object array and passes them to the RemoteRef given at construction, which
 * performs the remote call. Along with the arguments go a java.lang.reflect.Method, looked up once
 * when the class loads, and a fixed long per operation. Every method reads the static Method
 * fields, so the static initializer must complete before any call can be made. Results come back
 * as Object and are cast to the declared return type, with booleans unboxed. Each method rethrows
 * unchecked exceptions, RemoteException and its own declared checked exceptions unchanged, and
 * wraps any other checked exception in java.rmi.UnexpectedException.
 */
package com.hp.mx.core.controllers;

/**
 * Extends RemoteStub, so the protected ref field inherited from RemoteObject holds the remote
 * reference that every method calls invoke on. Implementing Remote lets the stub itself be passed
 * as a remote object. The class is final, so the forwarding below cannot be overridden.
 */
public final class MxNodeControllerImpl_Stub
    extends java.rmi.server.RemoteStub
    implements com.hp.mx.core.controllers.MxNodeControllerIfc, java.rmi.Remote
{
    /**
     * Fixes the stream identifier used whenever this stub is serialized, for example when it is
     * sent in an RMI call or bound in a registry. Without it the JVM would compute an identifier
     * from the class shape, and any change to the class would break deserialization on the other
     * side.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Holds one reflective handle per remote operation. The static initializer fills each one and
     * the matching method passes it to ref.invoke. The numeric suffix only keeps the names
     * distinct, as the two addNode overloads show.
     */
    private static java.lang.reflect.Method $method_addListener_0;
    private static java.lang.reflect.Method $method_addNode_1;
    /**
     * This is the three-argument addNode overload, the one with a trailing MxObjectID. It must
     * stay paired with its own hash in the second addNode method below.
     */
    private static java.lang.reflect.Method $method_addNode_2;
    private static java.lang.reflect.Method $method_deleteListOfNodes_3;
    private static java.lang.reflect.Method $method_deleteNode_4;
    private static java.lang.reflect.Method $method_getFilterNodes_5;
    private static java.lang.reflect.Method $method_getNode_6;
    private static java.lang.reflect.Method $method_getNodeByHostName_7;
    private static java.lang.reflect.Method $method_getNodeByKey_8;
    private static java.lang.reflect.Method $method_getNodeByNodeOrHostName_9;
    private static java.lang.reflect.Method $method_getNodeIDs_10;
    private static java.lang.reflect.Method $method_getNodeIDsForSessionUser_11;
    private static java.lang.reflect.Method $method_getNodeNames_12;
    private static java.lang.reflect.Method $method_getNodeNamesForSessionUser_13;
    private static java.lang.reflect.Method $method_getNodeNamesForUser_14;
    private static java.lang.reflect.Method $method_getNodeNamesForUserAndTool_15;
    private static java.lang.reflect.Method $method_getNodeWithWait_16;
    private static java.lang.reflect.Method $method_getNodes_17;
    private static java.lang.reflect.Method $method_getNodesForSessionUser_18;
    private static java.lang.reflect.Method $method_isDefinedNodeName_19;
    private static java.lang.reflect.Method $method_isUniqueNode_20;
    private static java.lang.reflect.Method $method_modifyNode_21;
    private static java.lang.reflect.Method $method_removeListener_22;
    private static java.lang.reflect.Method $method_renameNode_23;
    private static java.lang.reflect.Method $method_unlockNode_24;
    
    static {
	// class$ loads each named type with Class.forName, so a missing parameter or interface class
	// surfaces here as NoClassDefFoundError and class loading stops. getMethod matches parameter
	// types exactly, and it finds public methods only.
	try {
	    // addListener is resolved on MxControllerIfc, not MxNodeControllerIfc, so its Method is
	    // looked up by way of that interface.
	    $method_addListener_0 = class$("com.hp.mx.core.controllers.MxControllerIfc").getMethod("addListener", new Class[] {class$("com.hp.mx.core.event.MxRemoteEventListener")});
	    $method_addNode_1 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("addNode", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.nodemanager.MxNode")});
	    $method_addNode_2 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("addNode", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.nodemanager.MxNode"), class$("com.hp.mx.core.objectmodel.MxObjectID")});
	    $method_deleteListOfNodes_3 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("deleteListOfNodes", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("java.util.List")});
	    $method_deleteNode_4 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("deleteNode", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.objectmodel.MxObjectID")});
	    $method_getFilterNodes_5 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getFilterNodes", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("java.util.List")});
	    // Boolean.TYPE is the primitive boolean class, matching a boolean parameter rather than
	    // java.lang.Boolean. If the interface declared Boolean instead, getMethod would not find
	    // this method and class loading would fail.
	    $method_getNode_6 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNode", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.objectmodel.MxObjectID"), Boolean.TYPE});
	    $method_getNodeByHostName_7 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodeByHostName", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("java.lang.String"), Boolean.TYPE});
	    // Integer.TYPE and Boolean.TYPE select the overload that takes primitive int and boolean.
	    $method_getNodeByKey_8 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodeByKey", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), Integer.TYPE, Boolean.TYPE});
	    $method_getNodeByNodeOrHostName_9 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodeByNodeOrHostName", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("java.lang.String"), Boolean.TYPE});
	    $method_getNodeIDs_10 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodeIDs", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction")});
	    $method_getNodeIDsForSessionUser_11 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodeIDsForSessionUser", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction")});
	    $method_getNodeNames_12 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodeNames", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction")});
	    $method_getNodeNamesForSessionUser_13 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodeNamesForSessionUser", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction")});
	    $method_getNodeNamesForUser_14 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodeNamesForUser", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.objectmodel.MxObjectID")});
	    // Both trailing parameters have the same type, so only their order in the interface tells
	    // them apart.
	    $method_getNodeNamesForUserAndTool_15 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodeNamesForUserAndTool", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.objectmodel.MxObjectID"), class$("com.hp.mx.core.objectmodel.MxObjectID")});
	    $method_getNodeWithWait_16 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodeWithWait", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.objectmodel.MxObjectID")});
	    $method_getNodes_17 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodes", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction")});
	    $method_getNodesForSessionUser_18 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("getNodesForSessionUser", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction")});
	    $method_isDefinedNodeName_19 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("isDefinedNodeName", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.nodemanager.MxNodeName")});
	    $method_isUniqueNode_20 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("isUniqueNode", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.nodemanager.MxNode")});
	    $method_modifyNode_21 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("modifyNode", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.nodemanager.MxNode"), Boolean.TYPE});
	    // Like addListener, removeListener is looked up on MxControllerIfc.
	    $method_removeListener_22 = class$("com.hp.mx.core.controllers.MxControllerIfc").getMethod("removeListener", new Class[] {class$("com.hp.mx.core.event.MxRemoteEventListener")});
	    $method_renameNode_23 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("renameNode", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.nodemanager.MxNode"), class$("com.hp.mx.core.nodemanager.MxNode")});
	    $method_unlockNode_24 = class$("com.hp.mx.core.controllers.MxNodeControllerIfc").getMethod("unlockNode", new Class[] {class$("com.hp.mx.core.daemon.MxTransaction"), class$("com.hp.mx.core.objectmodel.MxObjectID")});
	} catch (java.lang.NoSuchMethodException e) {
	    // NoSuchMethodError is an Error, so the static initializer rethrows it without wrapping it
	    // in ExceptionInInitializerError. Later attempts to use the class then get
	    // NoClassDefFoundError, and no stub instance can be built.
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    // constructors
    public MxNodeControllerImpl_Stub(java.rmi.server.RemoteRef ref) {
	// Stores the reference in the inherited ref field. Each remote method below calls invoke on
	// that field, so the stub is only usable if a working RemoteRef is given here.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of addListener(MxRemoteEventListener)
    public void addListener(com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws java.rmi.RemoteException
    {
	// addListener declares only RemoteException. Every checked exception other than
	// RemoteException therefore ends in the final wrapping catch.
	try {
	    // The long is the opnum argument of RemoteRef.invoke, a hash tied to this exact method
	    // signature. The server dispatches on it, so it must stay paired with
	    // $method_addListener_0. The Method's parameter and return types tell the reference how to
	    // marshal the arguments and read the result.
	    ref.invoke(this, $method_addListener_0, new java.lang.Object[] {$param_MxRemoteEventListener_1}, -3990389701516753315L);
	} catch (java.lang.RuntimeException e) {
	    // Unchecked exceptions raised during the call, including ones the server throws, pass
	    // through unchanged. This catch must come before the Exception catch-all, or they would be
	    // wrapped.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    // RemoteException covers connection and marshalling failures as well as RemoteExceptions
	    // thrown by the server, and is rethrown as is.
	    throw e;
	} catch (java.lang.Exception e) {
	    // No other checked exception may leave this method under its throws clause. It is
	    // therefore wrapped in UnexpectedException, itself a RemoteException, with the original
	    // kept as the cause.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addNode(MxTransaction, MxNode)
    public void addNode(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.nodemanager.MxNode $param_MxNode_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxInvalidIPAddressException, com.hp.mx.core.nodemanager.MxInvalidNodeNameException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, java.rmi.RemoteException
    {
	// Both arguments go into the array in declared order. The server reads them by position
	// against the parameter list of the same Method.
	try {
	    // Uses the two-argument overload's Method and hash. The three-argument overload below has
	    // its own pair, and the two pairs must not be swapped.
	    ref.invoke(this, $method_addNode_1, new java.lang.Object[] {$param_MxTransaction_1, $param_MxNode_2}, 6584652241594999340L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    // Each declared checked exception has its own rethrowing catch. This lets it reach the
	    // caller as its own type instead of falling into the final catch and being wrapped.
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidIPAddressException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException e) {
	    throw e;
	} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Reached only by a checked exception outside the five declared domain exceptions and
	    // RemoteException.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of addNode(MxTransaction, MxNode, MxObjectID)
    public void addNode(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.nodemanager.MxNode $param_MxNode_2, com.hp.mx.core.objectmodel.MxObjectID $param_MxObjectID_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxInvalidIPAddressException, com.hp.mx.core.nodemanager.MxInvalidNodeNameException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.objectmodel.MxUndefinedObjectException, com.hp.mx.core.subjects.usermanager.MxInvalidUserException, java.rmi.RemoteException
    {
	// Same structure as the two-argument addNode, with the MxObjectID appended as a third array
	// element.
	try {
	    // The Method field and the hash must name the same overload. The Method's parameter types
	    // drive marshalling, while the hash selects the method on the server.
	    ref.invoke(this, $method_addNode_2, new java.lang.Object[] {$param_MxTransaction_1, $param_MxNode_2, $param_MxObjectID_3}, -3855436986168845249L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidIPAddressException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException e) {
	    throw e;
	} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
	    throw e;
	} catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException e) {
	    // MxUndefinedObjectException and MxInvalidUserException are declared by this overload but
	    // not by the two-argument one. Here they are rethrown; in the other overload they would be
	    // wrapped.
	    throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxInvalidUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of deleteListOfNodes(MxTransaction, List)
    public java.util.List deleteListOfNodes(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.util.List $param_List_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	// Unlike the void methods above, this one returns the remote result.
	try {
	    // The remote result arrives as a plain Object.
	    Object $result = ref.invoke(this, $method_deleteListOfNodes_3, new java.lang.Object[] {$param_MxTransaction_1, $param_List_2}, -2275097050948798769L);
	    // The cast throws ClassCastException if the server sends something other than a List, and
	    // the RuntimeException catch lets that through unchanged. A null result casts to null and
	    // is returned as such.
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    // MxInvalidTransactionException is the only domain exception this method declares, so any
	    // other checked exception is wrapped.
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of deleteNode(MxTransaction, MxObjectID)
    public void deleteNode(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxObjectID $param_MxObjectID_2)
	throws com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException, com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxNodeDeleteException, com.hp.mx.core.nodemanager.MxNodeIsLockedException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.objectmodel.MxUndefinedObjectException, com.hp.mx.core.subjects.usermanager.MxInvalidUserException, java.rmi.RemoteException
    {
	// Declares seven domain exceptions besides RemoteException, each rethrown by its own catch
	// below.
	try {
	    // Returns nothing, so success is signalled only by the absence of an exception.
	    ref.invoke(this, $method_deleteNode_4, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, 3769157797515229707L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException e) {
	    // Of the methods in this class, only deleteNode declares MxUnauthorizedUserException, so
	    // only here is it kept from being wrapped.
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxNodeDeleteException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException e) {
	    throw e;
	} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
	    throw e;
	} catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException e) {
	    throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxInvalidUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getFilterNodes(MxTransaction, List)
    public java.util.List getFilterNodes(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.util.List $param_List_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	// Same shape as deleteListOfNodes: a transaction plus a raw List in, a raw List out.
	try {
	    Object $result = ref.invoke(this, $method_getFilterNodes_5, new java.lang.Object[] {$param_MxTransaction_1, $param_List_2}, 5783274005124951617L);
	    // The List is raw, so the types of its elements are not checked here; callers cast the
	    // elements themselves.
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNode(MxTransaction, MxObjectID, boolean)
    public com.hp.mx.core.nodemanager.MxNode getNode(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxObjectID $param_MxObjectID_2, boolean $param_boolean_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxNodeIsLockedException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException
    {
	// The boolean parameter has to be boxed before it can go into the Object array.
	try {
	    // new Boolean wraps the primitive because the argument array holds Objects. The primitive
	    // Boolean.TYPE in the Method makes the reference write it as a primitive boolean again.
	    Object $result = ref.invoke(this, $method_getNode_6, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2, new java.lang.Boolean($param_boolean_3)}, -4165758345521354990L);
	    // A result that is not an MxNode raises ClassCastException, which leaves through the
	    // RuntimeException catch.
	    return ((com.hp.mx.core.nodemanager.MxNode) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodeByHostName(MxTransaction, String, boolean)
    public com.hp.mx.core.nodemanager.MxNode getNodeByHostName(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.lang.String $param_String_2, boolean $param_boolean_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxNodeIsLockedException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException
    {
	try {
	    // The String is passed as given, so a null host name reaches the server as null.
	    Object $result = ref.invoke(this, $method_getNodeByHostName_7, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2, new java.lang.Boolean($param_boolean_3)}, -1973739518854381360L);
	    return ((com.hp.mx.core.nodemanager.MxNode) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodeByKey(MxTransaction, int, boolean)
    public com.hp.mx.core.nodemanager.MxNode getNodeByKey(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, int $param_int_2, boolean $param_boolean_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxNodeIsLockedException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException
    {
	try {
	    // The int key is boxed with new Integer, and the primitive Integer.TYPE in the Method
	    // makes it travel as a primitive int. For example, a key of 7 goes out as Integer 7 and is
	    // written as int 7.
	    Object $result = ref.invoke(this, $method_getNodeByKey_8, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2), new java.lang.Boolean($param_boolean_3)}, -7749383977265436943L);
	    return ((com.hp.mx.core.nodemanager.MxNode) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodeByNodeOrHostName(MxTransaction, String, boolean)
    public com.hp.mx.core.nodemanager.MxNode getNodeByNodeOrHostName(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.lang.String $param_String_2, boolean $param_boolean_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxInvalidNodeNameException, com.hp.mx.core.nodemanager.MxNodeIsLockedException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException
    {
	// Declares five domain exceptions, the most among the lookup methods here.
	try {
	    // The single String argument and the boolean travel like those of getNodeByHostName, but
	    // go through their own Method and hash.
	    Object $result = ref.invoke(this, $method_getNodeByNodeOrHostName_9, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2, new java.lang.Boolean($param_boolean_3)}, -6285643071628998655L);
	    return ((com.hp.mx.core.nodemanager.MxNode) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodeIDs(MxTransaction)
    public java.util.List getNodeIDs(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Takes only the transaction, so the argument array has exactly one element.
	    Object $result = ref.invoke(this, $method_getNodeIDs_10, new java.lang.Object[] {$param_MxTransaction_1}, -3127967511879451476L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodeIDsForSessionUser(MxTransaction)
    public java.util.List getNodeIDsForSessionUser(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Same single-argument form as getNodeIDs, but it uses its own Method and hash.
	    Object $result = ref.invoke(this, $method_getNodeIDsForSessionUser_11, new java.lang.Object[] {$param_MxTransaction_1}, -507977210098776530L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodeNames(MxTransaction)
    public java.util.List getNodeNames(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // The raw List result is returned after a cast, with no check on its elements.
	    Object $result = ref.invoke(this, $method_getNodeNames_12, new java.lang.Object[] {$param_MxTransaction_1}, -7621419992344555222L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodeNamesForSessionUser(MxTransaction)
    public java.util.List getNodeNamesForSessionUser(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Sends only the transaction.
	    Object $result = ref.invoke(this, $method_getNodeNamesForSessionUser_13, new java.lang.Object[] {$param_MxTransaction_1}, 2636709944390113833L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodeNamesForUser(MxTransaction, MxObjectID)
    public java.util.List getNodeNamesForUser(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxObjectID $param_MxObjectID_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Sends the MxObjectID second, after the transaction.
	    Object $result = ref.invoke(this, $method_getNodeNamesForUser_14, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, -6210946185405288479L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodeNamesForUserAndTool(MxTransaction, MxObjectID, MxObjectID)
    public java.util.List getNodeNamesForUserAndTool(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxObjectID $param_MxObjectID_2, com.hp.mx.core.objectmodel.MxObjectID $param_MxObjectID_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.toolmanager.MxUndefinedToolException, java.rmi.RemoteException
    {
	// Besides MxInvalidTransactionException, this method rethrows MxUndefinedToolException.
	try {
	    // Both MxObjectID arguments have the same type, so swapping them would still compile and
	    // would reach the server in the wrong positions.
	    Object $result = ref.invoke(this, $method_getNodeNamesForUserAndTool_15, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2, $param_MxObjectID_3}, 6734172715041140380L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.toolmanager.MxUndefinedToolException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodeWithWait(MxTransaction, MxObjectID)
    public com.hp.mx.core.nodemanager.MxNode getNodeWithWait(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxObjectID $param_MxObjectID_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException
    {
	try {
	    // Takes no boolean flag, unlike getNode, and declares only two domain exceptions.
	    Object $result = ref.invoke(this, $method_getNodeWithWait_16, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, 4468591627267026867L);
	    // The cast to MxNode works as in getNode.
	    return ((com.hp.mx.core.nodemanager.MxNode) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodes(MxTransaction)
    public java.util.List getNodes(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Sends only the transaction and casts the result to a raw List.
	    Object $result = ref.invoke(this, $method_getNodes_17, new java.lang.Object[] {$param_MxTransaction_1}, -8549059491927082365L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getNodesForSessionUser(MxTransaction)
    public java.util.List getNodesForSessionUser(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Same single-argument form, through its own Method and hash.
	    Object $result = ref.invoke(this, $method_getNodesForSessionUser_18, new java.lang.Object[] {$param_MxTransaction_1}, -7218671276509787064L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isDefinedNodeName(MxTransaction, MxNodeName)
    public boolean isDefinedNodeName(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.nodemanager.MxNodeName $param_MxNodeName_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // The Method's return type is primitive boolean, so the reference reads a boolean from the
	    // reply and returns it boxed as an Object.
	    Object $result = ref.invoke(this, $method_isDefinedNodeName_19, new java.lang.Object[] {$param_MxTransaction_1, $param_MxNodeName_2}, -8084194710471442585L);
	    // Casting to Boolean and calling booleanValue recovers the primitive. A ClassCastException
	    // here would leave through the RuntimeException catch.
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isUniqueNode(MxTransaction, MxNode)
    public boolean isUniqueNode(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.nodemanager.MxNode $param_MxNode_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException
    {
	try {
	    // Besides the boolean result, the caller must handle MxDuplicateNodeException and
	    // MxUndefinedNodeException. Those are rethrown below rather than turned into a return
	    // value.
	    Object $result = ref.invoke(this, $method_isUniqueNode_20, new java.lang.Object[] {$param_MxTransaction_1, $param_MxNode_2}, -829219994415598963L);
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of modifyNode(MxTransaction, MxNode, boolean)
    public void modifyNode(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.nodemanager.MxNode $param_MxNode_2, boolean $param_boolean_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxInvalidNodeOperationException, com.hp.mx.core.nodemanager.MxNodeIsNotLockedException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, java.rmi.RemoteException
    {
	try {
	    // The MxNode and the boxed boolean follow the transaction in parameter order. The method
	    // is void, so only exceptions report a failure.
	    ref.invoke(this, $method_modifyNode_21, new java.lang.Object[] {$param_MxTransaction_1, $param_MxNode_2, new java.lang.Boolean($param_boolean_3)}, -6886574007168458492L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidNodeOperationException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxNodeIsNotLockedException e) {
	    // MxNodeIsNotLockedException is rethrown unchanged, as it is in renameNode and unlockNode.
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
	    throw e;
	} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeListener(MxRemoteEventListener)
    public void removeListener(com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws java.rmi.RemoteException
    {
	// Mirrors addListener: the same single argument and only RemoteException declared.
	try {
	    // Uses the Method resolved on MxControllerIfc, with its own hash.
	    ref.invoke(this, $method_removeListener_22, new java.lang.Object[] {$param_MxRemoteEventListener_1}, 2909321251539056444L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of renameNode(MxTransaction, MxNode, MxNode)
    public void renameNode(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.nodemanager.MxNode $param_MxNode_2, com.hp.mx.core.nodemanager.MxNode $param_MxNode_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxDuplicateNodeException, com.hp.mx.core.nodemanager.MxInvalidNodeOperationException, com.hp.mx.core.nodemanager.MxNodeIsNotLockedException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, java.rmi.RemoteException
    {
	try {
	    // Both MxNode arguments share a type, so their order in the array is the only thing that
	    // distinguishes them on the server.
	    ref.invoke(this, $method_renameNode_23, new java.lang.Object[] {$param_MxTransaction_1, $param_MxNode_2, $param_MxNode_3}, -7772115024980860058L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidNodeOperationException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxNodeIsNotLockedException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
	    throw e;
	} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of unlockNode(MxTransaction, MxObjectID)
    public void unlockNode(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxObjectID $param_MxObjectID_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxNodeIsNotLockedException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException
    {
	try {
	    // Declares MxNodeIsNotLockedException and MxUndefinedNodeException besides the transaction
	    // exception, each rethrown below.
	    ref.invoke(this, $method_unlockNode_24, new java.lang.Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, -6565347676343505201L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxNodeIsNotLockedException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // stub class utility methods
    static java.lang.Class class$(java.lang.String name) {
	// Used only by the static initializer, which cannot throw checked exceptions. This helper
	// therefore turns a failed lookup into an Error.
	try {
	    // Loads and initializes the named class through the loader that defined this stub.
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    // The checked ClassNotFoundException becomes NoClassDefFoundError, carrying the original
	    // message. Thrown from the static initializer, it stops the stub class from loading.
	    throw new java.lang.NoClassDefFoundError(
		e.getMessage());
	}
    }
}
