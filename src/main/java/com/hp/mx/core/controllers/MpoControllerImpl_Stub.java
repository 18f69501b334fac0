/*
 * Forwards calls on MpoControllerIfc and the listener pair addListener/removeListener over Java
 * RMI to a remote controller object. The static initializer resolves one reflective Method per
 * remote operation and caches the Class objects it needs along the way. Each public method packs
 * its arguments into an Object array and passes it, with that Method and a fixed operation hash,
 * to the inherited RemoteRef. The Object that comes back is cast to the declared return type.
 * Declared exceptions, RemoteException and runtime exceptions pass through unchanged, and any
 * other checked exception is wrapped in UnexpectedException.
 */
package com.hp.mx.core.controllers;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

public final class MpoControllerImpl_Stub extends RemoteStub implements MpoControllerIfc, Remote {
    /**
     * RemoteStub is Serializable, so stub instances travel between JVMs; both sides must agree on
     * this value, or deserializing a stub fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Each Method field is set once in the static initializer and is then only read, so every call
     * reuses the same reflective handle; the numeric suffix only keeps the names distinct and
     * follows alphabetical order of the operation names.
     */
    private static java.lang.reflect.Method $method_addListener_0;
    private static java.lang.reflect.Method $method_addMpo_1;
    private static java.lang.reflect.Method $method_getFilteredListofCIMOMMROManaging_2;
    private static java.lang.reflect.Method $method_getListofManagementPaths_3;
    private static java.lang.reflect.Method $method_getListofManagementPathsHosted_4;
    private static java.lang.reflect.Method $method_getListofManagementPathsManaged_5;
    private static java.lang.reflect.Method $method_getListofManagementPathsManaging_6;
    private static java.lang.reflect.Method $method_getMaoByLuid_7;
    private static java.lang.reflect.Method $method_modifyMpo_8;
    private static java.lang.reflect.Method $method_removeAllManagementPathsForANode_9;
    private static java.lang.reflect.Method $method_removeListener_10;
    private static java.lang.reflect.Method $method_removeMpo_11;
    /**
     * Class caches filled on first need by the ternaries in the static initializer: a null field
     * triggers a $class lookup and stores the result, so later lookups of the same type in the
     * same initializer skip Class.forName.
     */
    static java.lang.Class $class$com$hp$mx$core$controllers$MxControllerIfc;
    static java.lang.Class $class$com$hp$mx$core$event$MxRemoteEventListener;
    static java.lang.Class $class$com$hp$mx$core$controllers$MpoControllerIfc;
    static java.lang.Class $class$com$hp$mx$core$daemon$MxTransaction;
    static java.lang.Class $class$com$hp$mx$core$wmiproxymanager$ManagementPathObject;
    static java.lang.Class $class$com$hp$mx$core$objectmodel$MxGUID;
    static java.lang.Class $class$java$util$List;
    
