/*
 * Exports the controller over RMI. The constructor, through UnicastRemoteObject, exports this
 * object and fetches the shared DcController; each remote method then passes its arguments to that
 * instance unchanged. Every instance reaches the same singleton, so the deleted and abandoned
 * lists are shared by all of them.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DcMessage;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.detached.DcResults;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * RMI server object that delegates to the default DcController.
 */
public class DcControllerImpl extends UnicastRemoteObject implements DcControllerIfc {

  private DcController myController = null;

private DcResults dcResults = null;
  private static final String DBG = "DcROManager";
  public static DebugSubsystem dbg = DcGlobals.roDebug;
    
  /**
   * Constructs a new DcControllerImpl.
   * 
   * @throws RemoteException if the object cannot be exported.
   */
  public DcControllerImpl() throws RemoteException {
    // Fetched once here, and every later call goes to this same instance.
    myController = DcController.getDefaultController();
  }

 

  /**
   * Delegates to the controller.
	 * @see com.hp.mx.core.tools.datacollection.rmi.DcControllerIfc#startDataCollection(com.hp.mx.core.tools.datacollection.rmi.DcTransaction, com.hp.mx.core.tools.datacollection.detached.DcParameters)
   */
  public void startDataCollection(DcTransaction transaction, DcParameters dcp) throws RemoteException,
                                                   DcInvalidTransactionException {
    myController.startDataCollection(transaction, dcp);
  }
  
  /**
   * Declares no checked exceptions, which still satisfies the interface; the controller method it
   * calls throws none either.
   */
  public void setNodeDeleted(DcTransaction transaction, String devName) {

    myController.setNodeDeleted(transaction, devName);
  }
  
  public void sendMessageToCollector(DcTransaction transaction, DcMessage message) {

    // The message is passed whole; the controller reads only its text.
    myController.sendMessageToCollector(transaction, message);
  }

  /**
   * Delegates to the controller.
   */
  public void addListener(MxRemoteEventListener listener) throws RemoteException {
    myController.addListener(listener);
  }
  
  /**
   * Delegates to the controller.
   */
  public void removeListener(MxRemoteEventListener listener) throws RemoteException {
      myController.removeListener(listener);
  }

}
