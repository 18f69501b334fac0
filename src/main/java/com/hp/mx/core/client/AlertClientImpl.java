/*
 * Implements AlertClient by forwarding each call to one method of an AlertControllerIfc, bracketed
 * by DEBUG.enter and DEBUG.exit with the method's name. Adding, modifying and removing alert types
 * and clearing events first take mySession.nextTransaction() and pass it as the first argument;
 * the lock, configuration, MIB, lookup and updateAlert calls pass no transaction. In every method
 * a RemoteException from the controller is logged and replaced by MxSessionClosedException, while
 * the controller's checked exceptions reach the caller unchanged. Both the session and the
 * controller come from the constructor.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.DuplicateAlertTypeException;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

/*
	Client implementation that forwards alert calls to the alert controller.
 */

public class AlertClientImpl extends MxClientImpl implements AlertClient {
	private static final String TRACER_NAME = "AlertClientImpl";

	/**
	 * a convenience reference to the controller for cast
	 * 
	 */
	protected AlertControllerIfc myController = null;

	/**
	 * The user session for this client
	 * 
	 */
	protected MxSessionClientImpl mySession = null;

	/**
	 * Static, so all instances share one debug channel; each method tells its calls apart through
	 * the METHOD_NAME it passes to enter and exit.
	 */
	private static DebugSubsystem DEBUG = new DebugSubsystem(
			AlertClientImpl.class);

