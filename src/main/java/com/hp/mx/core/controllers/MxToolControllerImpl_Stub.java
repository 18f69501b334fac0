/*
 * Forwards MxToolControllerIfc calls to a remote object through Java RMI. Each method packs its
 * arguments into an Object array, boxing primitives, and passes them to the RemoteRef given at
 * construction, together with a cached reflective Method and a fixed 64-bit operation hash. It
 * casts the returned Object to the declared return type, or unboxes it for the boolean query.
 * Exceptions are sorted in one pattern: RuntimeException, RemoteException and the method's
 * declared checked exceptions are rethrown unchanged, and any other checked exception is wrapped
 * in UnexpectedException. The Method objects are resolved once in the static initializer and
 * shared by every stub instance, so that initializer must finish before any call can be made.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxDuplicateToolException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;
import java.util.List;

/**
 * Being final, the stub's reflective lookups and exception sorting cannot be overridden. It
 * implements both the controller interface and the Remote marker, so callers can use it wherever
 * the remote controller is expected.
 */
public final class MxToolControllerImpl_Stub extends RemoteStub implements MxToolControllerIfc, Remote
{
   /**
    * The RemoteRef is this stub's only per-instance state. RemoteStub keeps it in the inherited
    * field ref, and every method below calls invoke on that field.
    */
   public MxToolControllerImpl_Stub(RemoteRef ref)
   {
     // A stub built with a null ref still constructs, but its first call will fail when invoke is
     // called on that null ref.
     super(ref);
   }

