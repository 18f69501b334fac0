/*
 * Declares the client contract for alert work: adding, modifying and removing alert types,
 * clearing a list of notices, a lock pair, importing and deleting trap configuration and MIB data,
 * and fetching and updating single alerts. It extends MxClient, and the checked exceptions on each
 * method are the failures a caller must handle.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.DuplicateAlertTypeException;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;
import java.util.Vector;

/**
 * The client interface for the mx.core Alert controller. Implementation is in
 * AlertClientImpl.
 * 
 * @see com.hp.mx.core.client.AlertClientImpl
 */
public interface AlertClient extends MxClient {

	
	/**
	 * Add a new AlertType.
	 *
	 * @param alertType the alert type to add
	 */
	public void addAlertType(AlertTypeObject alertType) throws ClassNotFoundException, DuplicateAlertTypeException,
	    MxObjectPersistenceException, MxUndefinedUserException, MxInvalidTransactionException, MxFailedAuthenticationException;

	/**
	 * Modify the AlertType supplied.
	 *
	 * @param alertType
	 *          the modified alert type.
	 */

	public void modifyAlertType(AlertTypeObject alertType) throws ClassNotFoundException, UndefinedAlertTypeException,
	    MxObjectPersistenceException, MxInvalidTransactionException, MxUndefinedUserException,
	    MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedUserException,
	    MxInvalidTransactionException, MxFailedAuthenticationException;

	/**
	 * Delete an AlertType.
	 *
	 * @param alertTypeId the id of the alert type
	 */
	public void removeAlertType(MxObjectID alertTypeId) throws UndefinedAlertTypeException, AlertPersistenceException,
	    InvalidAlertTypeNameException, MxPersistentDataException, MxInvalidOperationException, 
	    MxInvalidTransactionException, MxUndefinedUserException, MxInvalidTransactionException,
	    MxFailedAuthenticationException;

	/**
	 * Clear a list of notices.
	 *
	 * @param listOfNoticeIds the ids of the notices
	 */
	public void clearListOfEvents(List listOfNoticeIds) throws MxFailedAuthenticationException, MxInvalidTransactionException;

	/**
	 * Both lock methods take no arguments and declare no exceptions, so their outcome is reported
	 * only through the boolean result.
	 */
	public boolean getLock();
	public boolean releaseLock();
	/**
	 * The configuration and the trap handler name are passed together as two strings, and success
	 * comes back as a boolean.
	 */
	public boolean importCfg(String cfg, String trapHandler);
	public boolean performDelete(String mibFile);
	/**
	 * Lists come back as raw Vectors, so the element type is not fixed by this contract.
	 */
	public Vector showTheTrapList(String mib);
  public boolean processCfgFileList(String fileName, String trapHandler);
  public Vector showTheMibList();
  /**
   * These two getters take no arguments, so what they return is held on the implementing side
   * rather than built from the call.
   */
  public String getResultString();
  public Vector getListProcessResults();
  /**
   * Alert types are fetched here by an int, while removeAlertType identifies them by an
   * MxObjectID.
   */
  public AlertTypeObject getAlertType(int alertTypeInt) throws UndefinedAlertTypeException; 
  public AlertObject getAlert(int alertId) throws UndefinedAlertException;
  /**
   * Unlike the alert-type changes above, this declares no transaction or authentication
   * exceptions.
   */
  public void updateAlert(AlertObject alert) throws UndefinedAlertException, AlertPersistenceException;
  
}
