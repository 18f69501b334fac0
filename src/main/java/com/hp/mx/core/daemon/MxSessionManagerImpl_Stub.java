/*
 * Forwards every MxSessionManagerIfc call from a client to a remote session manager over Java RMI.
 * A static initializer looks up each interface method once as a reflective Method. Each public
 * method passes that Method, its arguments (or null when it takes none) and a fixed long hash to
 * RemoteRef.invoke on the inherited ref field, then casts the returned Object to the declared
 * type. Runtime exceptions, RemoteException and the checked exceptions each method declares are
 * rethrown unchanged, and any other checked exception is wrapped in UnexpectedException.
 * Twenty-four of the thirty calls take an MxTransaction, and the stub holds no per-call state
 * beyond the reference it was built with.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.controllers.AlertControllerIfc;
import com.hp.mx.core.controllers.DiscoveryControllerIfc;
import com.hp.mx.core.controllers.FolderControllerIfc;
import com.hp.mx.core.controllers.MpoControllerIfc;
import com.hp.mx.core.controllers.MxAuthControllerIfc;
import com.hp.mx.core.controllers.MxCollectionControllerIfc;
import com.hp.mx.core.controllers.MxDynamicStatusControllerIfc;
import com.hp.mx.core.controllers.MxGroupControllerIfc;
import com.hp.mx.core.controllers.MxInventoryControllerIfc;
import com.hp.mx.core.controllers.MxJobControllerIfc;
import com.hp.mx.core.controllers.MxNodeControllerIfc;
import com.hp.mx.core.controllers.MxNodeGroupControllerIfc;
import com.hp.mx.core.controllers.MxQueryControllerIfc;
import com.hp.mx.core.controllers.MxReportControllerIfc;
import com.hp.mx.core.controllers.MxServerControllerIfc;
import com.hp.mx.core.controllers.MxToolBoxControllerIfc;
import com.hp.mx.core.controllers.MxToolControllerIfc;
import com.hp.mx.core.controllers.MxUserControllerIfc;
import com.hp.mx.core.controllers.MxWMIProxyControllerIfc;
import com.hp.mx.core.controllers.NodeAssociationsControllerIfc;
import com.hp.mx.core.controllers.TaskControllerIfc;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.lang.reflect.Method;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI stub for the session manager; every call is forwarded
 * through the remote reference.
 */
public final class MxSessionManagerImpl_Stub extends RemoteStub implements MxSessionManagerIfc, Remote {
   /**
    * RemoteStub is Serializable through RemoteObject, so this stub can itself be written to a
    * stream. A serialized copy is read back only by a class whose serialVersionUID is also 2L, so
    * changing this value breaks reading copies written under the old one.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Reflective handles for the thirty interface methods, suffixed 0 to 29 in alphabetical order
    * of method name (addListener is 0, renewLease is 29). They are static, assigned only in the
    * static initializer and then shared by every stub instance. Each public method passes exactly
    * one of them to ref.invoke, so a handle and its method must stay paired when either is
    * renamed.
    */
   private static Method $method_addListener_0;
   private static Method $method_blockUntilSetupComplete_1;
   private static Method $method_getAlertControllerIfc_2;
   private static Method $method_getAuthControllerIfc_3;
   private static Method $method_getCollectionControllerIfc_4;
   private static Method $method_getDebugIfc_5;
   private static Method $method_getDiscoveryControllerIfc_6;
   private static Method $method_getDynamicStatusControllerIfc_7;
   private static Method $method_getFolderControllerIfc_8;
   private static Method $method_getGroupControllerIfc_9;
   private static Method $method_getInventoryControllerIfc_10;
   private static Method $method_getJobControllerIfc_11;
   private static Method $method_getLeasePeriod_12;
   private static Method $method_getMpoControllerIfc_13;
   private static Method $method_getNodeAssociationsControllerIfc_14;
   private static Method $method_getNodeControllerIfc_15;
   private static Method $method_getNodeGroupControllerIfc_16;
   private static Method $method_getQueryControllerIfc_17;
   private static Method $method_getReportControllerIfc_18;
   private static Method $method_getServerControllerIfc_19;
   private static Method $method_getSession_20;
   private static Method $method_getSessionUser_21;
   private static Method $method_getTaskControllerIfc_22;
   private static Method $method_getToolBoxControllerIfc_23;
   private static Method $method_getToolControllerIfc_24;
   private static Method $method_getUserControllerIfc_25;
   private static Method $method_getWmiProxyControllerIfc_26;
   private static Method $method_removeListener_27;
   private static Method $method_removeSession_28;
   private static Method $method_renewLease_29;
   /**
    * Class caches, each null until the static initializer first needs that type. class$ fills each
    * one, so each type is loaded by name only the first time a lookup needs it.
    */
   static Class class$com$hp$mx$core$daemon$MxSessionManagerIfc;
   /**
    * Parameter type of both addListener and removeListener. It is resolved while building
    * addListener's handle and reused for removeListener.
    */
   static Class class$com$hp$mx$core$event$MxRemoteEventListener;
   /**
    * Parameter type shared by the twenty-four methods that take a transaction. It is first
    * resolved for getAlertControllerIfc and read from the cache by every later lookup.
    */
   static Class class$com$hp$mx$core$daemon$MxTransaction;

