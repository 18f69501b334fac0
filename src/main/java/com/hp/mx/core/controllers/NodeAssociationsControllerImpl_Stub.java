/*
 * Client-side RMI proxy for the node-associations controller. Each interface method packs its
 * arguments into an Object array and passes them to the inherited RemoteRef, together with a
 * reflective Method and that operation's hash, and the RemoteRef performs the call on the server.
 * The Method objects are resolved once in the static initializer and shared by all instances, so
 * the class fails to load if the interfaces lose any of these signatures. Results come back as
 * Object and are cast or unboxed to the declared return type. Declared exceptions are rethrown and
 * undeclared checked ones are wrapped.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements both the controller interface and Remote so it can stand in for the server object
 * wherever a NodeAssociationsControllerIfc is expected.
 */
public final class NodeAssociationsControllerImpl_Stub extends RemoteStub implements NodeAssociationsControllerIfc, Remote {
   /**
    * Pins the serialized form, so a stub sent to clients deserializes only against a class with
    * the same version value.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Reflective handles for the five remote operations. They are filled once during class
    * initialization and passed to RemoteRef.invoke by the matching method.
    */
   private static Method $method_addListener_0;
   private static Method $method_getContainerDeviceTree_1;
   private static Method $method_getUIStringToDisplayInList_2;
   private static Method $method_removeListener_3;
   private static Method $method_shouldBeInList_4;
   /**
    * Class objects cached by the static initializer, so each type is loaded by name at most once
    * even though several lookups name the same type.
    */
   static Class controllersClass_MxControllerIfc;
   static Class eventClass_MxRemoteEventListener;
   static Class controllersClass_NodeAssociationsControllerIfc;
   static Class daemonClass_MxTransaction;
   static Class stringClass;

   // Resolves the remote interface methods once, caching each looked-up class.
   static {
      try {
         // addListener and removeListener are looked up on MxControllerIfc, the parent interface
         // that declares them; the other three come from NodeAssociationsControllerIfc.
         $method_addListener_0 = ((controllersClass_MxControllerIfc != null?controllersClass_MxControllerIfc:(controllersClass_MxControllerIfc = loadClass("com.hp.mx.core.controllers.MxControllerIfc")))).getMethod("addListener", new Class[]{eventClass_MxRemoteEventListener != null?eventClass_MxRemoteEventListener:(eventClass_MxRemoteEventListener = loadClass("com.hp.mx.core.event.MxRemoteEventListener"))});
         $method_getContainerDeviceTree_1 = ((controllersClass_NodeAssociationsControllerIfc != null?controllersClass_NodeAssociationsControllerIfc:(controllersClass_NodeAssociationsControllerIfc = loadClass("com.hp.mx.core.controllers.NodeAssociationsControllerIfc")))).getMethod("getContainerDeviceTree", new Class[]{daemonClass_MxTransaction != null?daemonClass_MxTransaction:(daemonClass_MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), Integer.TYPE});
         // The String class appears twice because getUIStringToDisplayInList takes two String
         // arguments after the transaction; the second reference reuses the class cached by the
         // first.
         $method_getUIStringToDisplayInList_2 = ((controllersClass_NodeAssociationsControllerIfc != null?controllersClass_NodeAssociationsControllerIfc:(controllersClass_NodeAssociationsControllerIfc = loadClass("com.hp.mx.core.controllers.NodeAssociationsControllerIfc")))).getMethod("getUIStringToDisplayInList", new Class[]{daemonClass_MxTransaction != null?daemonClass_MxTransaction:(daemonClass_MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
         $method_removeListener_3 = ((controllersClass_MxControllerIfc != null?controllersClass_MxControllerIfc:(controllersClass_MxControllerIfc = loadClass("com.hp.mx.core.controllers.MxControllerIfc")))).getMethod("removeListener", new Class[]{eventClass_MxRemoteEventListener != null?eventClass_MxRemoteEventListener:(eventClass_MxRemoteEventListener = loadClass("com.hp.mx.core.event.MxRemoteEventListener"))});
         $method_shouldBeInList_4 = ((controllersClass_NodeAssociationsControllerIfc != null?controllersClass_NodeAssociationsControllerIfc:(controllersClass_NodeAssociationsControllerIfc = loadClass("com.hp.mx.core.controllers.NodeAssociationsControllerIfc")))).getMethod("shouldBeInList", new Class[]{daemonClass_MxTransaction != null?daemonClass_MxTransaction:(daemonClass_MxTransaction = loadClass("com.hp.mx.core.daemon.MxTransaction")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
      } catch (NoSuchMethodException e) {
         // A missing method becomes an Error, so class initialization fails and no stub of this
         // type can be created.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * The RemoteRef becomes the inherited ref field that every remote method below calls through.
    */
   public NodeAssociationsControllerImpl_Stub(RemoteRef ref) {
      super(ref);
   }

   public void addListener(MxRemoteEventListener listener) throws RemoteException {
      try {
         // The long is the operation hash RemoteRef.invoke uses to pick the method on the server,
         // so it must match the server's signature.
         this.ref.invoke(this, $method_addListener_0, new Object[]{listener}, -3990389701516753315L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   // Loads a class by name, turning a missing class into an error.
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public DefaultMutableTreeNode getContainerDeviceTree(MxTransaction transaction, int value) throws MxInvalidTransactionException, RemoteException {
      try {
         // The int argument is boxed into an Integer because invoke takes an Object array.
         Object result = this.ref.invoke(this, $method_getContainerDeviceTree_1, new Object[]{transaction, new Integer(value)}, -2310035993353503557L);
         return (DefaultMutableTreeNode)result;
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

   public String getUIStringToDisplayInList(MxTransaction transaction, String first, String second) throws MxInvalidTransactionException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUIStringToDisplayInList_2, new Object[]{transaction, first, second}, -6732525488488965549L);
         return (String)result;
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

   public void removeListener(MxRemoteEventListener listener) throws RemoteException {
      try {
         this.ref.invoke(this, $method_removeListener_3, new Object[]{listener}, 2909321251539056444L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean shouldBeInList(MxTransaction transaction, String key) throws MxInvalidTransactionException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_shouldBeInList_4, new Object[]{transaction, key}, 3705005834596555347L);
         // The remote boolean arrives as a Boolean object and is unboxed here.
         return ((Boolean)result).booleanValue();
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
}