	/**
	 * The client implementation for the Alert controller.
	 * 
	 */
	public AlertClientImpl(MxSessionClientImpl sessionManager,
			AlertControllerIfc alertController) {
		// The base class also receives the controller; myController keeps it under the alert
		// interface so the calls below need no cast.
		super(alertController);

		// The same string is given to enter and exit so the trace pairs match.
		final String METHOD_NAME = "AlertClientImpl(MxSessionManager,AlertControllerIfc)";
		DEBUG.enter(METHOD_NAME);

		// Used only by the methods that need a transaction; if it is null, those calls fail with a
		// NullPointerException, while the rest still work.
		mySession = sessionManager;
		myController = alertController;

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Add a new AlertType given a definition.
	 *
	 * @see AlertClient#addAlertType(AlertTypeObject)
	 */
	public void addAlertType(AlertTypeObject alertType)
	    throws ClassNotFoundException, DuplicateAlertTypeException,
	    MxObjectPersistenceException, MxUndefinedUserException,
	    MxInvalidTransactionException, MxFailedAuthenticationException {
		final String METHOD_NAME = "addAlertType(alertTypeId)";
		DEBUG.enter(METHOD_NAME);
		try {
			// The transaction value is taken from the session inside the try, and only
			// RemoteException is caught, so the declared checked exceptions go straight to the
			// caller.
			myController.addAlertType(mySession.nextTransaction(), alertType);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			// Exit is logged before throwing so the trace stays balanced on the failure path too.
			DEBUG.exit(METHOD_NAME);
			// The RemoteException is only logged; it is not passed into the new exception.
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Clearing a list of events
	 *
	 * @param listOfNoticeIds the ids of the notices
	 *
	 * @see AlertClient#clearListOfEvents(List)
	 */
	public void clearListOfEvents(List listOfNoticeIds) throws MxFailedAuthenticationException, MxInvalidTransactionException {
		final String METHOD_NAME = "clearListOfEvents(List)";
		DEBUG.enter(METHOD_NAME);
		List retStatus = null;
		
		try {
			// The list of notice ids is passed on exactly as received, with the transaction first.
			myController.clearListOfEvents(mySession.nextTransaction(), listOfNoticeIds);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
	}

	public boolean getLock() {
		final String METHOD_NAME = "getLock";
		DEBUG.enter(METHOD_NAME);
		boolean result;
		try {
			// No transaction is passed here, unlike the alert-type changes.
			result=myController.getLock();
		} catch (RemoteException e) {
			// Prints to standard error in addition to the DEBUG log.
			e.printStackTrace();
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			// getLock declares no exceptions, so MxSessionClosedException must be unchecked for
			// this to compile.
			throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
		return result;
	}
	
	public boolean releaseLock() {
		final String METHOD_NAME = "releaseLock";
		DEBUG.enter(METHOD_NAME);
		boolean result;
		try {
			result=myController.releaseLock();
		} catch (RemoteException e) {
			e.printStackTrace();
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
		return result;
	}
	
	public void setOutputPrintWriter(PrintWriter p) {
		final String METHOD_NAME = "setOutputPrintWriter";
		DEBUG.enter(METHOD_NAME);
		try {
			// Returns nothing, so the only failure signal is the session-closed exception.
			myController.setOutputPrintWriter(p);
		} catch (RemoteException e) {
			e.printStackTrace();
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
	}
	
	public boolean importCfg(String cfg, String trapHandler) {
		final String METHOD_NAME = "importCfg";
		DEBUG.enter(METHOD_NAME);
		// The initial false is never returned: the try either assigns the controller's answer or
		// the catch throws.
		boolean mResult = false;
		try {
			mResult = myController.importCfg(cfg, trapHandler);
		} catch (RemoteException e) {
			e.printStackTrace();
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
		return mResult;
	}

	public boolean performDelete(String mibFile) {
		final String METHOD_NAME = "performDelete";
		DEBUG.enter(METHOD_NAME);
		// As in importCfg, the result is either the controller's answer or an exception is thrown.
		boolean mResult = false;
		try {
			mResult = myController.performDelete(mibFile);
		} catch (RemoteException e) {
			e.printStackTrace();
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
		return mResult;
	}

	public Vector showTheTrapList(String mib) {
		final String METHOD_NAME = "showTheTrapList";
		DEBUG.enter(METHOD_NAME);
		Vector v;
		try {
			// The Vector is returned as received from the controller, with no null check.
			v = myController.showTheTrapList(mib);
		} catch (RemoteException e) {
			e.printStackTrace();
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return v;
	}

  public boolean processCfgFileList(String fileName, String trapHandler) {
    final String METHOD_NAME = "processCfgFileList";
    DEBUG.enter(METHOD_NAME);
    boolean b;
    try {
      // The file name and trap handler are forwarded unchanged, and the boolean is the
      // controller's own answer.
      b = myController.processCfgFileList(fileName, trapHandler);
    } catch (RemoteException e) {
      e.printStackTrace();
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return b;
  }

  public Vector showTheMibList()  {
    final String METHOD_NAME = "showTheMibList";
    DEBUG.enter(METHOD_NAME);
    boolean mResult = false;
    Vector v;
    try {
      // The returned Vector is passed through exactly as the controller gives it.
      v = myController.showTheMibList();
    } catch (RemoteException e) {
      e.printStackTrace();
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);
    return v;
  }
	
  public String getResultString()  {
    final String METHOD_NAME = "getResultString";
    DEBUG.enter(METHOD_NAME);
    String s;
    try {
      // Takes no arguments, so the string reflects state on the controller side rather than
      // anything supplied here.
      s = myController.getResultString();
    } catch (RemoteException e) {
      e.printStackTrace();
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);
    return s;
  }
  
  public Vector getListProcessResults()  {
    final String METHOD_NAME = "getListProcessResults";
    DEBUG.enter(METHOD_NAME);
    Vector v;
    try {
      // Like getResultString, this reads a result held by the controller and passes the Vector
      // through unchanged.
      v = myController.getListProcessResults();
    } catch (RemoteException e) {
      e.printStackTrace();
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return v;
  }

	/**
	 * Modify an AlertType 
	 *
	 * @see AlertClient#modifyAlertType(AlertTypeObject)
	 */
	public void modifyAlertType(AlertTypeObject alertType)
			throws ClassNotFoundException, UndefinedAlertTypeException,
			MxObjectPersistenceException, MxInvalidTransactionException,
			MxUndefinedUserException, MxInvalidTransactionException,
			MxFailedAuthenticationException, MxUndefinedUserException,
			MxInvalidTransactionException, MxFailedAuthenticationException {
		final String METHOD_NAME = "modifyAlertType(alertTypeId)";
		DEBUG.enter(METHOD_NAME);
		try {
			// Each modification takes its own transaction value from the session before the
			// controller call.
			myController.modifyAlertType(mySession.nextTransaction(), alertType);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Remove an AlertType.
	 *
	 * @see AlertClient#removeAlertType(MxObjectID)
	 */
	public void removeAlertType(MxObjectID alertTypeId)
			throws UndefinedAlertTypeException,
			AlertPersistenceException,
			InvalidAlertTypeNameException, MxPersistentDataException,
			MxInvalidOperationException, MxInvalidTransactionException,
			MxUndefinedUserException, MxInvalidTransactionException,
			MxFailedAuthenticationException {

		final String METHOD_NAME = "removeAlertType(alertTypeId)";
		DEBUG.enter(METHOD_NAME);
		try {
			// The alert type is identified by its MxObjectID here, not by the int used in
			// getAlertType.
			myController.removeAlertType(mySession.nextTransaction(), alertTypeId);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Get AlertType object
	 *
	 * @see AlertClient#getAlertType(int)
	 */
	public AlertTypeObject getAlertType(int alertTypeInt) throws UndefinedAlertTypeException {
		final String METHOD_NAME = "getAlertType";
		DEBUG.enter(METHOD_NAME);
		AlertTypeObject a;
		try {
			// UndefinedAlertTypeException from the controller reaches the caller unchanged; only
			// RemoteException is converted.
			a = myController.getAlertType(alertTypeInt);
		} catch (RemoteException e) {
			e.printStackTrace();
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
		return a;
	}

	/**
	 * Get Alert object
	 *
	 * @see AlertClient#getAlert(int)
	 */
	public AlertObject getAlert(int alertId) throws UndefinedAlertException {
		final String METHOD_NAME = "getAlert";
		DEBUG.enter(METHOD_NAME);
		AlertObject a;
		try {
			// A missing alert surfaces as UndefinedAlertException from the controller, not as a
			// null result handled here.
			a = myController.getAlert(alertId);
		} catch (RemoteException e) {
			e.printStackTrace();
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
		return a;
	}
	
	/**
	 * Update Alert
	 *
	 * @see AlertClient#updateAlert(AlertObject)
	 */
	public void updateAlert(AlertObject alert) throws UndefinedAlertException, AlertPersistenceException {
		final String METHOD_NAME = "updateAlert";
		DEBUG.enter(METHOD_NAME);
		try {
			// Unlike the alert-type changes, the update is sent without a transaction from the
			// session.
			myController.updateAlert(alert);
		} catch (RemoteException e) {
			e.printStackTrace();
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}

		DEBUG.exit(METHOD_NAME);
		return;
	}

}
