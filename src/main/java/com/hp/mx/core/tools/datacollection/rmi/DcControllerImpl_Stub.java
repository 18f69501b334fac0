/*
 * Client-side proxy for DcControllerIfc. Each method packs its arguments into an Object array and
 * passes them, with a reflected Method and a fixed long, to the RemoteRef given to the
 * constructor, which carries out the remote call. All methods return void, so the invoke result is
 * discarded. Runtime exceptions, remote exceptions and, where the interface declares it,
 * DcInvalidTransactionException pass through unchanged; any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.hp.mx.core.tools.datacollection.rmi;

/**
 * RMI stub for DcControllerImpl.
 */
public final class DcControllerImpl_Stub extends java.rmi.server.RemoteStub implements DcControllerIfc, java.rmi.Remote {
  /**
   * Stubs are passed between JVMs in serialized form, so this id must stay stable for both sides
   * to accept the class.
   */
  private static final long serialVersionUID = 2;
  
  /**
   * Method objects are looked up once in the static block and reused on every call. addListener
   * and removeListener come from DxControllerIfc, the rest from DcControllerIfc.
   */
  private static java.lang.reflect.Method $method_addListener_0;
  private static java.lang.reflect.Method $method_removeListener_1;
  private static java.lang.reflect.Method $method_sendMessageToCollector_2;
  private static java.lang.reflect.Method $method_setNodeDeleted_3;
  private static java.lang.reflect.Method $method_startDataCollection_4;
  
  static {
    try {
      // Lookups use exact parameter types. If any signature changes, the lookup fails and class
      // initialization throws NoSuchMethodError, so the stub cannot be loaded at all.
      $method_addListener_0 = DxControllerIfc.class.getMethod("addListener", new java.lang.Class[] {com.hp.mx.core.event.MxRemoteEventListener.class});
      $method_removeListener_1 = DxControllerIfc.class.getMethod("removeListener", new java.lang.Class[] {com.hp.mx.core.event.MxRemoteEventListener.class});
      $method_sendMessageToCollector_2 = DcControllerIfc.class.getMethod("sendMessageToCollector", new java.lang.Class[] {com.hp.mx.core.tools.datacollection.rmi.DcTransaction.class, com.hp.mx.core.tools.datacollection.detached.DcMessage.class});
      $method_setNodeDeleted_3 = DcControllerIfc.class.getMethod("setNodeDeleted", new java.lang.Class[] {com.hp.mx.core.tools.datacollection.rmi.DcTransaction.class, java.lang.String.class});
      $method_startDataCollection_4 = DcControllerIfc.class.getMethod("startDataCollection", new java.lang.Class[] {com.hp.mx.core.tools.datacollection.rmi.DcTransaction.class, com.hp.mx.core.tools.datacollection.detached.DcParameters.class});
    } catch (java.lang.NoSuchMethodException e) {
      throw new java.lang.NoSuchMethodError(
        "stub class initialization failed");
    }
  }

  // constructors
  public DcControllerImpl_Stub(java.rmi.server.RemoteRef ref) {
    // RemoteStub keeps the reference as the protected field ref, which every method below uses.
    super(ref);
  }

  // methods from remote interfaces

  // implementation of addListener(MxRemoteEventListener)
  public void addListener(com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1)
    throws java.rmi.RemoteException
  {
    try {
      // The long is the per-method hash that RemoteRef.invoke takes to identify the call; each
      // method here passes its own value.
      ref.invoke(this, $method_addListener_0, new java.lang.Object[] {$param_MxRemoteEventListener_1}, -3990389701516753315L);
    } catch (java.lang.RuntimeException e) {
      // Unchecked exceptions, including those raised on the server side, reach the caller as they
      // are.
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      // Other checked exceptions cannot be declared here, so they are wrapped with the original
      // kept as the cause.
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of removeListener(MxRemoteEventListener)
  public void removeListener(com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1)
    throws java.rmi.RemoteException
  {
    try {
      ref.invoke(this, $method_removeListener_1, new java.lang.Object[] {$param_MxRemoteEventListener_1}, 2909321251539056444L);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of sendMessageToCollector(DcTransaction, DcMessage)
  public void sendMessageToCollector(com.hp.mx.core.tools.datacollection.rmi.DcTransaction $param_DcTransaction_1, com.hp.mx.core.tools.datacollection.detached.DcMessage $param_DcMessage_2)
    throws com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException, java.rmi.RemoteException
  {
    try {
      // The arguments go in the same order as the interface declares them.
      ref.invoke(this, $method_sendMessageToCollector_2, new java.lang.Object[] {$param_DcTransaction_1, $param_DcMessage_2}, 5653575415171639028L);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException e) {
      // The interface declares this exception, so it passes through unwrapped. This catch must
      // come before the general Exception catch, which would otherwise wrap it.
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of setNodeDeleted(DcTransaction, String)
  public void setNodeDeleted(com.hp.mx.core.tools.datacollection.rmi.DcTransaction $param_DcTransaction_1, java.lang.String $param_String_2)
    throws com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException, java.rmi.RemoteException
  {
    try {
      ref.invoke(this, $method_setNodeDeleted_3, new java.lang.Object[] {$param_DcTransaction_1, $param_String_2}, -1007185075895850062L);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  // implementation of startDataCollection(DcTransaction, DcParameters)
  public void startDataCollection(com.hp.mx.core.tools.datacollection.rmi.DcTransaction $param_DcTransaction_1, com.hp.mx.core.tools.datacollection.detached.DcParameters $param_DcParameters_2)
    throws com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException, java.rmi.RemoteException
  {
    try {
      // The DcParameters object is sent as an argument of the remote call and handed to the
      // server's startDataCollection.
      ref.invoke(this, $method_startDataCollection_4, new java.lang.Object[] {$param_DcTransaction_1, $param_DcParameters_2}, 4798767515023049256L);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException e) {
      // Passes through unwrapped, as declared by the interface, so callers can catch it directly.
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

}
