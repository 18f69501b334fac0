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
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

import java.rmi.RemoteException;

/**
 * Externally accessable interface to the Alert Controller
 */
public interface AlertControllerIfc extends MxControllerIfc {

    /**
     * Add a new Alert type to the persistent store.
     * @param alertType the AlertType to add.
     * @exception DuplicateAlertTypeException thrown if the alertType
     * already exists in the persistent store.
     */
    void addAlertType(MxTransaction transaction, AlertTypeObject alertType) throws ClassNotFoundException, DuplicateAlertTypeException, MxObjectPersistenceException,
    MxInvalidTransactionException, RemoteException;

    /**
     * Modify the specified Alert type in the persistent store.
     * @param alertType the AlertType to modify.
     * @exception UndefinedAlertTypeException thrown if alertType does not
     * already exist in the persistent store.
     */
    void modifyAlertType(MxTransaction transaction, AlertTypeObject alertType) throws
    ClassNotFoundException,
    UndefinedAlertTypeException,
    MxObjectPersistenceException,
    MxInvalidTransactionException,
    RemoteException;

    /**
     * remove the alert type object with the given alertTypeId from the persistent store
     *
     * @param transaction the transaction object for persistence
     * @param alertTypeId
     */
    void removeAlertType(MxTransaction transaction, MxObjectID alertTypeId) throws UndefinedAlertTypeException, AlertPersistenceException, InvalidAlertTypeNameException,
    MxPersistentDataException, MxInvalidOperationException, MxInvalidTransactionException, RemoteException;

    /**
     * clear the list of Alerts (events)
     */
    void clearListOfEvents(MxTransaction transaction, java.util.List listOfNoticeIds)
    throws RemoteException, MxInvalidTransactionException;

    /**
     * @return    a boolean value
     */
    boolean getLock() throws RemoteException;

    /**
     * @return    a boolean value
     */
    boolean releaseLock() throws RemoteException;

    /**
     * @param cfg  
     * @param trapHandler  
     * @return     a boolean value
     */
    boolean importCfg(java.lang.String cfg, String trapHandler) throws RemoteException;

    /**
     * @param mibFile  
     * @return     a boolean value
     */
    boolean performDelete(String mibFile) throws RemoteException;

    /**
     * @param mib  
     * @return     a java.util.Vector value
     */
    java.util.Vector showTheTrapList(String mib) throws RemoteException;

    /**
     * @param fileName  
     * @param trapHandler  
     * @return     a boolean value
     */
    boolean processCfgFileList(java.lang.String fileName, String trapHandler) throws RemoteException;

    /**
     * @return     a java.util.Vector value
     */
    java.util.Vector showTheMibList() throws RemoteException;

    /**
     * Sets the writer that the import and delete operations write their output to. The parameter
     * is declared as a java.io.PrintWriter, which is not Serializable, so over RMI a remote caller
     * cannot pass a real instance and the call fails during marshalling. Only a caller in the same
     * JVM, going through the implementation directly, can use it.
     */
    void setOutputPrintWriter(java.io.PrintWriter out) throws RemoteException;

    /**
     * @return     a java.lang.String value
     */
    java.lang.String getResultString() throws RemoteException;

    /**
     * @return     a java.util.Vector value
     */
    java.util.Vector getListProcessResults() throws RemoteException;

    /**
     * @param alertTypeInt  
     * @return     an AlertTypeObject value
     */
    AlertTypeObject getAlertType(int alertTypeInt) throws RemoteException, UndefinedAlertTypeException;

    /**
     * @param alertId  
     * @return     an AlertObject value
     */
    AlertObject getAlert(int alertId) throws RemoteException, UndefinedAlertException;

    /**
     * Writes a changed alert back to the store. It has no MxTransaction parameter, unlike the
     * alert type methods above, so a caller cannot fold this update into a larger transaction.
     */
    void updateAlert(AlertObject alert) throws RemoteException, UndefinedAlertException, AlertPersistenceException;
}
