/*
 * A client-side RMI proxy for the collection controller. Each public method packs its arguments
 * into an Object array and passes them to the inherited RemoteRef, together with a reflected
 * Method and a long hash. The ref carries the call to the remote object and returns the result,
 * which the method casts to its declared return type; the two boolean methods also unwrap the
 * value. A static initializer resolves all thirty-three Method objects once, when the class is
 * initialized, and loads each interface and parameter class through a set of static Class caches
 * and the loadClass helper. Every method rethrows runtime, remote and its own listed checked
 * exceptions unchanged, and wraps any other checked exception in UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxCollectionMemberAddException;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxCollectionTreeLoopException;
import com.hp.mx.core.collectionmanager.MxDuplicateCollectionException;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionException;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.exceptions.MxException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Extending RemoteStub gives the class the protected ref field that every method below calls
 * through, and the serialization of that reference. A serialized stub sent to another JVM
 * therefore still reaches the same remote object. Implementing the controller interface lets
 * callers hold the stub as an MxCollectionControllerIfc and call it like a local object, except
 * for the added RemoteException.
 */
public final class MxCollectionControllerImpl_Stub
    extends RemoteStub
    implements MxCollectionControllerIfc, Remote
{
    /**
     * A fixed value lets a stub serialized on one side be deserialized on the other as long as
     * both load a class with this same number. If it is changed on only one side, deserializing a
     * stub from that peer fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * One reflected Method per remote operation. In this class these fields are assigned only in
     * the static initializer below and are never reassigned. The RemoteRef reads the Method's
     * parameter and return types to marshal arguments and unmarshal results, so each field has to
     * match its interface signature exactly, class by class and position by position.
     */
    private static Method addCollectionByCollectionMethod;
    /**
     * This field and the two after it hold the three addCollection overloads. Only the parameter
     * class arrays in the initializer tell them apart, so each public addCollection must pass the
     * field whose array matches its own parameter list.
     */
    private static Method addCollectionByGroupMethod;
    private static Method addCollectionByNameMethod;
    /**
     * Both listener operations, this one and removeListenerMethod, are looked up on
     * MxControllerIfc rather than on the collection interface that every other operation uses.
     */
    private static Method addListenerMethod;
    private static Method addMemberToCollectionMethod;
    private static Method canMemberBeAddedMethod;
    private static Method canMemberBeRemovedMethod;
    private static Method createDynamicAggregatedQueryMethod;
    private static Method createDynamicQueryMethod;
    private static Method deleteCollectionMethod;
    private static Method findCollectionTreeMethod;
    private static Method findCollectionTreeNoAuthMethod;
    /**
     * This field and the next hold the two getCollection overloads: one takes an MxObjectID and
     * the other a String as the second parameter. Swapping them would send an id lookup tagged as
     * the name operation, and the reverse.
     */
    private static Method getCollectionByIdMethod;
    private static Method getCollectionByNameMethod;
    private static Method getCollectionAttributeMethod;
    private static Method getCollectionMemberMethod;
    private static Method getCollectionMembersMethod;
    private static Method getCollectionMembersNoAuthMethod;
    private static Method getCollectionsMethod;
    private static Method getCollectionsByAttributeMethod;
    private static Method getCollectionsForObjectMethod;
    private static Method getMemberObjectMethod;
    private static Method getMemberObjectDisplayNameMethod;
    private static Method getMemberObjectListMethod;
    private static Method getMemberObjectNameMethod;
    private static Method getUserPrivateCollectionMethod;
    private static Method persistCollectionMethod;
    private static Method removeListenerMethod;
    private static Method removeMemberFromCollectionMethod;
    private static Method resetAllMembersMethod;
    private static Method setCollectionAttributeMethod;
    private static Method setCollectionNameMethod;
    private static Method setPropertiesMethod;
    
    /**
     * These are lazily filled Class caches. In this class only the static initializer reads and
     * writes them: the first lookup that needs a type stores the loaded class, and every later
     * parameter list in the block finds the field non-null and reuses it. They are package-private
     * and non-final, and they stay null until the initializer reaches the first use of each one.
     */
    static Class collectionControllerIfcClass;
    static Class transactionClass;
    static Class objectIdClass;
    static Class collectionClass;
    static Class groupNameClass;
    static Class stringClass;
    /**
     * Holds MxControllerIfc, the interface on which addListener and removeListener are resolved.
     * It is loaded by the first listener lookup and reused by the second.
     */
    static Class controllerIfcClass;
    static Class remoteEventListenerClass;
    static Class collectionMemberClass;
    /**
     * Holds java.util.List. It is needed only for the third parameter of resetAllMembers, so it is
     * loaded once and never reused.
     */
    static Class listClass;
    
    static {
        // Any getMethod call here throws NoSuchMethodException if the interface does not declare a
        // method with exactly these parameter classes. The single catch at the end turns that into
        // an Error, so initialization stops at the first failed lookup and the fields after it
        // stay null.
        try {
            // The (MxTransaction, MxObjectID, MxCollection) overload of addCollection. Because it
            // runs first, it also fills collectionControllerIfcClass, transactionClass,
            // objectIdClass and collectionClass. For example, transactionClass is still null at
            // this point, so loadClass runs and stores the result, and every later
            // transactionClass test in the block then takes the cached branch.
            addCollectionByCollectionMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "addCollection",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                        (objectIdClass !=
                            null) ?
                                objectIdClass
                            :
                                (objectIdClass =
                                        loadClass(
                                            "com.hp.mx.core.objectmodel.MxObjectID"
                                        )
                                ),
                        (collectionClass !=
                            null) ?
                                collectionClass
                            :
                                (collectionClass =
                                        loadClass(
                                            "com.hp.mx.core.collectionmanager.MxCollection"
                                        )
                                )
                    }
               );
            // The overload taking (MxTransaction, MxObjectID, MxGroupName, String, boolean, int,
            // int). The primitive slots use boolean.class and int.class, not Boolean.class or
            // Integer.class, because getMethod matches declared parameter types exactly and a
            // wrapper class would find no method. This is also the first lookup that loads
            // groupNameClass and stringClass.
            addCollectionByGroupMethod = 
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "addCollection",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                        (objectIdClass !=
                            null) ?
                                objectIdClass
                            :
                                (objectIdClass =
                                        loadClass(
                                            "com.hp.mx.core.objectmodel.MxObjectID"
                                        )
                                ),
                        (groupNameClass !=
                            null) ?
                                groupNameClass
                            :
                                (groupNameClass =
                                        loadClass(
                                            "com.hp.mx.core.group.MxGroupName"
                                        )
                                ),
                        (stringClass !=
                            null) ?
                                stringClass
                            :
                                (stringClass =
                                        loadClass("java.lang.String")
                                ),
                        boolean.class, 
                        int.class,
                        int.class
                    }
                );
            // The overload taking (MxTransaction, String, String, boolean, int, int). Its two
            // String entries repeat the same cached-or-load test. Both find stringClass already
            // set by the group overload above, so neither calls loadClass.
            addCollectionByNameMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "addCollection",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                        (stringClass !=
                            null) ?
                                stringClass
                            :
                                (stringClass =
                                        loadClass("java.lang.String")
                                ),
                        (stringClass !=
                            null) ?
                                stringClass
                            :
                                (stringClass =
                                        loadClass("java.lang.String")
                                ), 
                        boolean.class,
                        int.class,
                        int.class
                    }
               );
            // Resolved on MxControllerIfc with a single MxRemoteEventListener parameter. This
            // lookup fills controllerIfcClass and remoteEventListenerClass, and removeListener
            // reuses both later in the block.
            addListenerMethod =
                ((controllerIfcClass !=
                    null) ?
                        controllerIfcClass
                    :
                        (controllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "addListener",
                    new Class[] {
                        (remoteEventListenerClass !=
                            null) ?
                                remoteEventListenerClass
                            :
                                (remoteEventListenerClass =
                                        loadClass(
                                            "com.hp.mx.core.event.MxRemoteEventListener"
                                        )
                                )
                    }
               );
            // Eight parameters in this order: transaction, two MxObjectIDs, String, boolean, int,
            // int, String. addMemberToCollection must build its Object array in the same order,
            // because the ref pairs each element with the parameter type at the same index. Moving
            // the trailing String would still compile but would marshal against the wrong types.
            addMemberToCollectionMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
               ).
               getMethod(
                   "addMemberToCollection",
                   new Class[] {
                       (transactionClass !=
                           null) ?
                               transactionClass
                           :
                               (transactionClass =
                                       loadClass(
                                           "com.hp.mx.core.daemon.MxTransaction"
                                       )
                               ),
                       (objectIdClass !=
                           null) ?
                               objectIdClass
                           :
                               (objectIdClass =
                                       loadClass(
                                           "com.hp.mx.core.objectmodel.MxObjectID"
                                       )
                               ),
                       (objectIdClass !=
                           null) ?
                               objectIdClass
                           :
                               (objectIdClass =
                                       loadClass(
                                           "com.hp.mx.core.objectmodel.MxObjectID"
                                       )
                               ),
                       (stringClass !=
                           null) ?
                               stringClass
                           :
                               (stringClass =
                                       loadClass("java.lang.String")
                               ),
                       boolean.class, 
                       int.class,
                       int.class, 
                       (stringClass !=
                           null) ?
                               stringClass
                           :
                               (stringClass =
                                       loadClass("java.lang.String")
                               )
                   }
               );
            // Parameters (MxTransaction, MxObjectID, MxObjectID). canMemberBeRemoved below has the
            // same parameter list, so only the method name string separates the two lookups.
            canMemberBeAddedMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "canMemberBeAdded",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                        (objectIdClass !=
                            null) ?
                                objectIdClass
                            :
                                (objectIdClass =
                                        loadClass(
                                            "com.hp.mx.core.objectmodel.MxObjectID"
                                        )
                                ),
                        (objectIdClass !=
                            null) ?
                                objectIdClass
                            :
                                (objectIdClass =
                                        loadClass(
                                            "com.hp.mx.core.objectmodel.MxObjectID"
                                        )
                                )
                    }
                );
            // Same three parameter classes as canMemberBeAdded, resolved by the name
            // canMemberBeRemoved. Every class used here is already cached, so no loadClass call
            // runs.
            canMemberBeRemovedMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "canMemberBeRemoved",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                        (objectIdClass !=
                            null) ?
                                objectIdClass
                            :
                                (objectIdClass =
                                        loadClass(
                                            "com.hp.mx.core.objectmodel.MxObjectID"
                                        )
                                ),
                        (objectIdClass !=
                            null) ?
                                objectIdClass
                            :
                                (objectIdClass =
                                        loadClass(
                                            "com.hp.mx.core.objectmodel.MxObjectID"
                                        )
                                )
                    }
               );
            // Parameters (MxTransaction, MxObjectID). createDynamicQuery, deleteCollection, both
            // findCollectionTree variants, getCollection by id, both member-list variants,
            // getCollectionsForObject, getMemberObject and getMemberObjectList share this pair and
            // differ only by name.
            createDynamicAggregatedQueryMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                 ).
                 getMethod(
                     "createDynamicAggregatedQuery",
                     new Class[] {
                         (transactionClass !=
                             null) ?
                                 transactionClass
                             :
                                 (transactionClass =
                                         loadClass(
                                             "com.hp.mx.core.daemon.MxTransaction"
                                         )
                                 ),
                         (objectIdClass !=
                             null) ?
                                 objectIdClass
                             :
                                 (objectIdClass =
                                         loadClass(
                                             "com.hp.mx.core.objectmodel.MxObjectID"
                                         )
                                 )
                     }
                 );
            // Parameters (MxTransaction, MxObjectID), the same as the aggregated variant above;
            // only the name string differs.
            createDynamicQueryMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                 ).
                 getMethod(
                     "createDynamicQuery",
                     new Class[] {
                         (transactionClass !=
                             null) ?
                                 transactionClass
                             :
                                 (transactionClass =
                                         loadClass(
                                             "com.hp.mx.core.daemon.MxTransaction"
                                         )
                                 ),
                         (objectIdClass !=
                             null) ?
                                 objectIdClass
                             :
                                 (objectIdClass =
                                         loadClass(
                                             "com.hp.mx.core.objectmodel.MxObjectID"
                                         )
                                 )
                     }
                );
            // Parameters (MxTransaction, MxObjectID). deleteCollection uses this Method to
            // identify the operation to the ref; the call returns void, so no result type is
            // unmarshalled.
            deleteCollectionMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                 ).
                 getMethod(
                     "deleteCollection",
                     new Class[] {
                         (transactionClass !=
                             null) ?
                                 transactionClass
                             :
                                 (transactionClass =
                                         loadClass(
                                             "com.hp.mx.core.daemon.MxTransaction"
                                         )
                                 ),
                         (objectIdClass !=
                             null) ?
                                 objectIdClass
                             :
                                 (objectIdClass =
                                         loadClass(
                                             "com.hp.mx.core.objectmodel.MxObjectID"
                                         )
                                 )
                     }
                );
            // Resolves findCollectionTree with (MxTransaction, MxObjectID). Its return type,
            // DefaultMutableTreeNode, is what the ref uses to read the result back.
            findCollectionTreeMethod = 
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                 ).
                 getMethod(
                     "findCollectionTree",
                     new Class[] {
                         (transactionClass !=
                             null) ?
                                 transactionClass
                             :
                                 (transactionClass =
                                         loadClass(
                                             "com.hp.mx.core.daemon.MxTransaction"
                                         )
                                 ),
                         (objectIdClass !=
                             null) ?
                                 objectIdClass
                             :
                                 (objectIdClass =
                                         loadClass(
                                             "com.hp.mx.core.objectmodel.MxObjectID"
                                         )
                                 )
                     }
                );
            // The NoAuth variant has the same parameters as findCollectionTree. It is a separate
            // Method, so calls through it name a separate server operation.
            findCollectionTreeNoAuthMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                 ).
                 getMethod(
                     "findCollectionTreeNoAuth",
                     new Class[] {
                         (transactionClass !=
                             null) ?
                                 transactionClass
                             :
                                 (transactionClass =
                                         loadClass(
                                             "com.hp.mx.core.daemon.MxTransaction"
                                         )
                                 ),
                         (objectIdClass !=
                             null) ?
                                 objectIdClass
                             :
                                 (objectIdClass =
                                         loadClass(
                                             "com.hp.mx.core.objectmodel.MxObjectID"
                                         )
                                 )
                     }
                 );
            // The id-based getCollection overload: (MxTransaction, MxObjectID).
            getCollectionByIdMethod =
                  ((collectionControllerIfcClass !=
                      null) ?
                          collectionControllerIfcClass
                      :
                          (collectionControllerIfcClass =
                                  loadClass(
                                      "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                  )
                          )
                 ).
                 getMethod(
                     "getCollection",
                     new Class[] {
                         (transactionClass !=
                             null) ?
                                 transactionClass
                             :
                                 (transactionClass =
                                         loadClass(
                                             "com.hp.mx.core.daemon.MxTransaction"
                                         )
                                 ),
                         (objectIdClass !=
                             null) ?
                                 objectIdClass
                             :
                                 (objectIdClass =
                                         loadClass(
                                             "com.hp.mx.core.objectmodel.MxObjectID"
                                         )
                                 )
                     }
                 );
            // The name-based getCollection overload: (MxTransaction, String). Because of the
            // String in the second slot, getMethod returns a different Method from the id lookup
            // above even though the name is the same.
            getCollectionByNameMethod = 
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "getCollection",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                        (stringClass !=
                            null) ?
                                stringClass
                            :
                                (stringClass =
                                        loadClass("java.lang.String")
                                )
                    }
                );
            // Parameters (MxTransaction, String, String): collection name, then attribute name.
            // Both later slots are String, so the parameter types give no check on their order.
            getCollectionAttributeMethod = 
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "getCollectionAttribute",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                        (stringClass !=
                            null) ?
                                stringClass
                            :
                                (stringClass =
                                        loadClass("java.lang.String")
                                ), 
                        (stringClass !=
                            null) ?
                                stringClass
                            :
                                (stringClass =
                                        loadClass("java.lang.String")
                                )
                    }
                );
            // Parameters (MxTransaction, MxObjectID, MxObjectID): collection id, then member id.
            // The two id slots share a type, so the caller's argument order is what decides their
            // meaning.
            getCollectionMemberMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                 ).
                 getMethod(
                   "getCollectionMember",
                   new Class[] {
                       (transactionClass !=
                           null) ?
                               transactionClass
                           :
                               (transactionClass =
                                       loadClass(
                                           "com.hp.mx.core.daemon.MxTransaction"
                                       )
                               ),
                       (objectIdClass !=
                           null) ?
                               objectIdClass
                           :
                               (objectIdClass =
                                       loadClass(
                                           "com.hp.mx.core.objectmodel.MxObjectID"
                                       )
                               ),
                               (objectIdClass !=
                                       null) ?
                                               objectIdClass
                                       :
                                               (objectIdClass =
                                                       loadClass(
                                                               "com.hp.mx.core.objectmodel.MxObjectID"
                                                       )
                                               )
                   }
               );
            // Parameters (MxTransaction, MxObjectID); the ref reads the result back as a
            // java.util.List.
            getCollectionMembersMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
               ).
               getMethod(
                   "getCollectionMembers",
                   new Class[] {
                       (transactionClass !=
                           null) ?
                               transactionClass
                           :
                               (transactionClass =
                                       loadClass(
                                           "com.hp.mx.core.daemon.MxTransaction"
                                       )
                               ),
                       (objectIdClass !=
                           null) ?
                               objectIdClass
                           :
                               (objectIdClass =
                                       loadClass(
                                           "com.hp.mx.core.objectmodel.MxObjectID"
                                       )
                               )
                   }
               );
            // Same parameters as getCollectionMembers. It is a separate Method, so calls reach the
            // NoAuth operation instead.
            getCollectionMembersNoAuthMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                 ).
                 getMethod(
                     "getCollectionMembersNoAuth",
                     new Class[] {
                         (transactionClass !=
                             null) ?
                                 transactionClass
                             :
                                 (transactionClass =
                                         loadClass(
                                             "com.hp.mx.core.daemon.MxTransaction"
                                         )
                                 ),
                         (objectIdClass !=
                             null) ?
                                 objectIdClass
                             :
                                 (objectIdClass =
                                         loadClass(
                                             "com.hp.mx.core.objectmodel.MxObjectID"
                                         )
                                 )
                     }
                 );
            // The only lookup with a single parameter, the transaction; the cached
            // transactionClass is reused.
            getCollectionsMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
               ).
               getMethod(
                   "getCollections",
                   new Class[] {
                       (transactionClass !=
                           null) ?
                               transactionClass
                           :
                               (transactionClass =
                                       loadClass(
                                           "com.hp.mx.core.daemon.MxTransaction"
                                        )
                            )
                   }
               );
            // Parameters (MxTransaction, String, String): attribute name, then attribute value.
            getCollectionsByAttributeMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
              ).
              getMethod(
                  "getCollectionsByAttribute",
                  new Class[] {
                      (transactionClass !=
                          null) ?
                              transactionClass
                          :
                              (transactionClass =
                                      loadClass(
                                          "com.hp.mx.core.daemon.MxTransaction"
                                      )
                               ), 
                      (stringClass !=
                           null) ?
                               stringClass
                           :
                               (stringClass =
                                       loadClass("java.lang.String")
                               ), 
                      (stringClass !=
                           null) ?
                              stringClass
                          :
                              (stringClass =
                                      loadClass("java.lang.String")
                              )
                  }
              );
            // Parameters (MxTransaction, MxObjectID); the ref reads the result back as a
            // java.util.Set.
            getCollectionsForObjectMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                 ).
                 getMethod(
                     "getCollectionsForObject",
                     new Class[] {
                         (transactionClass !=
                             null) ?
                                 transactionClass
                             :
                                 (transactionClass =
                                         loadClass(
                                             "com.hp.mx.core.daemon.MxTransaction"
                                         )
                                 ),
                         (objectIdClass !=
                             null) ?
                                 objectIdClass
                             :
                                 (objectIdClass =
                                         loadClass(
                                             "com.hp.mx.core.objectmodel.MxObjectID"
                                         )
                                 )
                     }
                 );
            // Parameters (MxTransaction, MxObjectID); the result type is MxObject.
            getMemberObjectMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "getMemberObject",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                        (objectIdClass !=
                            null) ?
                                objectIdClass
                            :
                                (objectIdClass =
                                        loadClass(
                                            "com.hp.mx.core.objectmodel.MxObjectID"
                                        )
                                )
                    }
                 );
            // The first lookup that needs MxCollectionMember, so collectionMemberClass is loaded
            // here. getMemberObjectName and setProperties reuse it later. The second parameter is
            // a member object, not an id.
            getMemberObjectDisplayNameMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "getMemberObjectDisplayName",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                                 (collectionMemberClass !=
                                     null) ?
                                             collectionMemberClass
                                     :
                                             (collectionMemberClass =
                                                     loadClass(
                                                         "com.hp.mx.core.collectionmanager.MxCollectionMember"
                                                     )
                                             )
                                }
              );
            // Parameters (MxTransaction, MxObjectID); the result type is List.
            getMemberObjectListMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
               ).
               getMethod(
                   "getMemberObjectList",
                   new Class[] {
                       (transactionClass !=
                           null) ?
                               transactionClass
                           :
                               (transactionClass =
                                       loadClass(
                                           "com.hp.mx.core.daemon.MxTransaction"
                                       )
                               ),
                       (objectIdClass !=
                           null) ?
                               objectIdClass
                           :
                               (objectIdClass =
                                       loadClass(
                                           "com.hp.mx.core.objectmodel.MxObjectID"
                                       )
                               )
                   }
               );
            // Parameters (MxTransaction, MxCollectionMember), the same as
            // getMemberObjectDisplayName; only the name string differs.
            getMemberObjectNameMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "getMemberObjectName",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                                    :
                                        (transactionClass =
                                                loadClass(
                            		   "com.hp.mx.core.daemon.MxTransaction"
                                                )
                                        ),
                                     (collectionMemberClass !=
                                         null) ?
                                                collectionMemberClass
                                             :
                                                     (collectionMemberClass =
                                                             loadClass(
                                                                 "com.hp.mx.core.collectionmanager.MxCollectionMember"
                                                             )
                                                     )
                                }
                            );
            // Parameters (MxTransaction, MxObjectID, String): the user subject id, then the
            // private collection name.
            getUserPrivateCollectionMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "getUserPrivateCollection",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ), 
                        (objectIdClass !=
                           null) ?
                               objectIdClass
                           :
                               (objectIdClass =
                                       loadClass(
                                           "com.hp.mx.core.objectmodel.MxObjectID"
                                       )
                               ), 
                       (stringClass !=
                          null) ?
                              stringClass
                          :
                              (stringClass =
                                      loadClass("java.lang.String")
                              )
                    }
              );
            // Parameters (MxTransaction, MxCollection), reusing the collectionClass cached by the
            // first addCollection lookup.
            persistCollectionMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
               ).
               getMethod(
                   "persistCollection",
                   new Class[] {
                       (transactionClass !=
                           null) ?
                               transactionClass
                           :
                               (transactionClass =
                                       loadClass(
                                           "com.hp.mx.core.daemon.MxTransaction"
                                       )
                               ),
                       (collectionClass !=
                           null) ?
                               collectionClass
                           :
                               (collectionClass =
                                       loadClass(
                                           "com.hp.mx.core.collectionmanager.MxCollection"
                                       )
                               )
                   }
               );
            // The counterpart of addListener, resolved on the same MxControllerIfc with the same
            // MxRemoteEventListener parameter, both taken from the caches.
            removeListenerMethod =
                ((controllerIfcClass !=
                    null) ?
                        controllerIfcClass
                    :
                        (controllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "removeListener",
                    new Class[] {
                        (remoteEventListenerClass !=
                            null) ?
                                remoteEventListenerClass
                            :
                                (remoteEventListenerClass =
                                        loadClass(
                                            "com.hp.mx.core.event.MxRemoteEventListener"
                                        )
                                )
                    }
                );
            // Parameters (MxTransaction, MxObjectID, MxObjectID): collection id, then member id.
            removeMemberFromCollectionMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
               ).
               getMethod(
                   "removeMemberFromCollection",
                   new Class[] {
                       (transactionClass !=
                           null) ?
                               transactionClass
                           :
                               (transactionClass =
                                       loadClass(
                                           "com.hp.mx.core.daemon.MxTransaction"
                                       )
                               ), 
                       (objectIdClass !=
                          null) ?
                              objectIdClass
                          :
                              (objectIdClass =
                                      loadClass(
                                          "com.hp.mx.core.objectmodel.MxObjectID"
                                      )
                              ), 
                      (objectIdClass !=
                         null) ?
                             objectIdClass
                         :
                             (objectIdClass =
                                     loadClass(
                                         "com.hp.mx.core.objectmodel.MxObjectID"
                                     )
                             )
                   }
               );
            // The first and only use of listClass. The parameter class is the List interface, so
            // getMethod finds the method only if the interface declares that parameter as
            // java.util.List rather than a concrete list type.
            resetAllMembersMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
              ).
              getMethod(
                  "resetAllMembers",
                  new Class[] {
                      (transactionClass !=
                          null) ?
                              transactionClass
                          :
                              (transactionClass =
                                      loadClass(
                                          "com.hp.mx.core.daemon.MxTransaction"
                                      )
                              ), 
                      (objectIdClass !=
                         null) ?
                             objectIdClass
                         :
                             (objectIdClass =
                                     loadClass(
                                         "com.hp.mx.core.objectmodel.MxObjectID"
                                     )
                             ), 
                     (listClass !=
                        null) ?
                            listClass
                        :
                            (listClass =
                                    loadClass("java.util.List")
                            )
                  }
              );
            // Parameters (MxTransaction, String, String, String): collection name, attribute name
            // and attribute value. All three share one type, so reordering them would pass
            // unnoticed.
            setCollectionAttributeMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "setCollectionAttribute",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ), 
                        (stringClass !=
                           null) ?
                               stringClass
                           :
                               (stringClass =
                                       loadClass("java.lang.String")
                               ), 
                       (stringClass !=
                          null) ?
                              stringClass
                          :
                              (stringClass =
                                      loadClass("java.lang.String")
                              ),
                      (stringClass !=
                         null) ?
                             stringClass
                         :
                             (stringClass =
                                     loadClass("java.lang.String")
                             )
                    }
                );
            // Parameters (MxTransaction, MxObjectID, String): collection id, then the new name.
            setCollectionNameMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "setCollectionName",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                        (objectIdClass !=
                           null) ?
                               objectIdClass
                           :
                               (objectIdClass =
                                       loadClass(
                                           "com.hp.mx.core.objectmodel.MxObjectID"
                                       )
                               ),
                       (stringClass !=
                          null) ?
                              stringClass
                          :
                              (stringClass =
                                      loadClass("java.lang.String")
                              )
                    }
               );
            // The last lookup, with parameters (MxTransaction, MxCollectionMember). Once it
            // succeeds, all thirty-three Method fields are set.
            setPropertiesMethod =
                ((collectionControllerIfcClass !=
                    null) ?
                        collectionControllerIfcClass
                    :
                        (collectionControllerIfcClass =
                                loadClass(
                                    "com.hp.mx.core.controllers.MxCollectionControllerIfc"
                                )
                        )
                ).
                getMethod(
                    "setProperties",
                    new Class[] {
                        (transactionClass !=
                            null) ?
                                transactionClass
                            :
                                (transactionClass =
                                        loadClass(
                                            "com.hp.mx.core.daemon.MxTransaction"
                                        )
                                ),
                        (collectionMemberClass !=
                           null) ?
                               collectionMemberClass
                           :
                               (collectionMemberClass =
                                       loadClass(
                                           "com.hp.mx.core.collectionmanager.MxCollectionMember"
                                       )
                               )
                    }
                );
        } catch (NoSuchMethodException e) {
            // NoSuchMethodError is an Error, so the JVM propagates it from the static initializer
            // without wrapping it in ExceptionInInitializerError. After that, any later attempt to
            // use this class fails with NoClassDefFoundError, so no stub can be created or called.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    /**
     * The given reference is kept by RemoteStub in its protected ref field. Every method below
     * sends its call through it, and the stub has no other instance state.
     */
    public MxCollectionControllerImpl_Stub(RemoteRef ref) {
        super(ref);
    }
    
    /**
     * Sends an already built collection to the remote controller under the given owner id,
     * returning nothing. The catch list mirrors the throws clause, so each declared exception
     * raised remotely reaches the caller with its own type.
     */
    public void addCollection(MxTransaction tx, MxObjectID owner, MxCollection
            collection) throws MxCollectionMemberAddException,
            MxCollectionPersistenceException, MxCollectionTreeLoopException,
            MxDuplicateCollectionException, MxInvalidCollectionException,
            MxInvalidCollectionOperationException,
            MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException, MxDuplicateGroupException,
            MxInvalidGroupNameException, RemoteException
    {
        try {
            // The long is the method hash argument of RemoteRef.invoke, passed together with the
            // Method. It has to belong to the same signature as addCollectionByCollectionMethod,
            // or the call is tagged as a different operation. The call's return value is ignored
            // because the operation is void.
            ref.invoke(this, addCollectionByCollectionMethod,
                       new Object[] {tx, owner, collection}, 
                       5271394053378391429L);
        } catch (RuntimeException e) {
            // Unchecked exceptions, including those carried back from the remote side, pass
            // through as they are. This catch must come before the final catch of Exception, or
            // they would be wrapped as UnexpectedException.
            throw e;
        } catch (RemoteException e) {
            // RemoteException covers transport and marshalling failures, such as a dropped
            // connection or an argument that cannot be serialized. Every method here declares it,
            // so it is rethrown unchanged.
            throw e;
        } catch (MxCollectionMemberAddException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxCollectionTreeLoopException e) {
            throw e;
        } catch (MxDuplicateCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionOperationException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxDuplicateGroupException e) {
            throw e;
        } catch (MxInvalidGroupNameException e) {
            throw e;
        } catch (Exception e) {
            // Reached only by a checked exception that none of the earlier catches matches.
            // UnexpectedException is itself a RemoteException, so wrapping it keeps it within the
            // throws clause and keeps the cause available through getCause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Creates a collection from an owner id, group name, collection name, query flag and two group
     * ints, and returns the MxCollection the remote side sends back. It uses
     * addCollectionByGroupMethod, matching its seven parameters.
     */
    public MxCollection addCollection(MxTransaction tx, MxObjectID ownerId,
            MxGroupName groupName, String collName, boolean isQuery, int
            grpAppId, int grpObjId) throws MxCollectionMemberAddException,
            MxCollectionPersistenceException, MxCollectionTreeLoopException,
            MxDuplicateCollectionException, MxInvalidCollectionException,
            MxInvalidCollectionOperationException,
            MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException, MxDuplicateGroupException,
            MxInvalidGroupNameException, RemoteException
    {
        try {
            // The boolean and ints are boxed because invoke takes an Object array; the ref writes
            // them again as primitives according to the Method's parameter types. For example,
            // isQuery true with grpAppId 3 and grpObjId 7 sits as a Boolean true, Integer 3 and
            // Integer 7 at indexes 4, 5 and 6 of the array.
            return(
                (com.hp.mx.core.collectionmanager.MxCollection)
                    ref.invoke(
                        this,
                        addCollectionByGroupMethod,
                        (new Object[] {
                            tx, ownerId, groupName, collName,
                            new Boolean(isQuery), new Integer(grpAppId), new
                                Integer(grpObjId)
                        }),
                        -4467989681338501975L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionMemberAddException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxCollectionTreeLoopException e) {
            throw e;
        } catch (MxDuplicateCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionOperationException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxDuplicateGroupException e) {
            throw e;
        } catch (MxInvalidGroupNameException e) {
            throw e;
        } catch (Exception e) {
            // As in every method here, the final wrap keeps the original exception as the cause,
            // so callers can still inspect it after catching UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The name-based overload: a collection name, a subject name, a query flag and two ints, with
     * no owner id or group object. It declares fewer exceptions than the other overloads, so any
     * checked type outside its catch list, and not a subtype of one in it, arrives wrapped.
     */
    public MxCollection addCollection(MxTransaction tx, String collName,
            String subjectName, boolean isQuery, int grpAppId, int grpObjId)
            throws MxCollectionPersistenceException, MxDuplicateCollectionException,
            MxInvalidCollectionException, MxInvalidTransactionException,
            MxDuplicateGroupException, MxInvalidGroupNameException,
            MxInvalidGroupNameException, RemoteException
    {
        try {
            // The arguments follow addCollectionByNameMethod's parameter order: transaction,
            // collName, subjectName, then the boxed flag and ints. Swapping collName and
            // subjectName would still marshal, since both are String, but would reach the remote
            // side with their roles reversed.
            return(
                (com.hp.mx.core.collectionmanager.MxCollection)
                    ref.invoke(
                        this,
                        addCollectionByNameMethod,
                        (new Object[] {
                            tx, collName, subjectName, new Boolean(isQuery),
                            new Integer(grpAppId), new Integer(grpObjId)
                        }),
                        8715094239339502100L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxDuplicateCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxDuplicateGroupException e) {
            throw e;
        } catch (MxInvalidGroupNameException e) {
            throw e;
        } catch (Exception e) {
            // Reached, for example, by a checked exception that the other addCollection overloads
            // declare but this one does not list.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Registers an event listener with the remote controller. Only RemoteException is declared, so
     * any other checked exception from the remote side arrives as UnexpectedException.
     */
    public void addListener(MxRemoteEventListener aListener) throws
        RemoteException
    {
        try {
            // The listener is the single argument. Under standard RMI marshalling, an exported
            // remote object is replaced by its stub and anything else is serialized, so which of
            // the two the remote side holds depends on how the listener was exported.
            ref.invoke(this, addListenerMethod, new Object[] {aListener}, 
                    -3990389701516753315L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Adds the object memberId to the collection collId, passing a member name, a join flag, a
     * restriction count, a property id and a value list string. It returns the MxCollectionMember
     * that the remote side sends back.
     */
    public MxCollectionMember addMemberToCollection(MxTransaction tx,
            MxObjectID collId, MxObjectID memberId, String memberName, boolean
            fullyJoin, int restrictCount, int propId, String valList) throws
            MxCollectionMemberAddException,
            MxCollectionPersistenceException, MxCollectionTreeLoopException,
            MxDuplicateCollectionException, MxInvalidCollectionException,
            MxInvalidCollectionOperationException,
            MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException,
            MxInvalidObjectException, RemoteException
    {
        try {
            // For example, fullyJoin false, restrictCount 0 and propId 12 travel as a Boolean
            // false, Integer 0 and Integer 12 at indexes 4, 5 and 6, with valList last at index 7.
            return(
                (com.hp.mx.core.collectionmanager.MxCollectionMember)
                    ref.invoke(
                        this,
                        addMemberToCollectionMethod,
                        (new Object[] {
                            tx, collId, memberId, memberName, new
                                Boolean(fullyJoin), new Integer(restrictCount),
                                new Integer(propId), valList
                        }),
                        -7046487411547481544L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionMemberAddException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxCollectionTreeLoopException e) {
            throw e;
        } catch (MxDuplicateCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionOperationException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxInvalidObjectException e) {
            // MxInvalidObjectException appears in this method's throws clause and catches but in
            // no other addition method, so it passes through unchanged only for this operation.
            throw e;
        } catch (Exception e) {
            // An exception declared in the throws clause but not named in a catch here, and not a
            // subtype of one that is, reaches this line and arrives wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Asks the remote side whether memberID may be placed in collID, without changing anything.
     * The answer comes back as a boolean.
     */
    public boolean canMemberBeAdded(MxTransaction tx, MxObjectID collID,
            MxObjectID memberID) throws MxCollectionMemberAddException,
            MxCollectionTreeLoopException, MxUndefinedCollectionException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            // invoke returns Object. For a boolean return type the ref hands back a Boolean, which
            // the cast and booleanValue turn into the primitive.
            return(((Boolean) ref.invoke(
                        this,
                        canMemberBeAddedMethod,
                        (new Object[] {tx, collID, memberID}),
                        -8437760116512567356L)).booleanValue());
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionMemberAddException e) {
            throw e;
        } catch (MxCollectionTreeLoopException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The removal counterpart of canMemberBeAdded, with the same argument order (collection id,
     * then member id) and the same boolean unwrapping. Its catches follow its own throws clause.
     */
    public boolean canMemberBeRemoved(MxTransaction tx, MxObjectID collID,
            MxObjectID memberID) throws MxCollectionMemberDeleteException,
            MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException, RemoteException {
        try {
            // The result is unboxed exactly as in canMemberBeAdded; the Method and hash are the
            // only differences in the call.
            return(((Boolean) ref.invoke(
                        this,
                        canMemberBeRemovedMethod,
                        (new Object[] {tx, collID, memberID}),
                        6576540212393771485L)).booleanValue());
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionMemberDeleteException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Used only by the static initializer to resolve classes by name. Class.forName initializes
     * the named class and uses this class's defining loader. A class that cannot be found becomes
     * NoClassDefFoundError with the original message, which, like a failed method lookup, ends
     * stub initialization with an Error.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Builds a Query from the collection collId on the remote side. Instead of naming each
     * declared type, a single catch of MxException rethrows any exception of that type or a
     * subclass unchanged.
     */
    public com.hp.mx.core.querymanager.Query createDynamicAggregatedQuery(
            MxTransaction tx, MxObjectID collId) throws
            MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException,
            MxInvalidTransactionException, MxUndefinedGroupException,
            com.hp.mx.core.querymanager.DuplicateQueryException,
            com.hp.mx.core.querymanager.InvalidQueryException,
            com.hp.mx.core.subjects.usermanager.MxUndefinedUserException,
            com.hp.mx.exceptions.MxException, RemoteException
    {
        try {
            // The result is cast to the fully qualified Query type, which this class does not
            // import. A result of any other type would fail the cast and leave through the
            // RuntimeException catch as a ClassCastException.
            return(
                (com.hp.mx.core.querymanager.Query)
                    ref.invoke(
                        this,
                        createDynamicAggregatedQueryMethod,
                        (new Object[] {tx, collId}),
                        -8110979474034092610L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxException e) {
            // Any exception of type MxException or a subclass leaves here as it is. A checked
            // exception of another type falls to the wrap below.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The non-aggregated counterpart of createDynamicAggregatedQuery. Its call shape and single
     * MxException catch are the same; only the Method and hash differ.
     */
    public com.hp.mx.core.querymanager.Query createDynamicQuery(
            MxTransaction tx, MxObjectID collId) throws
            MxUndefinedCollectionException,
            MxInvalidTransactionException, MxInvalidTransactionException,
            MxUndefinedGroupException,
            com.hp.mx.core.querymanager.DuplicateQueryException,
            com.hp.mx.core.querymanager.InvalidQueryException,
            com.hp.mx.core.subjects.usermanager.MxUndefinedUserException,
            com.hp.mx.exceptions.MxException, RemoteException
    {
        try {
            return(
                (com.hp.mx.core.querymanager.Query)
                   ref.invoke(
                       this,
                       createDynamicQueryMethod,
                       (new Object[] {tx, collId}),
                       -4910570843953187948L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Deletes the collection collID on the remote side. Only the exceptions named in the catches
     * below pass through with their own types, and the rest of the checked ones arrive wrapped.
     */
    public void deleteCollection(MxTransaction tx, MxObjectID collID) throws
            MxCollectionMemberDeleteException,
            MxCollectionPersistenceException,
            MxCollectionPersistenceException,
            MxInvalidTransactionException, MxDuplicateObjectException,
            MxInvalidObjectException, MxInvalidOperationException,
            MxUndefinedObjectException, RemoteException
    {
        try {
            // The two arguments line up with deleteCollectionMethod's parameters (MxTransaction,
            // MxObjectID). The void result is discarded.
            ref.invoke(this, deleteCollectionMethod, new Object[] {tx, collID}, 
                       -1680630608833290052L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxDuplicateObjectException e) {
            throw e;
        } catch (MxInvalidObjectException e) {
            throw e;
        } catch (MxInvalidOperationException e) {
            throw e;
        } catch (MxUndefinedObjectException e) {
            throw e;
        } catch (Exception e) {
            // The deletion call's last handler. Checked exceptions not listed in the catches
            // above, and not subtypes of those listed, end here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a Swing DefaultMutableTreeNode for the given owner. The class is Serializable, so
     * the node and the nodes below it come across as one copied result, and changes made to that
     * copy on the client stay local.
     */
    public DefaultMutableTreeNode findCollectionTree(MxTransaction tx,
            MxObjectID owner) throws MxUndefinedCollectionException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            return(
                (javax.swing.tree.DefaultMutableTreeNode)
                     ref.invoke(
                         this,
                         findCollectionTreeMethod,
                         (new Object[] {tx, owner}),
                         -6884383174258060764L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Takes the same parameters and returns the same type as findCollectionTree, but calls through
     * a different Method and hash, so the remote side runs the separate NoAuth operation. The stub
     * applies no check of its own in either case.
     */
    public DefaultMutableTreeNode findCollectionTreeNoAuth(MxTransaction tx,
            MxObjectID owner) throws MxUndefinedCollectionException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            return(
                (javax.swing.tree.DefaultMutableTreeNode)
                        ref.invoke(
                                this,
                                findCollectionTreeNoAuthMethod,
                                (new Object[] {
                                    tx, owner
                                }),
                                3530279172880686371L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Looks up a collection by its object id. It must use getCollectionByIdMethod, whose second
     * parameter class is MxObjectID, to match this overload.
     */
    public MxCollection getCollection(MxTransaction tx, MxObjectID collID)
            throws MxUndefinedCollectionException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            return(
                (com.hp.mx.core.collectionmanager.MxCollection)
                    ref.invoke(
                        this,
                        getCollectionByIdMethod,
                        (new Object[] {tx, collID}),
                        7250985601414447431L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Looks up a collection by name through getCollectionByNameMethod. Apart from the Method and
     * hash, its body is the same as the id overload.
     */
    public MxCollection getCollection(MxTransaction tx, String collName)
            throws MxUndefinedCollectionException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            return (
                (com.hp.mx.core.collectionmanager.MxCollection)
                    ref.invoke(
                        this,
                        getCollectionByNameMethod,
                        (new Object[] {tx, collName}),
                        7840207289633148800L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Reads one named attribute of a named collection and returns it as a String. The collection
     * is identified by name here, not by id.
     */
    public String getCollectionAttribute(MxTransaction tx, String collectionName,
            String attributeName) throws MxUndefinedCollectionException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            // The array order tx, collectionName, attributeName must follow the Method's
            // (MxTransaction, String, String). Both names are Strings, so swapping them would
            // still compile and marshal.
            return (String)
                    ref.invoke(
                            this,
                            getCollectionAttributeMethod,
                            (new Object[] {
                                tx, collectionName, attributeName
                            }),
                            7909855183375050739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Fetches the single membership record of MemberID in CollID. The capitalised parameter names
     * are just local names; their order decides which id the remote side treats as the collection.
     */
    public MxCollectionMember getCollectionMember(MxTransaction tx, MxObjectID
            CollID, MxObjectID MemberID) throws MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            return(
                (com.hp.mx.core.collectionmanager.MxCollectionMember)
                    ref.invoke(
                        this,
                        getCollectionMemberMethod,
                        (new Object[] {tx, CollID, MemberID}),
                        -2991784806877352683L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns the members of collID as a raw List. The element type is not fixed by this
     * signature, so callers cast the elements themselves.
     */
    public List getCollectionMembers(MxTransaction tx, MxObjectID collID) throws
            MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            return(java.util.List)
                    ref.invoke(
                            this,
                            getCollectionMembersMethod,
                            (new Object[] {tx, collID}),
                            -2434251949463253583L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The NoAuth counterpart of getCollectionMembers: same arguments and result type, but a
     * different Method and hash.
     */
    public List getCollectionMembersNoAuth(MxTransaction tx, MxObjectID collID)
            throws MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            return(java.util.List)
                ref.invoke(
                    this,
                    getCollectionMembersNoAuthMethod,
                    (new Object[] {tx, collID}),
                    3609609138405264819L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Lists the collections visible through the transaction. Only MxInvalidTransactionException
     * and remote failures are declared.
     */
    public List getCollections(MxTransaction tx) throws
            MxInvalidTransactionException, RemoteException
    {
        try {
            // The single-element array matches getCollectionsMethod, which takes only the
            // transaction.
            return(java.util.List)
                ref.invoke(
                    this,
                    getCollectionsMethod,
                    (new Object[] {tx}),
                    -2661132435085274780L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Finds collections whose attribute attributeName has the value attributeValue, returned as a
     * raw List.
     */
    public List getCollectionsByAttribute(MxTransaction tx, String attributeName,
            String attributeValue) throws MxInvalidTransactionException,
            RemoteException
    {
        try {
            return(java.util.List)
               ref.invoke(
                   this,
                   getCollectionsByAttributeMethod,
                   (new Object[] {tx, attributeName, attributeValue}),
                   1402597424668417239L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns the collections that contain memberID as a raw Set. It is the only operation here
     * whose result is read as a Set.
     */
    public Set getCollectionsForObject(MxTransaction tx, MxObjectID memberID)
            throws MxInvalidTransactionException, RemoteException
    {
        try {
            return(java.util.Set)
                ref.invoke(
                    this,
                    getCollectionsForObjectMethod,
                    (new Object[] {tx, memberID}),
                    9084064100738386365L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Fetches the MxObject for a member id. Besides remote failures, only an invalid transaction
     * is declared, so any other checked exception from the remote side arrives wrapped.
     */
    public MxObject getMemberObject(MxTransaction tx, MxObjectID obj) throws
            MxInvalidTransactionException, RemoteException
    {
        try {
            return(
                (com.hp.mx.core.objectmodel.MxObject)
                    ref.invoke(
                        this,
                        getMemberObjectMethod,
                        (new Object[] {tx, obj}),
                        5034572381324645003L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a display name for a member. Unlike most lookups, it sends the MxCollectionMember
     * object itself rather than an id, so the member is marshalled as an argument.
     */
    public String getMemberObjectDisplayName(MxTransaction tx, MxCollectionMember
            member) throws MxInvalidTransactionException, RemoteException
    {
        try {
            return (String)
                    ref.invoke(
                            this,
                            getMemberObjectDisplayNameMethod,
                            (new Object[] {
                            		tx, member
                            }),
                            6268926474390965340L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns the member objects of collectionID as a raw List, declaring the same exceptions as
     * getCollectionMembers.
     */
    public List getMemberObjectList(MxTransaction tx, MxObjectID collectionID) throws
            MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            return(java.util.List)
                ref.invoke(
                    this,
                    getMemberObjectListMethod,
                    (new Object[] {
                    		tx, collectionID
                    }),
                    5934713629887157293L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns a name for the given member, with the same argument shape as
     * getMemberObjectDisplayName but a different Method and hash.
     */
    public String getMemberObjectName(MxTransaction tx, 
    		MxCollectionMember member) throws MxInvalidTransactionException, 
    		RemoteException
    {
        try {
            return (String)
                    ref.invoke(
                            this,
                            getMemberObjectNameMethod,
                            (new Object[] {
                            		tx, member
                            }),
                            -6268541550021044649L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Fetches the private collection named PrivateCollName for the user subject userSubjectId and
     * returns it as an MxCollection.
     */
    public MxCollection getUserPrivateCollection(MxTransaction tx, MxObjectID
            userSubjectId, String PrivateCollName) throws 
            MxInvalidTransactionException, RemoteException
    {
        try {
            return(
                (com.hp.mx.core.collectionmanager.MxCollection)
                    ref.invoke(
                        this,
                        getUserPrivateCollectionMethod,
                        (new Object[] {tx, userSubjectId, PrivateCollName}),
                        -5862565806629515692L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends the collection to the remote side to be persisted. Under standard RMI marshalling a
     * non-remote argument is copied, so changes the remote side makes to its copy do not show up
     * in persistedColl.
     */
    public void persistCollection(MxTransaction tx, MxCollection persistedColl)
            throws MxCollectionPersistenceException,
            MxInvalidTransactionException, MxDuplicateObjectException,
            MxInvalidObjectException, MxInvalidOperationException,
            MxUndefinedObjectException, RemoteException
    {
        try {
            // Same argument pattern as deleteCollection, (MxTransaction, object), but the second
            // argument is a whole MxCollection rather than an id.
            ref.invoke(this, persistCollectionMethod, 
                       new Object[] {tx, persistedColl}, 2372735590444957912L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxDuplicateObjectException e) {
            throw e;
        } catch (MxInvalidObjectException e) {
            throw e;
        } catch (MxInvalidOperationException e) {
            throw e;
        } catch (MxUndefinedObjectException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Unregisters a listener and mirrors addListener. The remote side has to recognise the
     * argument as the same listener registered earlier, which depends on how that listener is
     * marshalled.
     */
    public void removeListener(MxRemoteEventListener aListener) throws
            RemoteException
    {
        try {
            ref.invoke(this, removeListenerMethod, new Object[] {aListener}, 
                       2909321251539056444L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Removes memberId from collId on the remote side. The argument order follows
     * removeMemberFromCollectionMethod, collection id first.
     */
    public void removeMemberFromCollection(MxTransaction tx, MxObjectID collId,
            MxObjectID memberId) throws MxCollectionMemberDeleteException,
            MxCollectionPersistenceException,
            MxInvalidTransactionException, MxDuplicateObjectException,
            MxInvalidObjectException, MxInvalidOperationException,
            MxUndefinedObjectException, RemoteException
    {
        try {
            ref.invoke(
                this,
                removeMemberFromCollectionMethod,
                (new Object[] {tx, collId, memberId}),
                -7672796545014630775L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxDuplicateObjectException e) {
            throw e;
        } catch (MxInvalidObjectException e) {
            throw e;
        } catch (MxInvalidOperationException e) {
            throw e;
        } catch (MxUndefinedObjectException e) {
            throw e;
        } catch (Exception e) {
            // The last handler for member removal. Any checked exception type not listed above,
            // nor a subtype of one listed, arrives as UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends a collection id and a List named removeMembers to the remote operation
     * resetAllMembers. The list travels as one argument, so it and its elements must be
     * serializable for the call to marshal.
     */
    public void resetAllMembers(MxTransaction tx, MxObjectID collId, List
            removeMembers) throws MxCollectionMemberAddException,
            MxCollectionMemberDeleteException,
            MxCollectionPersistenceException, MxCollectionTreeLoopException,
            MxDuplicateCollectionException, MxInvalidCollectionException,
            MxInvalidCollectionOperationException,
            MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            // The three arguments match (MxTransaction, MxObjectID, List). The list is passed as
            // given; this stub does not check it for null or empty.
            ref.invoke(
                this,
                resetAllMembersMethod,
                (new Object[] {tx, collId, removeMembers}),
                2682234908153063375L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionMemberAddException e) {
            throw e;
        } catch (MxCollectionMemberDeleteException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxCollectionTreeLoopException e) {
            throw e;
        } catch (MxDuplicateCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionOperationException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sets attributeName to attributeValue on the collection named collectionName. All three
     * follow the transaction at indexes 1 to 3.
     */
    public void setCollectionAttribute(MxTransaction tx, String collectionName,
            String attributeName, String attributeValue) throws
            MxCollectionPersistenceException,
            MxDuplicateCollectionException, MxInvalidCollectionException,
            MxInvalidCollectionOperationException,
            MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxInvalidTransactionException, RemoteException
    {
        try {
            // All three String arguments share a type, so their order against
            // setCollectionAttributeMethod is held only by this array.
            ref.invoke(
                this,
                setCollectionAttributeMethod,
                (new Object[] {tx, collectionName, attributeName, attributeValue}),
                -441655585961805158L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxDuplicateCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionOperationException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Renames the collection collId to newCollectionName on the remote side. The catches follow
     * the object-model exceptions in its throws clause.
     */
    public void setCollectionName(MxTransaction tx, MxObjectID collId, String
            newCollectionName) 
    	    throws MxCollectionPersistenceException,
            MxUndefinedCollectionException,
            MxInvalidTransactionException,
            MxDuplicateObjectException,
            MxInvalidObjectException,
            MxInvalidOperationException,
            MxUndefinedObjectException,

            RemoteException
    {
        try {
            // The array is (tx, collId, newCollectionName), matching (MxTransaction, MxObjectID,
            // String).
            ref.invoke(this, setCollectionNameMethod, 
                       new Object[] {tx, collId, newCollectionName}, 
                       690185634152502523L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxDuplicateObjectException e) {
            throw e;
        } catch (MxInvalidObjectException e) {
            throw e;
        } catch (MxInvalidOperationException e) {
            throw e;
        } catch (MxUndefinedObjectException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends an MxCollectionMember to the remote setProperties operation; the whole member object
     * is marshalled. It is the last operation, and it uses the collectionMemberClass cached by the
     * display-name lookup.
     */
    public void setProperties(MxTransaction tx, MxCollectionMember memberRef) 
    	throws MxCollectionMemberDeleteException,
        MxCollectionPersistenceException, 
        MxDuplicateCollectionException, 
        MxInvalidCollectionException, 
        MxInvalidCollectionOperationException, 
        MxUndefinedCollectionException, 
        MxUndefinedCollectionMemberException, 
        MxInvalidTransactionException,
        RemoteException
    {
        try {
            // The two-element array matches setPropertiesMethod. The void result is discarded,
            // like every other void call here.
            ref.invoke(
                    this,
                    setPropertiesMethod,
                    (new Object[] {
                   		 tx, memberRef
                    }),
                    3792411672137197438L);
}         catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxCollectionMemberDeleteException e) {
            throw e;
        } catch (MxCollectionPersistenceException e) {
            throw e;
        } catch (MxDuplicateCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionException e) {
            throw e;
        } catch (MxInvalidCollectionOperationException e) {
            throw e;
        } catch (MxUndefinedCollectionException e) {
            throw e;
        } catch (MxUndefinedCollectionMemberException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            // As in every method here, this final handler wraps any remaining checked exception so
            // that nothing outside the declared throws clause escapes.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