   /**
    * Registers a listener on the remote controller. Its Method is resolved against
    * MxControllerIfc, not MxToolControllerIfc, as is removeListener's.
    */
   public void addListener(MxRemoteEventListener listener)
     throws RemoteException
   {
     // The catch ladder below is the same in every method. Runtime and remote exceptions pass
     // through first, then each declared checked exception, and a final catch of Exception wraps
     // anything left.
     try
     {
       // The long argument is the operation hash that RemoteRef.invoke takes with the Method to
       // identify the remote operation. It must stay paired with addListenerMethod, because each
       // method in this class has its own hash.
       this.ref.invoke(this, addListenerMethod, new Object[] { listener }, -3990389701516753315L);
       // The method is void, so the Object that invoke returns is discarded.
       return;
     }
     catch (RuntimeException e)
     {
       // This catch comes first so that unchecked exceptions, including those thrown on the remote
       // side, reach the caller as they are and are not wrapped by the catch of Exception at the
       // end.
       throw e;
     }
     catch (RemoteException e)
     {
       // Transport or marshalling failures reported by the RemoteRef arrive as RemoteException and
       // are passed on unchanged. This is the only checked exception addListener declares.
       throw e;
     }
     catch (Exception e)
     {
       // Any checked exception not named above, for example one the remote side throws but this
       // interface does not declare, is wrapped with its cause kept. UnexpectedException is a
       // RemoteException, so the caller still sees only the declared throws list.
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Adds a tool within the given transaction. It declares six application exceptions besides
    * RemoteException, and each has its own catch below so it reaches the caller with its original
    * type.
    */
   public void addTool(MxTransaction transaction, MxTool tool)
     throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedUserException, MxUndefinedToolBoxException, MxDuplicateToolException, MxInvalidToolException, RemoteException
   {
     try
     {
       // The array order (transaction, tool) must match the parameter types resolved for
       // addToolMethod in the static block, or the remote dispatch will not line up with the
       // arguments.
       this.ref.invoke(this, addToolMethod, new Object[] { transaction, tool }, -8248134074383886585L);
       return;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxObjectPersistenceException e)
     {
       throw e;
     }
     catch (MxUndefinedUserException e)
     {
       throw e;
     }
     catch (MxUndefinedToolBoxException e)
     {
       throw e;
     }
     catch (MxDuplicateToolException e)
     {
       throw e;
     }
     catch (MxInvalidToolException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       // Only checked exceptions outside the six declared ones and RemoteException get here.
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * This overload takes only a transaction and an object ID. It uses deleteToolMethod and its own
    * hash, kept apart from the three-argument overload below.
    */
   public void deleteTool(MxTransaction transaction, MxObjectID id)
     throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolException, RemoteException
   {
     try
     {
       // The argument array has two elements, matching the two parameter types resolved for
       // deleteToolMethod.
       this.ref.invoke(this, deleteToolMethod, new Object[] { transaction, id }, 6577376598916179740L);
       return;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxObjectPersistenceException e)
     {
       throw e;
     }
     catch (MxUndefinedToolException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       // Checked exceptions other than the three declared application ones and RemoteException are
       // wrapped here.
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * A three-argument overload of deleteTool. It is told apart from the two-argument one by a
    * separate Method, resolved with Boolean.TYPE as its third parameter, and by a different
    * operation hash.
    */
   public void deleteTool(MxTransaction transaction, MxObjectID id, boolean flag)
     throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolException, RemoteException
   {
     try
     {
       // An Object array cannot hold a primitive, so the flag is boxed as a Boolean. The Method
       // looked up with Boolean.TYPE tells the remote side to treat it as a primitive boolean
       // parameter.
       this.ref.invoke(this, deleteToolWithFlagMethod, new Object[] { transaction, id, new Boolean(flag) }, 7651363515792194602L);
       return;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxObjectPersistenceException e)
     {
       throw e;
     }
     catch (MxUndefinedToolException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Returns a List built on the remote side for a tool ID and a collection of node groups. It is
    * the only failure-reasons variant that also declares MxUndefinedNodeGroupException.
    */
   public List getFailureReasonsForToolAndNodeGroups(MxTransaction transaction, MxObjectID id, Collection collection)
     throws MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedToolException, RemoteException
   {
     try
     {
       // The collection is sent as an argument of the remote call. Its element type is not fixed
       // by this signature, since the raw Collection type is used.
       Object result = this.ref.invoke(this, getFailureReasonsForToolAndNodeGroupsMethod, new Object[] { transaction, id, collection }, 2941618630701480250L);
       // The cast sits inside the try. If the remote side returns something other than a List, the
       // ClassCastException is rethrown by the RuntimeException catch below. A null result casts
       // to null and is returned as it is.
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxUndefinedNodeGroupException e)
     {
       throw e;
     }
     catch (MxUndefinedToolException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Like the node-group variant, but the collection is passed to a different remote operation and
    * only transaction and undefined-tool errors are declared.
    */
   public List getFailureReasonsForToolAndNodes(MxTransaction transaction, MxObjectID id, Collection collection)
     throws MxInvalidTransactionException, MxUndefinedToolException, RemoteException
   {
     try
     {
       // It uses the same argument layout as the node-group variant. Only the Method and the hash
       // select a different remote operation.
       Object result = this.ref.invoke(this, getFailureReasonsForToolAndNodesMethod, new Object[] { transaction, id, collection }, -2560897642735846149L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxUndefinedToolException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * The third argument is a primitive int, not a collection. The Method for it was resolved with
    * Integer.TYPE.
    */
   public List getFailureReasonsForToolAndQuery(MxTransaction transaction, MxObjectID id, int query)
     throws MxInvalidTransactionException, MxUndefinedToolException, RemoteException
   {
     try
     {
       // The int is boxed as an Integer to fit in the Object array. For example, query 3 travels
       // as Integer.valueOf(3) and is matched to the int parameter through Integer.TYPE.
       Object result = this.ref.invoke(this, getFailureReasonsForToolAndQueryMethod, new Object[] { transaction, id, new Integer(query) }, -514252957949971222L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxUndefinedToolException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Fetches one tool by ID. The remote result is cast to MxTool, so a null reply yields null and
    * a reply of another type throws ClassCastException.
    */
   public MxTool getTool(MxTransaction transaction, MxObjectID id)
     throws MxInvalidTransactionException, MxUndefinedToolException, RemoteException
   {
     try
     {
       // Two arguments, in the order (transaction, id), matching getToolMethod's parameter types.
       Object result = this.ref.invoke(this, getToolMethod, new Object[] { transaction, id }, -8820849163030396019L);
       return (MxTool)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxUndefinedToolException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Lists the tool IDs in a named tool group. The group name is passed as a String, and only an
    * invalid transaction is declared as an application error.
    */
   public List getToolGroupMemberToolIDs(MxTransaction transaction, String groupName)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       // The group name is sent as given, including null, because nothing here checks it before
       // the call.
       Object result = this.ref.invoke(this, getToolGroupMemberToolIDsMethod, new Object[] { transaction, groupName }, 8807456024566789240L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * The names counterpart of getToolGroupMemberToolIDs. It has the same argument shape but its
    * own Method and hash.
    */
   public List getToolGroupMemberToolNames(MxTransaction transaction, String groupName)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, getToolGroupMemberToolNamesMethod, new Object[] { transaction, groupName }, 2566249405065284281L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Takes only the transaction, so the argument array has one element.
    */
   public List getToolGroupNames(MxTransaction transaction)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, getToolGroupNamesMethod, new Object[] { transaction }, -8030616092182730900L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Returns the IDs of all tools visible through the transaction, as a raw List cast from the
    * remote reply.
    */
   public List getToolIDs(MxTransaction transaction)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, getToolIDsMethod, new Object[] { transaction }, 3069899605093242251L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * The session-user variant of getToolIDs. The only extra input is the transaction itself, so
    * any user selection is made on the remote side.
    */
   public List getToolIDsForSessionUser(MxTransaction transaction)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, getToolIDsForSessionUserMethod, new Object[] { transaction }, 2815093047996161680L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Returns tool names rather than IDs. It is resolved separately from getToolIDs, so the two can
    * return lists of different content.
    */
   public List getToolNames(MxTransaction transaction)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, getToolNamesMethod, new Object[] { transaction }, -3926135907152262472L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * The session-user variant of getToolNames, with the same single-argument shape and exception
    * list.
    */
   public List getToolNamesForSessionUser(MxTransaction transaction)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, getToolNamesForSessionUserMethod, new Object[] { transaction }, 2985303199710376348L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Returns whole tool objects as a raw List. As with every List result here, the element type is
    * not checked by the cast.
    */
   public List getTools(MxTransaction transaction)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, getToolsMethod, new Object[] { transaction }, -710801961157694775L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * The only single-argument query that also declares MxInvalidUserException and
    * MxUndefinedUserException. Each has its own catch so it keeps its type.
    */
   public List getToolsForSessionUser(MxTransaction transaction)
     throws MxInvalidTransactionException, MxInvalidUserException, MxUndefinedUserException, RemoteException
   {
     try
     {
       // It uses a separate hash from getTools even though both take only a transaction, because
       // the two are different remote operations.
       Object result = this.ref.invoke(this, getToolsForSessionUserMethod, new Object[] { transaction }, -1054762738942381234L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxInvalidUserException e)
     {
       throw e;
     }
     catch (MxUndefinedUserException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Combines the session user with a collection of node groups, and so also declares
    * MxUndefinedNodeGroupException.
    */
   public List getToolsForSessionUserAndNodeGroups(MxTransaction transaction, Collection collection)
     throws MxInvalidTransactionException, MxUndefinedNodeGroupException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, getToolsForSessionUserAndNodeGroupsMethod, new Object[] { transaction, collection }, 6499663047561476205L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxUndefinedNodeGroupException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Takes a collection of nodes. Unlike the node-group variant, it declares no node-related
    * exception, so any such error from the remote side would reach the caller wrapped in
    * UnexpectedException.
    */
   public List getToolsForSessionUserAndNodes(MxTransaction transaction, Collection collection)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, getToolsForSessionUserAndNodesMethod, new Object[] { transaction, collection }, 1297506873182965361L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Filters by a type given as a String, sent to the remote side as it is.
    */
   public List getToolsForSessionUserByType(MxTransaction transaction, String type)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, getToolsForSessionUserByTypeMethod, new Object[] { transaction, type }, 9123259075875663340L);
       return (List)result;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * The only method here with a primitive return value.
    */
   public boolean isDefinedToolName(MxTransaction transaction, MxToolName name)
     throws MxInvalidTransactionException, RemoteException
   {
     try
     {
       Object result = this.ref.invoke(this, isDefinedToolNameMethod, new Object[] { transaction, name }, 2971774994807948090L);
       // The reply is expected to be a boxed Boolean. A null reply throws NullPointerException
       // during unboxing, and that passes through the RuntimeException catch unchanged.
       return ((Boolean)result).booleanValue();
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * The single-flag overload of modifyTool. It declares the same six application exceptions as
    * the two-flag overload, but it uses modifyToolMethod and its own hash.
    */
   public void modifyTool(MxTransaction transaction, MxTool tool, boolean flag)
     throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedUserException, MxUndefinedToolBoxException, MxInvalidToolException, MxUndefinedToolException, RemoteException
   {
     try
     {
       // Three arguments, with the flag boxed as a Boolean to match the Boolean.TYPE parameter
       // resolved for modifyToolMethod.
       this.ref.invoke(this, modifyToolMethod, new Object[] { transaction, tool, new Boolean(flag) }, 4219231437829434530L);
       return;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxObjectPersistenceException e)
     {
       throw e;
     }
     catch (MxUndefinedUserException e)
     {
       throw e;
     }
     catch (MxUndefinedToolBoxException e)
     {
       throw e;
     }
     catch (MxInvalidToolException e)
     {
       throw e;
     }
     catch (MxUndefinedToolException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * The two-flag overload. Both flags are boxed, and the Method was resolved with two
    * Boolean.TYPE parameters, so the boolean order must be kept.
    */
   public void modifyTool(MxTransaction transaction, MxTool tool, boolean flag1, boolean flag2)
     throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedUserException, MxUndefinedToolBoxException, MxInvalidToolException, MxUndefinedToolException, RemoteException
   {
     try
     {
       // flag1 and flag2 are passed in declaration order. Swapping them would change the meaning
       // on the remote side without any error here.
       this.ref.invoke(this, modifyToolWithFlagsMethod, new Object[] { transaction, tool, new Boolean(flag1), new Boolean(flag2) }, 8831091877324816567L);
       return;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (MxInvalidTransactionException e)
     {
       throw e;
     }
     catch (MxObjectPersistenceException e)
     {
       throw e;
     }
     catch (MxUndefinedUserException e)
     {
       throw e;
     }
     catch (MxUndefinedToolBoxException e)
     {
       throw e;
     }
     catch (MxInvalidToolException e)
     {
       throw e;
     }
     catch (MxUndefinedToolException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * The counterpart of addListener. It is also resolved against MxControllerIfc, and
    * RemoteException is its only declared checked exception.
    */
   public void removeListener(MxRemoteEventListener listener)
     throws RemoteException
   {
     try
     {
       // The listener object is passed as the only argument. Whether it matches a registered one
       // is decided remotely.
       this.ref.invoke(this, removeListenerMethod, new Object[] { listener }, 2909321251539056444L);
       return;
     }
     catch (RuntimeException e)
     {
       throw e;
     }
     catch (RemoteException e)
     {
       throw e;
     }
     catch (Exception e)
     {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * RemoteStub is Serializable, so stubs can be sent over the wire. This value fixes the stream
    * version of this class for that serialization.
    */
   private static final long serialVersionUID = 2L;
   /**
    * The reflective Method fields are static and assigned once in the static block. All stub
    * instances share them, and they are read on every call. They are not final because each
    * assignment happens inside the try block.
    */
   private static Method addListenerMethod;
   private static Method addToolMethod;
   private static Method deleteToolMethod;
   private static Method deleteToolWithFlagMethod;
   private static Method getFailureReasonsForToolAndNodeGroupsMethod;
   private static Method getFailureReasonsForToolAndNodesMethod;
   private static Method getFailureReasonsForToolAndQueryMethod;
   private static Method getToolMethod;
   private static Method getToolGroupMemberToolIDsMethod;
   private static Method getToolGroupMemberToolNamesMethod;
   private static Method getToolGroupNamesMethod;
   private static Method getToolIDsMethod;
   private static Method getToolIDsForSessionUserMethod;
   private static Method getToolNamesMethod;
   private static Method getToolNamesForSessionUserMethod;
   private static Method getToolsMethod;
   private static Method getToolsForSessionUserMethod;
   private static Method getToolsForSessionUserAndNodeGroupsMethod;
   private static Method getToolsForSessionUserAndNodesMethod;
   private static Method getToolsForSessionUserByTypeMethod;
   private static Method isDefinedToolNameMethod;
   private static Method modifyToolMethod;
   private static Method modifyToolWithFlagsMethod;
   private static Method removeListenerMethod;
   /**
    * These cache the Class objects needed for the lookups. Each starts null and is filled by
    * loadClass the first time a ternary in the static block finds it empty. After that the cached
    * value is reused, so each class name is loaded at most once.
    */
   static Class class$com$hp$mx$core$controllers$MxControllerIfc;
   static Class class$com$hp$mx$core$event$MxRemoteEventListener;
   static Class class$com$hp$mx$core$controllers$MxToolControllerIfc;
   static Class class$com$hp$mx$core$daemon$MxTransaction;
   static Class class$com$hp$mx$core$toolmanager$MxTool;
   static Class class$com$hp$mx$core$objectmodel$MxObjectID;
   static Class class$java$util$Collection;
   static Class class$java$lang$String;
   static Class class$com$hp$mx$core$toolmanager$MxToolName;

   /**
    * Resolves every remote Method once, before any stub method can run. All lookups share one try,
    * so the first missing method stops initialization and leaves the remaining Method fields
    * unset.
    */
   static
   {
     try
     {
       // The ternary reuses the cached Class when it is already set, and otherwise loads it and
       // stores it in the same expression. The listener methods are looked up on MxControllerIfc
       // with one MxRemoteEventListener parameter.
       addListenerMethod = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] { class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = loadClass("com.hp.mx.core.event.MxRemoteEventListener")) });

       // This is the first lookup against MxToolControllerIfc, so it fills the cache for that
       // interface as well as for MxTransaction and MxTool. Later lines reuse them.
       addToolMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("addTool", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$toolmanager$MxTool != null ? class$com$hp$mx$core$toolmanager$MxTool : (class$com$hp$mx$core$toolmanager$MxTool = loadClass("com.hp.mx.core.toolmanager.MxTool")) });

       // getMethod matches on the exact parameter list. This two-parameter form selects the
       // deleteTool overload without the flag.
       deleteToolMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("deleteTool", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID")) });

       // The extra Boolean.TYPE parameter, the class for primitive boolean, selects the
       // three-argument deleteTool overload rather than the one above.
       deleteToolWithFlagMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("deleteTool", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID")), Boolean.TYPE });

       // This is the first lookup that needs Collection, so java.util.Collection is loaded and
       // cached here.
       getFailureReasonsForToolAndNodeGroupsMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getFailureReasonsForToolAndNodeGroups", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID")), class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = loadClass("java.util.Collection")) });

       getFailureReasonsForToolAndNodesMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getFailureReasonsForToolAndNodes", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID")), class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = loadClass("java.util.Collection")) });

       // Integer.TYPE makes the lookup match an int parameter. A parameter declared as Integer
       // would not be found.
       getFailureReasonsForToolAndQueryMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getFailureReasonsForToolAndQuery", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID")), Integer.TYPE });

       getToolMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getTool", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = loadClass("com.hp.mx.core.objectmodel.MxObjectID")) });

       // java.lang.String is cached on this first use and reused by the next lookup and by
       // getToolsForSessionUserByType.
       getToolGroupMemberToolIDsMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolGroupMemberToolIDs", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")) });

       getToolGroupMemberToolNamesMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolGroupMemberToolNames", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")) });

       // Single-parameter lookups like this one match methods that take only a transaction.
       getToolGroupNamesMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolGroupNames", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")) });

       getToolIDsMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolIDs", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")) });

       getToolIDsForSessionUserMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolIDsForSessionUser", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")) });

       getToolNamesMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolNames", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")) });

       getToolNamesForSessionUserMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolNamesForSessionUser", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")) });

       getToolsMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getTools", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")) });

       getToolsForSessionUserMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolsForSessionUser", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")) });

       getToolsForSessionUserAndNodeGroupsMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolsForSessionUserAndNodeGroups", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = loadClass("java.util.Collection")) });

       getToolsForSessionUserAndNodesMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolsForSessionUserAndNodes", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = loadClass("java.util.Collection")) });

       getToolsForSessionUserByTypeMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("getToolsForSessionUserByType", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = loadClass("java.lang.String")) });

       // MxToolName is loaded only here, since isDefinedToolName is its only user.
       isDefinedToolNameMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("isDefinedToolName", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$toolmanager$MxToolName != null ? class$com$hp$mx$core$toolmanager$MxToolName : (class$com$hp$mx$core$toolmanager$MxToolName = loadClass("com.hp.mx.core.toolmanager.MxToolName")) });

       // One Boolean.TYPE parameter selects the single-flag modifyTool.
       modifyToolMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("modifyTool", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$toolmanager$MxTool != null ? class$com$hp$mx$core$toolmanager$MxTool : (class$com$hp$mx$core$toolmanager$MxTool = loadClass("com.hp.mx.core.toolmanager.MxTool")), Boolean.TYPE });

       // Two Boolean.TYPE parameters select the two-flag modifyTool. The parameter count is what
       // separates it from the lookup above.
       modifyToolWithFlagsMethod = (class$com$hp$mx$core$controllers$MxToolControllerIfc != null ? class$com$hp$mx$core$controllers$MxToolControllerIfc : (class$com$hp$mx$core$controllers$MxToolControllerIfc = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"))).getMethod("modifyTool", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$toolmanager$MxTool != null ? class$com$hp$mx$core$toolmanager$MxTool : (class$com$hp$mx$core$toolmanager$MxTool = loadClass("com.hp.mx.core.toolmanager.MxTool")), Boolean.TYPE, Boolean.TYPE });

       // This reuses the Class objects cached by the addListener lookup, so no loading happens
       // here.
       removeListenerMethod = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] { class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = loadClass("com.hp.mx.core.event.MxRemoteEventListener")) });
     }
     catch (NoSuchMethodException e)
     {
       // A static initializer cannot throw a checked exception, so the failure is turned into an
       // Error. Because it is already an Error, it propagates as it is, and the class is then
       // unusable: later attempts to use it fail with NoClassDefFoundError. The message of the
       // original exception is not kept.
       throw new NoSuchMethodError("stub class initialization failed");
     }
   }

   /**
    * Lets the static block load classes by name inside expressions. It turns the checked
    * ClassNotFoundException into an unchecked NoClassDefFoundError, which the
    * NoSuchMethodException catch does not intercept, so it also aborts class initialization.
    */
   static Class loadClass(String className)
   {
     try
     {
       // Class.forName with one argument loads and initializes the class using the class loader of
       // this stub class.
       return Class.forName(className);
     }
     catch (ClassNotFoundException e)
     {
       // The error keeps only the message of the ClassNotFoundException, not its stack trace or
       // cause.
       throw new NoClassDefFoundError(e.getMessage());
     }
   }
 }
