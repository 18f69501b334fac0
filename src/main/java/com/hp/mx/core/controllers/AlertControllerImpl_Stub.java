/*
 * Client-side RMI proxy for AlertControllerIfc: each interface method packs its arguments into an
 * Object array and hands them to the RemoteRef given to the constructor, along with a reflected
 * Method and a fixed long that RemoteRef.invoke takes as the operation hash. The Method objects
 * are resolved once, in the static initializer, through the class$ caches and classForName, so
 * that block has to finish before any call can be made. Results come back as Object and are cast
 * or unboxed to the declared return type. RuntimeException, RemoteException and every checked
 * exception a method declares are rethrown unchanged. Any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.DuplicateAlertTypeException;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Vector;

/**
 * Holds no per-instance state beyond the RemoteRef kept by RemoteStub, so every instance built on
 * the same reference behaves the same; the class is final, so the mapping from method to Method
 * field cannot be overridden.
 */
public final class AlertControllerImpl_Stub
  extends RemoteStub
  implements AlertControllerIfc, Remote
{
  /**
   * Stubs travel by serialization, so a stub serialized under one value of this field cannot be
   * deserialized by a class carrying a different one.
   */
  private static final long serialVersionUID = 2L;
  /**
   * One field per remote operation, numbered in alphabetical order of method name; each is written
   * only once, by the static initializer, and then read by the matching method below.
   */
  private static Method $method_addAlertType_0;
  private static Method $method_addListener_1;
  private static Method $method_clearListOfEvents_2;
  private static Method $method_getAlert_3;
  private static Method $method_getAlertType_4;
  private static Method $method_getListProcessResults_5;
  private static Method $method_getLock_6;
  private static Method $method_getResultString_7;
  private static Method $method_importCfg_8;
  private static Method $method_modifyAlertType_9;
  private static Method $method_performDelete_10;
  private static Method $method_processCfgFileList_11;
  private static Method $method_releaseLock_12;
  private static Method $method_removeAlertType_13;
  private static Method $method_removeListener_14;
  private static Method $method_setOutputPrintWriter_15;
  private static Method $method_showTheMibList_16;
  private static Method $method_showTheTrapList_17;
  private static Method $method_updateAlert_18;
  // Lazily resolved classes used to look up the remote methods
  static Class class$com$hp$mx$core$controllers$AlertControllerIfc;
  static Class class$com$hp$mx$core$daemon$MxTransaction;
  static Class class$com$hp$mx$core$alertmanager$AlertTypeObject;
  static Class class$com$hp$mx$core$controllers$MxControllerIfc;
  static Class class$com$hp$mx$core$event$MxRemoteEventListener;
  static Class class$java$util$List;
  static Class class$java$lang$String;
  static Class class$com$hp$mx$core$objectmodel$MxObjectID;
  static Class class$java$io$PrintWriter;
  static Class class$com$hp$mx$core$alertmanager$AlertObject;
  
  /**
   * Runs once when the class is initialized; if any lookup fails, initialization aborts and the
   * stub cannot be used at all.
   */
  static
  {
    try
    {
      // Each ternary returns the cached Class when already loaded, otherwise loads it through
      // classForName and stores it in the cache for later lines; the parameter types must match
      // the interface signature exactly, here (MxTransaction, AlertTypeObject), or getMethod
      // throws NoSuchMethodException.
      $method_addAlertType_0 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("addAlertType", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = classForName("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$alertmanager$AlertTypeObject != null ? class$com$hp$mx$core$alertmanager$AlertTypeObject : (class$com$hp$mx$core$alertmanager$AlertTypeObject = classForName("com.hp.mx.core.alertmanager.AlertTypeObject")) });
      // addListener is looked up on MxControllerIfc rather than AlertControllerIfc, so the Method
      // sent with the call is the one declared there.
      $method_addListener_1 = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = classForName("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] { class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = classForName("com.hp.mx.core.event.MxRemoteEventListener")) });
      $method_clearListOfEvents_2 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("clearListOfEvents", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = classForName("com.hp.mx.core.daemon.MxTransaction")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = classForName("java.util.List")) });
      // Integer.TYPE is the primitive int class; looking up getAlert with Integer.class instead
      // would not match the int parameter and the lookup would fail.
      $method_getAlert_3 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("getAlert", new Class[] { Integer.TYPE });
      $method_getAlertType_4 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("getAlertType", new Class[] { Integer.TYPE });
      // A zero-length Class array matches only the no-argument overload of getListProcessResults.
      $method_getListProcessResults_5 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("getListProcessResults", new Class[0]);
      $method_getLock_6 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("getLock", new Class[0]);
      $method_getResultString_7 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("getResultString", new Class[0]);
      // Both parameters resolve through the same String cache; the first occurrence fills it and
      // the second reuses it.
      $method_importCfg_8 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("importCfg", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")) });
      $method_modifyAlertType_9 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("modifyAlertType", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = classForName("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$alertmanager$AlertTypeObject != null ? class$com$hp$mx$core$alertmanager$AlertTypeObject : (class$com$hp$mx$core$alertmanager$AlertTypeObject = classForName("com.hp.mx.core.alertmanager.AlertTypeObject")) });
      $method_performDelete_10 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("performDelete", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")) });
      $method_processCfgFileList_11 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("processCfgFileList", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")) });
      $method_releaseLock_12 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("releaseLock", new Class[0]);
      // removeAlertType takes an MxObjectID as its second parameter, unlike addAlertType and
      // modifyAlertType, which take an AlertTypeObject.
      $method_removeAlertType_13 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("removeAlertType", new Class[] { class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = classForName("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = classForName("com.hp.mx.core.objectmodel.MxObjectID")) });
      // Like addListener, removeListener is resolved on MxControllerIfc.
      $method_removeListener_14 = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = classForName("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] { class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = classForName("com.hp.mx.core.event.MxRemoteEventListener")) });
      $method_setOutputPrintWriter_15 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("setOutputPrintWriter", new Class[] { class$java$io$PrintWriter != null ? class$java$io$PrintWriter : (class$java$io$PrintWriter = classForName("java.io.PrintWriter")) });
      $method_showTheMibList_16 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("showTheMibList", new Class[0]);
      $method_showTheTrapList_17 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("showTheTrapList", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")) });
      $method_updateAlert_18 = (class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = classForName("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("updateAlert", new Class[] { class$com$hp$mx$core$alertmanager$AlertObject != null ? class$com$hp$mx$core$alertmanager$AlertObject : (class$com$hp$mx$core$alertmanager$AlertObject = classForName("com.hp.mx.core.alertmanager.AlertObject")) });
    }
    catch (NoSuchMethodException e)
    {
      // Turns the checked NoSuchMethodException into an Error, which a static initializer may
      // throw; once initialization has failed, the JVM answers any later use of the class with
      // NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
  
  /**
   * The RemoteRef carries the connection to the server object and becomes the inherited ref field
   * that every method below invokes through.
   */
  public AlertControllerImpl_Stub(RemoteRef remoteRef)
  {
    super(remoteRef);
  }
  
  public void addAlertType(MxTransaction transaction, AlertTypeObject alertType)
    throws DuplicateAlertTypeException, MxInvalidTransactionException, MxObjectPersistenceException, ClassNotFoundException, RemoteException
  {
    try
    {
      // invoke marshals both arguments in this order; the catch clauses below run from most to
      // least specific, and the final Exception clause must stay last or it would shadow the
      // others.
      this.ref.invoke(this, $method_addAlertType_0, new Object[] { transaction, alertType }, -3256708849758844648L);
    }
    catch (RuntimeException e)
    {
      // Unchecked exceptions raised by the server method or by the call machinery reach the caller
      // unwrapped.
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (DuplicateAlertTypeException e)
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
    catch (ClassNotFoundException e)
    {
      // ClassNotFoundException is in the throws clause, so it is passed through as is and not
      // treated as unexpected.
      throw e;
    }
    catch (Exception e)
    {
      // Only checked exceptions missing from the throws clause get here; since UnexpectedException
      // is a RemoteException, a caller that handles RemoteException also sees these, with the
      // original kept as the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void addListener(MxRemoteEventListener listener)
    throws RemoteException
  {
    try
    {
      // The listener is the only argument; the same invoke path is used whatever the listener's
      // class is.
      this.ref.invoke(this, $method_addListener_1, new Object[] { listener }, -3990389701516753315L);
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
   * Converts the checked ClassNotFoundException into NoClassDefFoundError, keeping its message, so
   * the lookup can sit inside the field-assignment expressions of the static initializer without a
   * try block for each one.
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
  
  public void clearListOfEvents(MxTransaction transaction, List events)
    throws MxInvalidTransactionException, RemoteException
  {
    try
    {
      // The events list is marshalled into the call along with the transaction; the server works
      // on what it receives.
      this.ref.invoke(this, $method_clearListOfEvents_2, new Object[] { transaction, events }, 5793071212789509323L);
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
      // The only declared checked exception besides RemoteException, so it is rethrown rather than
      // wrapped.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public AlertObject getAlert(int alertId)
    throws UndefinedAlertException, RemoteException
  {
    try
    {
      // The int is boxed because invoke takes an Object array; on the server it is unboxed again
      // to match the Integer.TYPE parameter used in the lookup.
      Object result = this.ref.invoke(this, $method_getAlert_3, new Object[] { new Integer(alertId) }, 3410062731665213147L);
      // A null result gives back null; a result of another type raises ClassCastException, which
      // is still inside the try and leaves through the RuntimeException clause.
      return (AlertObject)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (UndefinedAlertException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public AlertTypeObject getAlertType(int alertTypeId)
    throws UndefinedAlertTypeException, RemoteException
  {
    try
    {
      // Boxed the same way as in getAlert, here for the alert type id.
      Object result = this.ref.invoke(this, $method_getAlertType_4, new Object[] { new Integer(alertTypeId) }, -8837601729088998644L);
      return (AlertTypeObject)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (UndefinedAlertTypeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public Vector getListProcessResults()
    throws RemoteException
  {
    try
    {
      // For a no-argument operation, null is passed as the parameter array instead of an empty
      // array.
      Object result = this.ref.invoke(this, $method_getListProcessResults_5, null, -4361926771828824564L);
      // The Vector arrives as a deserialized copy, so changing it on the client does not touch the
      // server's data.
      return (Vector)result;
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
  
  public boolean getLock()
    throws RemoteException
  {
    try
    {
      // This stub only forwards the call; it keeps no record of whether the lock was obtained.
      Object result = this.ref.invoke(this, $method_getLock_6, null, -5915056453982005004L);
      // A primitive boolean comes back boxed as Boolean; a null result would throw
      // NullPointerException here, which the RuntimeException clause rethrows.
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public String getResultString()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getResultString_7, null, 7104592451948617053L);
      // A null String result is returned as null without any check.
      return (String)result;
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
  
  public boolean importCfg(String firstArg, String secondArg)
    throws RemoteException
  {
    try
    {
      // The two Strings are sent in declaration order; swapping them changes which server
      // parameter each one fills.
      Object result = this.ref.invoke(this, $method_importCfg_8, new Object[] { firstArg, secondArg }, -3107772850121438225L);
      // The server's boolean result is unboxed the same way as in getLock.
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void modifyAlertType(MxTransaction transaction, AlertTypeObject alertType)
    throws UndefinedAlertTypeException, MxInvalidTransactionException, MxObjectPersistenceException, ClassNotFoundException, RemoteException
  {
    try
    {
      // Same call shape as addAlertType, except that UndefinedAlertTypeException takes the place
      // of DuplicateAlertTypeException among the passed-through exceptions.
      this.ref.invoke(this, $method_modifyAlertType_9, new Object[] { transaction, alertType }, -5262189816630758203L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (UndefinedAlertTypeException e)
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
    catch (ClassNotFoundException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public boolean performDelete(String target)
    throws RemoteException
  {
    try
    {
      // The single String target is the only argument; the boolean reply is unboxed below.
      Object result = this.ref.invoke(this, $method_performDelete_10, new Object[] { target }, 866654159157360507L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public boolean processCfgFileList(String firstArg, String secondArg)
    throws RemoteException
  {
    try
    {
      // Uses the same parameter signature as importCfg but a different Method and hash, so the
      // server dispatches to processCfgFileList.
      Object result = this.ref.invoke(this, $method_processCfgFileList_11, new Object[] { firstArg, secondArg }, 2086971355858117014L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public boolean releaseLock()
    throws RemoteException
  {
    try
    {
      // Does not depend on any client-side state from an earlier getLock call; the server alone
      // decides the result.
      Object result = this.ref.invoke(this, $method_releaseLock_12, null, 4076752956052584925L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void removeAlertType(MxTransaction transaction, MxObjectID objectId)
    throws AlertPersistenceException, InvalidAlertTypeNameException, UndefinedAlertTypeException, MxInvalidTransactionException, MxInvalidOperationException, MxPersistentDataException, RemoteException
  {
    try
    {
      // The transaction and object id are sent as a pair; six distinct checked exceptions may come
      // back and each is rethrown with its own type.
      this.ref.invoke(this, $method_removeAlertType_13, new Object[] { transaction, objectId }, -7635446148691540654L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (AlertPersistenceException e)
    {
      throw e;
    }
    catch (InvalidAlertTypeNameException e)
    {
      throw e;
    }
    catch (UndefinedAlertTypeException e)
    {
      throw e;
    }
    catch (MxInvalidTransactionException e)
    {
      throw e;
    }
    catch (MxInvalidOperationException e)
    {
      throw e;
    }
    catch (MxPersistentDataException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any checked exception outside the seven types declared by removeAlertType is wrapped here.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void removeListener(MxRemoteEventListener listener)
    throws RemoteException
  {
    try
    {
      // Mirrors addListener, with its own Method and hash.
      this.ref.invoke(this, $method_removeListener_14, new Object[] { listener }, 2909321251539056444L);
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
  
  public void setOutputPrintWriter(PrintWriter writer)
    throws RemoteException
  {
    try
    {
      // The writer is marshalled as the only argument, the same way as any other parameter.
      this.ref.invoke(this, $method_setOutputPrintWriter_15, new Object[] { writer }, 7900500954039323293L);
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
  
  public Vector showTheMibList()
    throws RemoteException
  {
    try
    {
      // No arguments are sent; the reply is cast to Vector below.
      Object result = this.ref.invoke(this, $method_showTheMibList_16, null, -6066660190423678197L);
      return (Vector)result;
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
  
  public Vector showTheTrapList(String mibName)
    throws RemoteException
  {
    try
    {
      // mibName is forwarded unchanged; a null value is sent as null.
      Object result = this.ref.invoke(this, $method_showTheTrapList_17, new Object[] { mibName }, -3858450685430205537L);
      return (Vector)result;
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
  
  public void updateAlert(AlertObject alert)
    throws AlertPersistenceException, UndefinedAlertException, RemoteException
  {
    try
    {
      // Nothing is returned; success means the call finished without one of the exceptions below.
      this.ref.invoke(this, $method_updateAlert_18, new Object[] { alert }, -3148994854273205539L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (AlertPersistenceException e)
    {
      throw e;
    }
    catch (UndefinedAlertException e)
    {
      // Together with AlertPersistenceException, these are the only checked server exceptions
      // passed through unchanged; any other is wrapped below.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