    static {
        // Any lookup failure here aborts class initialization, so the class never becomes usable
        // with some Method fields left null.
        try {
            // addListener and removeListener are looked up on MxControllerIfc rather than
            // MpoControllerIfc; getMethod with the exact parameter type list must match the
            // interface signature, or NoSuchMethodException is thrown.
            $method_addListener_0 = (($class$com$hp$mx$core$controllers$MxControllerIfc != null) ? $class$com$hp$mx$core$controllers$MxControllerIfc : ($class$com$hp$mx$core$controllers$MxControllerIfc = $class("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new java.lang.Class[] {($class$com$hp$mx$core$event$MxRemoteEventListener != null) ? $class$com$hp$mx$core$event$MxRemoteEventListener : ($class$com$hp$mx$core$event$MxRemoteEventListener = $class("com.hp.mx.core.event.MxRemoteEventListener"))});
            $method_addMpo_1 = (($class$com$hp$mx$core$controllers$MpoControllerIfc != null) ? $class$com$hp$mx$core$controllers$MpoControllerIfc : ($class$com$hp$mx$core$controllers$MpoControllerIfc = $class("com.hp.mx.core.controllers.MpoControllerIfc"))).getMethod("addMpo", new java.lang.Class[] {($class$com$hp$mx$core$daemon$MxTransaction != null) ? $class$com$hp$mx$core$daemon$MxTransaction : ($class$com$hp$mx$core$daemon$MxTransaction = $class("com.hp.mx.core.daemon.MxTransaction")), ($class$com$hp$mx$core$wmiproxymanager$ManagementPathObject != null) ? $class$com$hp$mx$core$wmiproxymanager$ManagementPathObject : ($class$com$hp$mx$core$wmiproxymanager$ManagementPathObject = $class("com.hp.mx.core.wmiproxymanager.ManagementPathObject"))});
            // The two List entries give the third and fourth parameters; getMethod matches
            // parameter types in order, so the array must list MxTransaction, MxGUID, List, List
            // exactly as declared.
            $method_getFilteredListofCIMOMMROManaging_2 = (($class$com$hp$mx$core$controllers$MpoControllerIfc != null) ? $class$com$hp$mx$core$controllers$MpoControllerIfc : ($class$com$hp$mx$core$controllers$MpoControllerIfc = $class("com.hp.mx.core.controllers.MpoControllerIfc"))).getMethod("getFilteredListofCIMOMMROManaging", new java.lang.Class[] {($class$com$hp$mx$core$daemon$MxTransaction != null) ? $class$com$hp$mx$core$daemon$MxTransaction : ($class$com$hp$mx$core$daemon$MxTransaction = $class("com.hp.mx.core.daemon.MxTransaction")), ($class$com$hp$mx$core$objectmodel$MxGUID != null) ? $class$com$hp$mx$core$objectmodel$MxGUID : ($class$com$hp$mx$core$objectmodel$MxGUID = $class("com.hp.mx.core.objectmodel.MxGUID")), ($class$java$util$List != null) ? $class$java$util$List : ($class$java$util$List = $class("java.util.List")), ($class$java$util$List != null) ? $class$java$util$List : ($class$java$util$List = $class("java.util.List"))});
            $method_getListofManagementPaths_3 = (($class$com$hp$mx$core$controllers$MpoControllerIfc != null) ? $class$com$hp$mx$core$controllers$MpoControllerIfc : ($class$com$hp$mx$core$controllers$MpoControllerIfc = $class("com.hp.mx.core.controllers.MpoControllerIfc"))).getMethod("getListofManagementPaths", new java.lang.Class[] {($class$com$hp$mx$core$daemon$MxTransaction != null) ? $class$com$hp$mx$core$daemon$MxTransaction : ($class$com$hp$mx$core$daemon$MxTransaction = $class("com.hp.mx.core.daemon.MxTransaction")), ($class$com$hp$mx$core$objectmodel$MxGUID != null) ? $class$com$hp$mx$core$objectmodel$MxGUID : ($class$com$hp$mx$core$objectmodel$MxGUID = $class("com.hp.mx.core.objectmodel.MxGUID"))});
            $method_getListofManagementPathsHosted_4 = (($class$com$hp$mx$core$controllers$MpoControllerIfc != null) ? $class$com$hp$mx$core$controllers$MpoControllerIfc : ($class$com$hp$mx$core$controllers$MpoControllerIfc = $class("com.hp.mx.core.controllers.MpoControllerIfc"))).getMethod("getListofManagementPathsHosted", new java.lang.Class[] {($class$com$hp$mx$core$daemon$MxTransaction != null) ? $class$com$hp$mx$core$daemon$MxTransaction : ($class$com$hp$mx$core$daemon$MxTransaction = $class("com.hp.mx.core.daemon.MxTransaction")), ($class$com$hp$mx$core$objectmodel$MxGUID != null) ? $class$com$hp$mx$core$objectmodel$MxGUID : ($class$com$hp$mx$core$objectmodel$MxGUID = $class("com.hp.mx.core.objectmodel.MxGUID"))});
            $method_getListofManagementPathsManaged_5 = (($class$com$hp$mx$core$controllers$MpoControllerIfc != null) ? $class$com$hp$mx$core$controllers$MpoControllerIfc : ($class$com$hp$mx$core$controllers$MpoControllerIfc = $class("com.hp.mx.core.controllers.MpoControllerIfc"))).getMethod("getListofManagementPathsManaged", new java.lang.Class[] {($class$com$hp$mx$core$daemon$MxTransaction != null) ? $class$com$hp$mx$core$daemon$MxTransaction : ($class$com$hp$mx$core$daemon$MxTransaction = $class("com.hp.mx.core.daemon.MxTransaction")), ($class$com$hp$mx$core$objectmodel$MxGUID != null) ? $class$com$hp$mx$core$objectmodel$MxGUID : ($class$com$hp$mx$core$objectmodel$MxGUID = $class("com.hp.mx.core.objectmodel.MxGUID"))});
            $method_getListofManagementPathsManaging_6 = (($class$com$hp$mx$core$controllers$MpoControllerIfc != null) ? $class$com$hp$mx$core$controllers$MpoControllerIfc : ($class$com$hp$mx$core$controllers$MpoControllerIfc = $class("com.hp.mx.core.controllers.MpoControllerIfc"))).getMethod("getListofManagementPathsManaging", new java.lang.Class[] {($class$com$hp$mx$core$daemon$MxTransaction != null) ? $class$com$hp$mx$core$daemon$MxTransaction : ($class$com$hp$mx$core$daemon$MxTransaction = $class("com.hp.mx.core.daemon.MxTransaction")), ($class$com$hp$mx$core$objectmodel$MxGUID != null) ? $class$com$hp$mx$core$objectmodel$MxGUID : ($class$com$hp$mx$core$objectmodel$MxGUID = $class("com.hp.mx.core.objectmodel.MxGUID"))});
            // The primitive long.class is used here, not Long, because getMethod distinguishes
            // primitive and wrapper parameter types; the argument is boxed later only to fit the
            // Object array.
            $method_getMaoByLuid_7 = (($class$com$hp$mx$core$controllers$MpoControllerIfc != null) ? $class$com$hp$mx$core$controllers$MpoControllerIfc : ($class$com$hp$mx$core$controllers$MpoControllerIfc = $class("com.hp.mx.core.controllers.MpoControllerIfc"))).getMethod("getMaoByLuid", new java.lang.Class[] {long.class});
            $method_modifyMpo_8 = (($class$com$hp$mx$core$controllers$MpoControllerIfc != null) ? $class$com$hp$mx$core$controllers$MpoControllerIfc : ($class$com$hp$mx$core$controllers$MpoControllerIfc = $class("com.hp.mx.core.controllers.MpoControllerIfc"))).getMethod("modifyMpo", new java.lang.Class[] {($class$com$hp$mx$core$daemon$MxTransaction != null) ? $class$com$hp$mx$core$daemon$MxTransaction : ($class$com$hp$mx$core$daemon$MxTransaction = $class("com.hp.mx.core.daemon.MxTransaction")), ($class$com$hp$mx$core$wmiproxymanager$ManagementPathObject != null) ? $class$com$hp$mx$core$wmiproxymanager$ManagementPathObject : ($class$com$hp$mx$core$wmiproxymanager$ManagementPathObject = $class("com.hp.mx.core.wmiproxymanager.ManagementPathObject"))});
            $method_removeAllManagementPathsForANode_9 = (($class$com$hp$mx$core$controllers$MpoControllerIfc != null) ? $class$com$hp$mx$core$controllers$MpoControllerIfc : ($class$com$hp$mx$core$controllers$MpoControllerIfc = $class("com.hp.mx.core.controllers.MpoControllerIfc"))).getMethod("removeAllManagementPathsForANode", new java.lang.Class[] {($class$com$hp$mx$core$daemon$MxTransaction != null) ? $class$com$hp$mx$core$daemon$MxTransaction : ($class$com$hp$mx$core$daemon$MxTransaction = $class("com.hp.mx.core.daemon.MxTransaction")), ($class$com$hp$mx$core$objectmodel$MxGUID != null) ? $class$com$hp$mx$core$objectmodel$MxGUID : ($class$com$hp$mx$core$objectmodel$MxGUID = $class("com.hp.mx.core.objectmodel.MxGUID"))});
            $method_removeListener_10 = (($class$com$hp$mx$core$controllers$MxControllerIfc != null) ? $class$com$hp$mx$core$controllers$MxControllerIfc : ($class$com$hp$mx$core$controllers$MxControllerIfc = $class("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new java.lang.Class[] {($class$com$hp$mx$core$event$MxRemoteEventListener != null) ? $class$com$hp$mx$core$event$MxRemoteEventListener : ($class$com$hp$mx$core$event$MxRemoteEventListener = $class("com.hp.mx.core.event.MxRemoteEventListener"))});
            // boolean.class matches the primitive third parameter of removeMpo, in the same way
            // that long.class does for getMaoByLuid.
            $method_removeMpo_11 = (($class$com$hp$mx$core$controllers$MpoControllerIfc != null) ? $class$com$hp$mx$core$controllers$MpoControllerIfc : ($class$com$hp$mx$core$controllers$MpoControllerIfc = $class("com.hp.mx.core.controllers.MpoControllerIfc"))).getMethod("removeMpo", new java.lang.Class[] {($class$com$hp$mx$core$daemon$MxTransaction != null) ? $class$com$hp$mx$core$daemon$MxTransaction : ($class$com$hp$mx$core$daemon$MxTransaction = $class("com.hp.mx.core.daemon.MxTransaction")), ($class$com$hp$mx$core$wmiproxymanager$ManagementPathObject != null) ? $class$com$hp$mx$core$wmiproxymanager$ManagementPathObject : ($class$com$hp$mx$core$wmiproxymanager$ManagementPathObject = $class("com.hp.mx.core.wmiproxymanager.ManagementPathObject")), boolean.class});
        } catch (java.lang.NoSuchMethodException e) {
            // NoSuchMethodError is an Error, so it leaves the static initializer as is rather than
            // being wrapped in ExceptionInInitializerError; the class is then marked erroneous and
            // later uses fail with NoClassDefFoundError.
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }
    
    // constructors
    public MpoControllerImpl_Stub(java.rmi.server.RemoteRef ref) {
        // Stores the remote reference in the inherited ref field, which every method below invokes
        // through; all remote traffic depends on this single reference.
        super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of addListener(MxRemoteEventListener)
    public void addListener(com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1) throws java.rmi.RemoteException {
        try {
            // The long literal is the operation hash passed to RemoteRef.invoke together with the
            // Method; it must stay paired with this Method, since a mismatched hash makes the call
            // resolve differently or fail on the receiving side.
            Object $result = ref.invoke(this, $method_addListener_0, new java.lang.Object[] {$param_MxRemoteEventListener_1}, -3990389701516753315L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Reached only for checked exceptions the signature does not declare, for example an
            // unexpected checked exception from the remote side; wrapping in UnexpectedException,
            // a RemoteException subclass, keeps the throws clause honest.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of addMpo(MxTransaction, ManagementPathObject)
    public com.hp.mx.core.wmiproxymanager.ManagementPathObject addMpo(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.wmiproxymanager.ManagementPathObject $param_ManagementPathObject_2) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.wmiproxymanager.MxDuplicateMpoException, com.hp.mx.core.wmiproxymanager.MxInvalidMpoException, com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException, com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException, com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException, java.rmi.RemoteException {
        try {
            // The parameters go into the array in declaration order, transaction first, then the
            // path object; RemoteRef.invoke sends them positionally, so reordering them would bind
            // them to the wrong parameters remotely.
            Object $result = ref.invoke(this, $method_addMpo_1, new java.lang.Object[] {$param_MxTransaction_1, $param_ManagementPathObject_2}, 917548317111745763L);
            // If the remote side returns something other than a ManagementPathObject, the cast
            // throws ClassCastException, which the RuntimeException clause rethrows unchanged; a
            // null result casts to null without error.
            return ((com.hp.mx.core.wmiproxymanager.ManagementPathObject) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        } catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxDuplicateMpoException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxInvalidMpoException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Java rejects a catch for a subclass placed after its superclass, so this catch of
            // Exception must stay last, after every declared exception it would otherwise swallow.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // loads the named class for the cached class fields used in the static initializer
    static java.lang.Class $class(java.lang.String name) {
        // Used only by the static initializer to fill the Class caches; Class.forName resolves the
        // name through the class loader of this class.
        try {
            return java.lang.Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            // ClassNotFoundException is checked and a static initializer cannot throw it, so it
            // becomes NoClassDefFoundError, which, like NoSuchMethodError, leaves the initializer
            // as is and leaves the class unusable.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    
    // implementation of getFilteredListofCIMOMMROManaging(MxTransaction, MxGUID, List, List)
    public java.util.List getFilteredListofCIMOMMROManaging(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxGUID $param_MxGUID_2, java.util.List $param_List_3, java.util.List $param_List_4) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException {
        try {
            // The four arguments are sent in the order MxTransaction, MxGUID, List, List; the two
            // List arguments are only told apart by position, so swapping them at a call site goes
            // unnoticed at compile time.
            Object $result = ref.invoke(this, $method_getFilteredListofCIMOMMROManaging_2, new java.lang.Object[] {$param_MxTransaction_1, $param_MxGUID_2, $param_List_3, $param_List_4}, -6777847839735883163L);
            // A raw List is returned; its element types are whatever the remote side put in it,
            // and this cast checks only that the result is a List.
            return ((java.util.List) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // MxUndefinedNodeException is the only application exception declared here, so any
            // other checked exception ends in this wrapper.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getListofManagementPaths(MxTransaction, MxGUID)
    public java.util.List getListofManagementPaths(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxGUID $param_MxGUID_2) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException {
        try {
            // Same two-argument shape as the Hosted, Managed and Managing variants below; each one
            // differs only in its Method field and operation hash, so those two values are what
            // select which remote query runs.
            Object $result = ref.invoke(this, $method_getListofManagementPaths_3, new java.lang.Object[] {$param_MxTransaction_1, $param_MxGUID_2}, -890253050002785991L);
            return ((java.util.List) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getListofManagementPathsHosted(MxTransaction, MxGUID)
    public java.util.List getListofManagementPathsHosted(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxGUID $param_MxGUID_2) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException {
        try {
            // Sends the same MxTransaction and MxGUID pair as getListofManagementPaths, but
            // through $method_getListofManagementPathsHosted_4 and its own hash.
            Object $result = ref.invoke(this, $method_getListofManagementPathsHosted_4, new java.lang.Object[] {$param_MxTransaction_1, $param_MxGUID_2}, 4710808448860718232L);
            return ((java.util.List) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getListofManagementPathsManaged(MxTransaction, MxGUID)
    public java.util.List getListofManagementPathsManaged(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxGUID $param_MxGUID_2) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException {
        try {
            // Sends the same pair of arguments through $method_getListofManagementPathsManaged_5
            // and its own operation hash.
            Object $result = ref.invoke(this, $method_getListofManagementPathsManaged_5, new java.lang.Object[] {$param_MxTransaction_1, $param_MxGUID_2}, 7476553854082847202L);
            return ((java.util.List) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getListofManagementPathsManaging(MxTransaction, MxGUID)
    public java.util.List getListofManagementPathsManaging(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxGUID $param_MxGUID_2) throws com.hp.mx.core.nodemanager.MxUndefinedNodeException, java.rmi.RemoteException {
        try {
            // Sends the same pair of arguments through $method_getListofManagementPathsManaging_6
            // and its own operation hash.
            Object $result = ref.invoke(this, $method_getListofManagementPathsManaging_6, new java.lang.Object[] {$param_MxTransaction_1, $param_MxGUID_2}, 9040156233545324332L);
            return ((java.util.List) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getMaoByLuid(long)
    public com.hp.mx.core.wmiproxymanager.ManagementPathObject getMaoByLuid(long $param_long_1) throws com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException, java.rmi.RemoteException {
        try {
            // The primitive long is boxed into a Long because the argument array is Object[]; the
            // receiving side unboxes it to match the long.class parameter resolved earlier.
            Object $result = ref.invoke(this, $method_getMaoByLuid_7, new java.lang.Object[] {new java.lang.Long($param_long_1)}, 6971784309843572521L);
            // Returns a ManagementPathObject, or throws MxUndefinedMpoException, which passes
            // through unchanged via its own catch clause.
            return ((com.hp.mx.core.wmiproxymanager.ManagementPathObject) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of modifyMpo(MxTransaction, ManagementPathObject)
    public void modifyMpo(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.wmiproxymanager.ManagementPathObject $param_ManagementPathObject_2) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.wmiproxymanager.MxInvalidMpoException, com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException, com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException, com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException, java.rmi.RemoteException {
        try {
            // No value is returned to the caller; completion without an exception is the only sign
            // that the remote modification ran.
            Object $result = ref.invoke(this, $method_modifyMpo_8, new java.lang.Object[] {$param_MxTransaction_1, $param_ManagementPathObject_2}, -4151641506587742389L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        } catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxInvalidMpoException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of removeAllManagementPathsForANode(MxTransaction, MxGUID)
    public void removeAllManagementPathsForANode(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.objectmodel.MxGUID $param_MxGUID_2) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.nodemanager.MxUndefinedNodeException, com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException, java.rmi.RemoteException {
        try {
            // Declares fewer application exceptions than modifyMpo, namely
            // MxInvalidTransactionException, MxUndefinedNodeException and
            // MxMpoPersistenceException; any other checked exception from the remote side is
            // wrapped below.
            Object $result = ref.invoke(this, $method_removeAllManagementPathsForANode_9, new java.lang.Object[] {$param_MxTransaction_1, $param_MxGUID_2}, -8803839134349772156L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        } catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of removeListener(MxRemoteEventListener)
    public void removeListener(com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1) throws java.rmi.RemoteException {
        try {
            // Mirrors addListener: the same MxControllerIfc-based lookup, with only the Method
            // field and operation hash changed.
            Object $result = ref.invoke(this, $method_removeListener_10, new java.lang.Object[] {$param_MxRemoteEventListener_1}, 2909321251539056444L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of removeMpo(MxTransaction, ManagementPathObject, boolean)
    public void removeMpo(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.wmiproxymanager.ManagementPathObject $param_ManagementPathObject_2, boolean $param_boolean_3) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException, com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException, com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException, java.rmi.RemoteException {
        try {
            // The boolean is boxed to Boolean for the Object array, and the receiving side maps it
            // back to the boolean.class parameter resolved in the static initializer.
            Object $result = ref.invoke(this, $method_removeMpo_11, new java.lang.Object[] {$param_MxTransaction_1, $param_ManagementPathObject_2, new java.lang.Boolean($param_boolean_3)}, -6983434475491133435L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException e) {
            throw e;
        } catch (com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // As in every method here, this wrapper turns an undeclared checked exception into a
            // RemoteException subclass, so callers only need to handle the declared set plus
            // RemoteException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
}