   static {
      // All thirty lookups run once, when the class initializes. If any name or parameter list no
      // longer matches MxSessionManagerIfc, getMethod throws and the whole stub class fails to
      // initialize, so no remote call can be made through it.
      try {
         $method_addListener_0 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("addListener", class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener")));
         // No parameter types are passed, so getMethod matches only a public zero-argument
         // blockUntilSetupComplete. getDebugIfc, getLeasePeriod and getSession are looked up the
         // same way.
         $method_blockUntilSetupComplete_1 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("blockUntilSetupComplete");
         // This is the first lookup that needs MxTransaction, so it loads that Class. Every later
         // transaction-taking lookup reuses the cached value.
         $method_getAlertControllerIfc_2 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getAlertControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getAuthControllerIfc_3 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getAuthControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getCollectionControllerIfc_4 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getCollectionControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getDebugIfc_5 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getDebugIfc");
         $method_getDiscoveryControllerIfc_6 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getDiscoveryControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getDynamicStatusControllerIfc_7 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getDynamicStatusControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getFolderControllerIfc_8 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getFolderControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getGroupControllerIfc_9 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getGroupControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getInventoryControllerIfc_10 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getInventoryControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getJobControllerIfc_11 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getJobControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getLeasePeriod_12 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getLeasePeriod");
         $method_getMpoControllerIfc_13 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getMpoControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getNodeAssociationsControllerIfc_14 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getNodeAssociationsControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getNodeControllerIfc_15 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getNodeControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getNodeGroupControllerIfc_16 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getNodeGroupControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getQueryControllerIfc_17 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getQueryControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getReportControllerIfc_18 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getReportControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getServerControllerIfc_19 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getServerControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         // getSession and getSessionUser are looked up separately by exact name and parameter
         // list. getSession matches only the no-argument form, and getSessionUser on the next line
         // needs an MxTransaction.
         $method_getSession_20 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getSession");
         $method_getSessionUser_21 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getSessionUser", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getTaskControllerIfc_22 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getTaskControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getToolBoxControllerIfc_23 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getToolBoxControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getToolControllerIfc_24 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getToolControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getUserControllerIfc_25 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getUserControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         $method_getWmiProxyControllerIfc_26 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("getWmiProxyControllerIfc", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         // Reads the listener Class cached while resolving addListener, so this lookup loads
         // nothing new.
         $method_removeListener_27 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("removeListener", class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener")));
         $method_removeSession_28 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("removeSession", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
         // This is the last lookup. If it or an earlier one throws, later fields stay unassigned,
         // but the class never completes initialization, so no method can run with a missing
         // handle.
         $method_renewLease_29 = (class$com$hp$mx$core$daemon$MxSessionManagerIfc != null ? class$com$hp$mx$core$daemon$MxSessionManagerIfc : (class$com$hp$mx$core$daemon$MxSessionManagerIfc = class$("com.hp.mx.core.daemon.MxSessionManagerIfc"))).getMethod("renewLease", class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")));
      } catch (NoSuchMethodException e) {
         // A static initializer cannot throw a checked exception, so NoSuchMethodException becomes
         // an Error. Because it is an Error it leaves the initializer without being wrapped, and
         // later attempts to use the class fail with NoClassDefFoundError.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * Helper for the caching ternaries above: it turns a fully qualified name into a Class, or
    * fails with an Error instead of a checked exception.
    */
   static Class class$(String className) {
      try {
         // The one-argument Class.forName uses the defining class loader of this stub class and
         // initializes the named type. Each interface must therefore be visible to that loader.
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Only the message of the ClassNotFoundException is kept. The Error is unchecked, so it
         // can escape the static initializer and abort class initialization the same way the
         // NoSuchMethodError path does.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * RMI creates stubs through this one-argument RemoteRef constructor. The reference is kept by
    * the superclass in the protected ref field, which every method below uses for its call.
    */
   public MxSessionManagerImpl_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Sends the listener as the only argument. The method returns nothing, so the Object from
    * invoke is ignored, and success means only that the remote call completed without an
    * exception.
    */
   public void addListener(MxRemoteEventListener listener) throws RemoteException {
      try {
         // The long value is the method hash sent with the call so the server side can pick the
         // method to run. It must match what the server computes for this exact signature, so
         // changing the signature without updating the hash leaves the call unmatched.
         this.ref.invoke(this, $method_addListener_0, new Object[]{listener}, -3990389701516753315L);
      } catch (RuntimeException e) {
         // RuntimeException is caught first so unchecked failures reach the caller as they are
         // instead of being wrapped by the final clause.
         throw e;
      } catch (RemoteException e) {
         // RemoteException is declared, so transport and remote failures also pass through
         // unchanged. Its clause must come before catch (Exception e), which would otherwise
         // absorb it.
         throw e;
      } catch (Exception e) {
         // Anything left is a checked exception this method does not declare. It is wrapped with
         // the original as its cause so the caller still receives a RemoteException subtype.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The call is synchronous, so the calling thread waits until the remote invocation returns or
    * fails.
    */
   public void blockUntilSetupComplete() throws RemoteException {
      try {
         // A null argument array is passed for zero-parameter methods instead of an empty array,
         // the same as in getDebugIfc, getLeasePeriod and getSession.
         this.ref.invoke(this, $method_blockUntilSetupComplete_1, (Object[])null, 889349204149136248L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the transaction and returns whatever the server hands back as the alert controller.
    * Besides the two unchecked routes, only MxInvalidTransactionException and
    * MxObjectPersistenceException reach the caller unwrapped.
    */
   public AlertControllerIfc getAlertControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         // invoke returns the unmarshalled return value as an Object, and the next line casts it
         // to the declared type.
         Object result = this.ref.invoke(this, $method_getAlertControllerIfc_2, new Object[]{transaction}, 1404397237305614880L);
         // A null result passes the cast and is returned as null. A result of another type throws
         // ClassCastException inside the try, which the RuntimeException clause rethrows
         // unchanged.
         return (AlertControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         // Declared checked exceptions get their own clauses so they are rethrown as they are.
         // Without these clauses the final catch would wrap them in UnexpectedException and
         // callers catching them by type would miss them.
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same forwarding pattern as getAlertControllerIfc. Only the Method handle, the hash and the
    * cast to MxAuthControllerIfc differ, so each must be kept in step with the interface.
    */
   public MxAuthControllerIfc getAuthControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAuthControllerIfc_3, new Object[]{transaction}, -7889377757954167468L);
         return (MxAuthControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MxCollectionControllerIfc. The declared
    * exceptions and their pass-through match getAlertControllerIfc.
    */
   public MxCollectionControllerIfc getCollectionControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCollectionControllerIfc_4, new Object[]{transaction}, -5901897335926367317L);
         return (MxCollectionControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no transaction and declares only RemoteException. Any checked exception the server
    * raises here therefore arrives wrapped in UnexpectedException.
    */
   public MxDaemonDebugIfc getDebugIfc() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDebugIfc_5, (Object[])null, 5096789827214834096L);
         return (MxDaemonDebugIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * MxFailedAuthenticationException is added to this method's declared exceptions. It gets its
    * own clause below so it reaches the caller as itself rather than wrapped.
    */
   public DiscoveryControllerIfc getDiscoveryControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, MxFailedAuthenticationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDiscoveryControllerIfc_6, new Object[]{transaction}, 3681499998740078647L);
         return (DiscoveryControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (MxFailedAuthenticationException e) {
         // Order among these declared checked clauses does not change which one runs for an
         // exception of exactly one of these types. All of them must still precede catch
         // (Exception e).
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same exception set as getDiscoveryControllerIfc, including MxFailedAuthenticationException,
    * with the result cast to MxDynamicStatusControllerIfc.
    */
   public MxDynamicStatusControllerIfc getDynamicStatusControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, MxFailedAuthenticationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDynamicStatusControllerIfc_7, new Object[]{transaction}, 2615908665877556103L);
         return (MxDynamicStatusControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (MxFailedAuthenticationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only the transaction and persistence exceptions. An authentication failure raised
    * remotely would therefore surface as UnexpectedException here, unlike in
    * getDiscoveryControllerIfc.
    */
   public FolderControllerIfc getFolderControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getFolderControllerIfc_8, new Object[]{transaction}, 2550007702875435484L);
         return (FolderControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MxGroupControllerIfc. Exception handling
    * matches getFolderControllerIfc.
    */
   public MxGroupControllerIfc getGroupControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGroupControllerIfc_9, new Object[]{transaction}, 3057346220651866723L);
         return (MxGroupControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MxInventoryControllerIfc. Exception handling
    * matches getFolderControllerIfc.
    */
   public MxInventoryControllerIfc getInventoryControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getInventoryControllerIfc_10, new Object[]{transaction}, 7063715921114961194L);
         return (MxInventoryControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares the widest set in this class: transaction, persistence, authentication and
    * NotBoundException. Each has its own pass-through clause below.
    */
   public MxJobControllerIfc getJobControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, MxFailedAuthenticationException, NotBoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getJobControllerIfc_11, new Object[]{transaction}, 4095486266614998661L);
         return (MxJobControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (MxFailedAuthenticationException e) {
         throw e;
      } catch (NotBoundException e) {
         // NotBoundException extends Exception, not RemoteException, so the RemoteException clause
         // does not catch it. Without this clause it would be wrapped by the final catch.
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments and declares only RemoteException. The unit of the returned period is not
    * defined here.
    */
   public long getLeasePeriod() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLeasePeriod_12, (Object[])null, 205124815489290173L);
         // A primitive long result travels boxed as a Long and is unboxed here. A null result
         // would make unboxing throw NullPointerException, which the RuntimeException clause
         // rethrows.
         return ((Long)result).longValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MpoControllerIfc. Exception handling matches
    * getFolderControllerIfc.
    */
   public MpoControllerIfc getMpoControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMpoControllerIfc_13, new Object[]{transaction}, 1866533038040701986L);
         return (MpoControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to NodeAssociationsControllerIfc. Exception
    * handling matches getFolderControllerIfc.
    */
   public NodeAssociationsControllerIfc getNodeAssociationsControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getNodeAssociationsControllerIfc_14, new Object[]{transaction}, -8458472086295232068L);
         return (NodeAssociationsControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MxNodeControllerIfc. Its handle is index 15,
    * between the node-associations and node-group handles, following the alphabetical numbering.
    */
   public MxNodeControllerIfc getNodeControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getNodeControllerIfc_15, new Object[]{transaction}, -4249330346837969585L);
         return (MxNodeControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MxNodeGroupControllerIfc. Exception handling
    * matches getFolderControllerIfc.
    */
   public MxNodeGroupControllerIfc getNodeGroupControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getNodeGroupControllerIfc_16, new Object[]{transaction}, -8117107833015494592L);
         return (MxNodeGroupControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * One of the three getters, with getDiscoveryControllerIfc and getDynamicStatusControllerIfc,
    * that pass MxFailedAuthenticationException through without NotBoundException.
    */
   public MxQueryControllerIfc getQueryControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, MxFailedAuthenticationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getQueryControllerIfc_17, new Object[]{transaction}, -3598417434784280548L);
         return (MxQueryControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (MxFailedAuthenticationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MxReportControllerIfc. Exception handling
    * matches getFolderControllerIfc.
    */
   public MxReportControllerIfc getReportControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReportControllerIfc_18, new Object[]{transaction}, 2936100004674987188L);
         return (MxReportControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MxServerControllerIfc. Exception handling
    * matches getFolderControllerIfc.
    */
   public MxServerControllerIfc getServerControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getServerControllerIfc_19, new Object[]{transaction}, -6362385541988284105L);
         return (MxServerControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Needs no transaction and sends a null argument array. It declares only RemoteException, so
    * any other checked failure arrives wrapped.
    */
   public MxClientSession getSession() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSession_20, (Object[])null, 2987138337796329782L);
         return (MxClientSession)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares MxInvalidTransactionException but not MxObjectPersistenceException. A persistence
    * exception from the server would therefore reach the caller inside UnexpectedException.
    */
   public MxUser getSessionUser(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSessionUser_21, new Object[]{transaction}, 3053780966763652113L);
         return (MxUser)result;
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
    * Same exception set as getJobControllerIfc, NotBoundException included, with the result cast
    * to TaskControllerIfc.
    */
   public TaskControllerIfc getTaskControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, MxFailedAuthenticationException, NotBoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTaskControllerIfc_22, new Object[]{transaction}, -6579385538035708571L);
         return (TaskControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (MxFailedAuthenticationException e) {
         throw e;
      } catch (NotBoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Its handle is index 23 and the getToolControllerIfc handle is 24, because ToolBox sorts
    * before Tool by name. Keep that pairing if either method changes.
    */
   public MxToolBoxControllerIfc getToolBoxControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getToolBoxControllerIfc_23, new Object[]{transaction}, 8161308430075553062L);
         return (MxToolBoxControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MxToolControllerIfc. Exception handling
    * matches getFolderControllerIfc.
    */
   public MxToolControllerIfc getToolControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getToolControllerIfc_24, new Object[]{transaction}, 3928052088687399526L);
         return (MxToolControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MxUserControllerIfc. Exception handling
    * matches getFolderControllerIfc.
    */
   public MxUserControllerIfc getUserControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUserControllerIfc_25, new Object[]{transaction}, 8307181567843428279L);
         return (MxUserControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the transaction and casts the result to MxWMIProxyControllerIfc. This is the last
    * getter in the alphabetical order, at index 26.
    */
   public MxWMIProxyControllerIfc getWmiProxyControllerIfc(MxTransaction transaction) throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getWmiProxyControllerIfc_26, new Object[]{transaction}, 7177347864479840533L);
         return (MxWMIProxyControllerIfc)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (MxObjectPersistenceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Mirrors addListener with its own handle and hash. It returns nothing and declares only
    * RemoteException, so only unchecked and remote failures pass through unwrapped.
    */
   public void removeListener(MxRemoteEventListener listener) throws RemoteException {
      try {
         this.ref.invoke(this, $method_removeListener_27, new Object[]{listener}, 2909321251539056444L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the transaction and ignores the result because the method is void. Besides the
    * unchecked routes, only MxInvalidTransactionException reaches the caller unwrapped.
    */
   public void removeSession(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeSession_28, new Object[]{transaction}, 4001885215176722993L);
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
    * Same exception handling as removeSession, sending the transaction with the renewLease handle,
    * which is the last one at index 29.
    */
   public void renewLease(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
      try {
         this.ref.invoke(this, $method_renewLease_29, new Object[]{transaction}, 3201579384700050160L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MxInvalidTransactionException e) {
         throw e;
      } catch (Exception e) {
         // Wraps any remaining checked exception, keeping the original as its cause, so renewLease
         // still throws only the types it declares.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
