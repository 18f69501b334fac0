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

import java.rmi.RemoteException;

/**
 * Verity Metricks Manager Central Alert Controller Remote Skeleton
 */
public class AlertControllerImpl extends java.rmi.server.UnicastRemoteObject
                                 implements AlertControllerIfc {

    /*
     * Reference to the real Alert Controller used as 
     * an object factory for all server allocated stateful calls.
     */
    private AlertController myController;
    
    
    
    /**
     * Constructor for the Alert Controller remote skeleton
     */
    public AlertControllerImpl()
        throws MxObjectPersistenceException, java.rmi.RemoteException {
            // UnicastRemoteObject's constructor exports this object on an anonymous port. Once it
            // returns, remote calls can arrive even though myController is still null, so the
            // controller must not be used until the next line has run.
            super();
            // Every instance of this skeleton delegates to the same default controller, so the
            // server-side state behind the import and result methods is shared by all clients.
            myController = AlertController.getDefaultController();
    }

    /**
     * Add a new Alert type to the persistent store.
     * @param alertType the Alert Type to add.
     * @exception DuplicateAlertTypeException thrown if the alertType
     * already exists in the persistent store.
     */
    public void addAlertType(MxTransaction transaction, AlertTypeObject alertType)
        
        throws ClassNotFoundException,
               DuplicateAlertTypeException,
               MxObjectPersistenceException,
               MxInvalidTransactionException,
               java.rmi.RemoteException {
        // Passes the caller's transaction through unchanged. Whether the add is committed or
        // rolled back is decided by the controller and the owner of the transaction, not by this
        // skeleton.
        myController.addAlertType(transaction,alertType);  
    }
    
    /**
     * Modify the specified Alert type in the persistent store.
     * @param alertType the AlertType to modify.
     * @exception UndefinedAlertTypeException thrown if alertType does not
     * already exist in the persistent store.
     */
    public void modifyAlertType(MxTransaction transaction, AlertTypeObject alertType)
        
        throws ClassNotFoundException,
               UndefinedAlertTypeException,
               MxObjectPersistenceException,
               MxInvalidTransactionException,
               java.rmi.RemoteException {
        myController.modifyAlertType(transaction,alertType);
    }
    
    
    /**
     * This method has no javadoc. It clears the alerts whose IDs are in the list, as part of the
     * caller's transaction.
     */
    public void clearListOfEvents(MxTransaction transaction, java.util.List listOfNoticeIds) 
    
      throws java.rmi.RemoteException,
           MxInvalidTransactionException{
           
          myController.clearListOfEvents(transaction,listOfNoticeIds);
      }
      
      
    /**
     * remove the alert type object with the given alertTypeId from the persistent store
     *
     * @param transaction the transaction object for persistence
     * @param alertTypeId
     */
    public void removeAlertType(MxTransaction transaction, MxObjectID alertTypeId)
        
        throws UndefinedAlertTypeException,
               AlertPersistenceException,
               InvalidAlertTypeNameException,
               MxPersistentDataException,
               MxInvalidOperationException,
               MxInvalidTransactionException,
               RemoteException {
        myController.removeAlertType(transaction,alertTypeId);
    }

    /**
     * Adds a new listener to the list of listeners to be notified for Alert events.
     * <p>
     * @param listener the <code>MxRemoteEventListener</code> to add to the list.
     */
    public void addListener(MxRemoteEventListener listener) 
            throws java.rmi.RemoteException {
            // Listeners are registered on the shared default controller, so they receive events
            // caused by every client, not only by the client that registered them.
            myController.addListener(listener);
    }

    /**
     * Removes a listener from the list.
     *
     * @param listener the <code>MxRemoteEventListener</code> to remove from the list.
     */
    public void removeListener(MxRemoteEventListener listener)
            throws java.rmi.RemoteException {
            myController.removeListener(listener);
    }

  /**
   * Unlike the other methods, this one calls a static method on AlertController instead of going
   * through myController. The lock therefore belongs to the class, not to one controller instance.
   * It omits the RemoteException clause that the interface declares, which Java permits for an
   * overriding method.
   */
  public boolean getLock() {
     return AlertController.getLock() ;  }
     /**
      * Releases the same class-wide lock that getLock takes. The boolean result is passed through
      * from AlertController unchanged.
      */
     public boolean releaseLock() { return AlertController.releaseLock() ; }


  public boolean importCfg(java.lang.String cfg, String trapHandler) throws java.rmi.RemoteException {
          return myController.importCfg(cfg, trapHandler)  ;           }

    public boolean performDelete(String mibFile) throws java.rmi.RemoteException {
          return myController.performDelete(mibFile)  ;                              }

    public java.util.Vector showTheTrapList(String mib) throws java.rmi.RemoteException {
              return myController.showTheTrapList(mib)  ; }

    public boolean processCfgFileList(java.lang.String fileName, String trapHandler) throws java.rmi.RemoteException {
              return myController.processCfgFileList(fileName, trapHandler)  ; }

    public java.util.Vector showTheMibList() throws java.rmi.RemoteException {
              return myController.showTheMibList()  ;           }

    /**
     * Stores the writer on the shared default controller. A later call from any client replaces it
     * for every client.
     */
    public void setOutputPrintWriter(java.io.PrintWriter out) throws java.rmi.RemoteException {
          myController.setOutputPrintWriter(out)  ;          }
    /**
     * Reads a result from the shared controller, so it is only meaningful if no other client has
     * started an operation since this caller's import or delete. Use getLock and releaseLock
     * around the sequence to keep it consistent.
     */
    public java.lang.String getResultString() throws java.rmi.RemoteException {
              return myController.getResultString()  ;         }
    public java.util.Vector getListProcessResults() throws java.rmi.RemoteException {
              return myController.getListProcessResults()  ;           }

    /**
     * @param alertTypeInt
     * @return     an AlertTypeObject value
     */
    public AlertTypeObject getAlertType(int alertTypeInt) throws java.rmi.RemoteException, UndefinedAlertTypeException {
        // Looks the alert type up by its int value, not by MxObjectID. This skeleton does no range
        // check, so any value is passed straight to the controller.
        return myController.getAlertType(alertTypeInt);
    }
    
    /* (non-Javadoc)
     * @see com.hp.mx.core.controllers.AlertControllerIfc#getAlert(int)
     */
    public AlertObject getAlert(int alertId) throws java.rmi.RemoteException, UndefinedAlertException {
        return myController.getAlert(alertId);
    }
    
    public void updateAlert(AlertObject alert) throws java.rmi.RemoteException, UndefinedAlertException, AlertPersistenceException {
        myController.updateAlert(alert);
    }
}
