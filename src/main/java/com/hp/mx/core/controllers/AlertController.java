package com.hp.mx.core.controllers;

import com.hp.mx.core.alertmanager.AlertManager;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeManager;
import com.hp.mx.core.alertmanager.AlertTypeName;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.DuplicateAlertTypeException;
import com.hp.mx.core.alertmanager.InvalidAlertException;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
* AlertController implements the Alert controller.  It uses the default AlertManager
* and the default AlertTypeManager.  It also performs security checks.
 */
public class AlertController extends MxController {

  /**
   * One debug channel shared by every instance; enter/exit pairs in the methods below write to it.
   */
  private static DebugSubsystem myDebug = new DebugSubsystem(AlertController.class);

   private AlertManager myAlertManager;
   private AlertTypeManager myAlertTypeManager;
   /**
    * Single shared instance, created lazily by getDefaultController and kept for the life of the
    * class.
    */
   private static AlertController ourController;
   /**
    * Static, so every caller of the MIB compiler methods below shares one shell and one output
    * writer.
    */
   private static MibCompilerShell mibCompilerShell;
  
  /**
   * True while no caller holds the global lock. getLock and releaseLock are the only writers.
   */
  private static boolean m_lockIsFree = true;
  
/**
 *
 * @throws  MxObjectPersistenceException Thrown if there is a problem with initializing the default alert manager
 */
  private AlertController() throws MxObjectPersistenceException {
    // The constructor is private, so getDefaultController is the only way to build one, and it
    // does so at most once.
    final String METHOD_NAME = "AlertController()";
    myDebug.enter(METHOD_NAME);

    myAlertManager = AlertManager.getDefaultManager();
    // Registers this controller with the alert manager so it gets that manager's callbacks. This
    // must happen before the instance is published through ourController.
    myAlertManager.addListener(this);
    myAlertTypeManager = AlertTypeManager.getDefaultManager();
    // The MIB compiler shell is created here, once, along with the singleton.
    mibCompilerShell = new MibCompilerShell();
    
    myDebug.exit(METHOD_NAME);
  }

//------------------------------------------
// GlobalLock
//------------------------------------------

    public static synchronized boolean getLock()
    {

        // A non-blocking try-lock. It returns false right away if the lock is held, and never
        // waits.
        if( m_lockIsFree == false)

            return false;

        // Because the method is synchronized, the test and this set form one step among callers of
        // getLock, so only one of them can see true.
        m_lockIsFree = false;

        return true;

    }

    public static synchronized boolean releaseLock()
    {

        // It returns false when the lock was already free. A true result means this call freed it.
        if( m_lockIsFree == true )

            return false;

        m_lockIsFree = true;

        return true;

    }


/**
 *
 * 
 * @return  a reference to the current alert controller
 * @throws  MxObjectPersistenceException Thrown if there is a problem with initializing the default alert controller
 */
  public static synchronized AlertController getDefaultController() throws MxObjectPersistenceException {
    // Lazy creation. The method is synchronized, so concurrent first callers still get the same
    // instance. Any MxObjectPersistenceException from the constructor reaches the caller, and
    // ourController stays null so the next call tries again.
    if (null == ourController) {
      ourController = new AlertController();
    }

    return ourController;
  }

  /**
   * Adds an alert type.  You must implement a notice handler descendant to use this call.
   *
   * @param anAlertType - a fully completed AlertTypeObject
   * @throws ClassNotFoundException
   * @throws DuplicateAlertTypeException
   * @throws MxObjectPersistenceException
   */
  public void addAlertType(AlertTypeObject anAlertType) throws ClassNotFoundException, 
                                                               DuplicateAlertTypeException, 
                                                               MxObjectPersistenceException {
 
    // This overload does no token or privilege check. Callers that need authorisation go through
    // the MxTransaction overload.
    DebugOutput.log(myDebug, 10, "Adding alert Type of " + anAlertType);
    try {
      // The handler class must load by name, implement NoticeHandlerInterface, and be instantiable
      // with a no-argument constructor. The type is stored only if all three hold.
      Class handlerClass = Class.forName(anAlertType.getHandlerClassName());
      if (!NoticeHandlerInterface.class.isAssignableFrom(handlerClass)) {
        // This exception is caught by the catch below and rethrown with the same text. Every
        // failure (missing class, wrong type, constructor failure) therefore reaches the caller as
        // one ClassNotFoundException.
        throw new ClassNotFoundException("Class " + anAlertType.getHandlerClassName() +
                                         " is not a class or is not derived from " + NoticeHandlerInterface.class.getName());
      }

      // The instance is thrown away. It is created only to prove the handler can be instantiated
      // before the type is saved.
      handlerClass.newInstance();
    } catch(Exception e) {
        throw new ClassNotFoundException("Class " + anAlertType.getHandlerClassName()+ " is not a class or is not derived from " + NoticeHandlerInterface.class.getName());
    }
    // Reached only when the handler check passed. A duplicate type surfaces here as
    // DuplicateAlertTypeException.
    myAlertTypeManager.add(anAlertType);
  }



  /**
   * Adds an new alert type to the database.
   * @param aToken a valid token
   * @param anAlertType - a fully completed AlertTypeObject
   * @throws MxInvalidTransactionException Thrown if the token is not valid
   * @throws ClassNotFoundException Thrown if the class in the alert type does not exist or the supplied class
   *                                is not derived from NoticeHandlerInterface
   */
  public void addAlertType(MxTransaction aToken, AlertTypeObject anAlertType) throws ClassNotFoundException, 
  																				   DuplicateAlertTypeException, 
  																				   MxObjectPersistenceException, 
  																				   MxInvalidTransactionException {
 
    // Verification comes first, so a bad token or missing EVENT_MODIFICATION privilege stops the
    // call before the alert type is touched.
    mySessionManager.verifyTransaction(aToken, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE);
  
    // A missing locale is filled from the caller's session. This changes the object that was
    // passed in.
    if (anAlertType.getLocale() == null) {
    	anAlertType.setLocale(aToken.getLocale());
    }
  
    addAlertType(anAlertType);
  }

  /**
   * Clears the events specified in the passed list.
   * 
   * @param  aToken A valid user token
   * @param  anEventList List of noticeIds of events to be cleared
   * 
   */
  public void clearListOfEvents(MxTransaction aToken, List anEventList) throws MxInvalidTransactionException {

		final String METHOD_NAME = "clearListOfEvents(MxTransaction, List)";
		myDebug.enter(METHOD_NAME);

		// make sure a list has been supplied
		assert anEventList != null;

		// The privilege is checked once for the whole list. There is no per-alert privilege-level
		// check, unlike removeAlert and updateAlert with a token.
		mySessionManager.verifyTransaction(aToken, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE);

		// Only Integer entries are treated as notice ids; anything else is skipped.
	  Iterator iter = anEventList.iterator();
	  // Holds the id of the entry being processed, so the catch blocks can name it in their log
	  // lines.
	  Integer eventID = null; 
	  AlertState clearedState = AlertState.CLEARED;
	  
	  while (iter.hasNext()) {
		  
		  Object o = iter.next();
		  
		  // Entries of other types, including nulls, are skipped without any message.
		  if (o instanceof Integer) {
			  
			  eventID = (Integer) o;

			  AlertObject e = null; 
			  
			  try {

				  if (eventID != null) {

					  e = getAlert(eventID.intValue());
					  // Alerts already in the CLEARED state are not rewritten, so repeating the
					  // same list does no extra database writes.
					  if (e != null && e.getState() != clearedState.getEventStateId()) {
						  
						  // The state is compared and set by numeric state id, not by the
						  // AlertState object.
						  e.setState(clearedState.getEventStateId());
						  updateAlert(e);
					  }					  

				  } 

			  } catch (UndefinedAlertException ue) {
				  
				  if (eventID != null) {
					  // A missing alert is logged and skipped. The loop goes on with the next id,
					  // so one bad id does not stop the rest of the list from being cleared.
					  myDebug.log(5, "unable to clear alert with noticeId of" + eventID.intValue() + "the alert does not exist" );
				  } else {
					  myDebug.log(5, "unable to clear alert, the alert does not exist" );					  
				  }

				  myDebug.exception(ue);
				  myDebug.exit(METHOD_NAME);					  
			  } catch (AlertPersistenceException ae) {

				  // A persistence failure on one alert is also only logged. Callers get no sign of
				  // which ids were not cleared.
				  if (eventID != null) {
					  myDebug.log(5, "unable to clear alert with noticeId of" + eventID.intValue() );
				  } else {
					  myDebug.log(5, "unable to clear alert");					  
				  }

				  myDebug.exception(ae);
				  myDebug.exit(METHOD_NAME);					  
			  } 
		  }

		}
		myDebug.exit(METHOD_NAME);
  }
  
  /**
   * Modifies an alert type in the database.
   * @param anAlertType a valid AlertTypeObject
   * @throws AlertPersistenceException
   * @throws ClassNotFoundException  Thrown if the class in the alert type does not exist or the supplied class 
   *                                 is not derived from NoticeHandlerInterface
   */
  public void modifyAlertType(AlertTypeObject anAlertType) throws ClassNotFoundException, 
                                                                  UndefinedAlertTypeException, 
                                                                  AlertPersistenceException {

    // This overload does no token or privilege check. The handler validation matches addAlertType,
    // and every failure becomes ClassNotFoundException.
    DebugOutput.log(myDebug, 10, "modifying alert Type of " + anAlertType);
    try {
      Class handlerClass = Class.forName(anAlertType.getHandlerClassName());
      if (!NoticeHandlerInterface.class.isAssignableFrom(handlerClass)) {
        throw new ClassNotFoundException("Class " + anAlertType.getHandlerClassName() +
                                         " is not a class or is not derived from " + "com.hp.mx.portal.alerts.handlers.NoticeHandler");
      }

      handlerClass.newInstance();
    } catch(Exception e) {
        throw new ClassNotFoundException("Class " + anAlertType.getHandlerClassName()+ " is not a class or is not derived from " + "com.hp.mx.portal.alerts.handlers.NoticeHandler");
    }
    // Runs only after the handler class has been confirmed to load, implement the interface and
    // instantiate.
    myAlertTypeManager.modify(anAlertType);
    
  }

  /**
   * Modifies an alert type in the database.
   * @param aToken
   * @param anAlertType
   * @throws AlertPersistenceException Thrown if an alert persistence exception has occured
   */
  public void modifyAlertType(MxTransaction aToken, AlertTypeObject anAlertType) throws ClassNotFoundException, 
  																						UndefinedAlertTypeException, 
  																						AlertPersistenceException, 
  																						MxInvalidTransactionException {

		final String METHOD_NAME = "modifyAlertType(MxTransaction, AlertTypeObject)";
		myDebug.enter(METHOD_NAME);

		// The log record is built before verification but filled and written only after the user
		// is known.
		MxLog         log;
		MxUser        user;

    // create the log object
    log = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_ALERT);

    // verify the validity of the token
    user = mySessionManager.verifyTransaction(aToken, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE);

  	AlertTypeObject storedType = getAlertType(anAlertType.getObjectID(), aToken.getLocale());
  	if (storedType.getPrivilegeLevel() != null && !user.hasPrivilege(storedType.getPrivilegeLevel())) {
		MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.UNAUTHORIZED_USER, user.getNameString());
		myDebug.exception(e);
		myDebug.exit(METHOD_NAME);
		throw e;
  	}

  	// A null privilege level on the type means the EVENT_MODIFICATION privilege checked above is
  	// enough. Otherwise the user must also hold the type's own privilege.
  	if (anAlertType.getPrivilegeLevel() != null) {
		boolean privilegedUser = user.hasPrivilege(anAlertType.getPrivilegeLevel());
		if (!privilegedUser) {
			// Thrown before anything is logged or modified, so a refused user leaves no audit
			// entry.
			MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.UNAUTHORIZED_USER, user.getNameString());
			myDebug.exception(e);
			myDebug.exit(METHOD_NAME);
			throw e;
		} 
	}
      
    log.setUser(user);
    log.setTransaction(aToken);
    // The audit entry is keyed by the type's object id, so the type passed in must already carry
    // one.
    log.setTypeName(anAlertType.getObjectID().logString());

    // Order matters: modify first, then write the success audit entry, then refresh the session. A
    // failure in modify skips the last two.
    try {

			// do the modify
			modifyAlertType(anAlertType);
        
			// log the successful result
			logSuccessfulResult(log, aToken);
    
			// refresh the session
			mySessionManager.updateSession(aToken);

    	} catch (MxUndefinedObjectException uoe) {
      // An undefined-object failure from the manager is logged as a failed result and turned into
      // UndefinedAlertTypeException for the caller.
      myDebug.log(5,"alert type not found " + anAlertType.getObjectID().logString());
      logFailedResult(log, aToken, uoe, METHOD_NAME);
      UndefinedAlertTypeException udAl = new UndefinedAlertTypeException(anAlertType.getObjectID().logString());
      throw udAl;
    } catch (AlertPersistenceException apEx) {
      // A persistence failure is logged as a failed result and rethrown unchanged.
      myDebug.log(5,"alert type not modified " + anAlertType.getObjectID().logString());
      logFailedResult(log, aToken, apEx, METHOD_NAME);
      myDebug.exception(apEx);
      myDebug.exit(METHOD_NAME);
      throw apEx;
    }

		myDebug.exit(METHOD_NAME);
  }
  
  /**
   * Removes an alert type from the database by its name.
   * @param anAlertType the String name of the alert type
   * @throws UndefinedAlertTypeException
   * @throws AlertPersistenceException
   * @throws InvalidAlertTypeNameException
   * @throws MxPersistentDataException
   * @throws MxInvalidOperationException
   */
  public void removeAlertType(String anAlertType) throws UndefinedAlertTypeException, 
                                                         AlertPersistenceException, 
                                                         InvalidAlertTypeNameException, 
                                                         MxPersistentDataException, 
                                                         MxInvalidOperationException{
    DebugOutput.log(myDebug, 10, "Removing alert type " + anAlertType);
    // Looks the type up by name with the English locale. An unknown or invalid name throws here,
    // before anything is removed.
    AlertTypeObject alertTypeToRemove = getAlertType(anAlertType);

    // remove all of the alerts of this alert type
    myAlertManager.removeAllAlertsForAlertType(alertTypeToRemove.getObjectID());

    try {
      // The alerts of this type are already gone by this point. If this call fails, they are not
      // restored.
      myAlertTypeManager.remove(alertTypeToRemove.getObjectID());
    } catch(MxUndefinedObjectException udobj) {
      // Translated so callers see an alert-type exception rather than the generic object one.
      myDebug.log(5,"alert type not found " + anAlertType);
      UndefinedAlertTypeException udAl = new UndefinedAlertTypeException(anAlertType);
      throw udAl;
    }
  }

  /**
   * Removes an alert type from the database by its objectId
   * @param aToken a valid token
   * @param anAlertTypeId the objectId of the alert type to remove
   * @throws UndefinedAlertTypeException
   * @throws AlertPersistenceException
   * @throws InvalidAlertTypeNameException
   * @throws MxPersistentDataException
   * @throws MxInvalidOperationException  Thrown if the operation is not valid
   * @throws MxInvalidTransactionException Thrown if the token is invalid
   */
  public void removeAlertType(MxTransaction aToken, MxObjectID anAlertTypeId) throws UndefinedAlertTypeException,
                                                 									 AlertPersistenceException,
                                                   								     InvalidAlertTypeNameException,
                                                   									 MxPersistentDataException,
                                                   									 MxInvalidOperationException,
                                                   									 MxInvalidTransactionException {

		final String METHOD_NAME = "removeAlertType(MxTransaction, MxObjectID)";
		myDebug.enter(METHOD_NAME);

		MxLog         log;
		MxUser        user;

    DebugOutput.log(myDebug, 10, "Removing alert type " + anAlertTypeId.logString());
    // The lookup happens before the token is verified and uses the token's locale. An unknown type
    // throws here, before any audit entry is written.
    AlertTypeObject alertTypeToRemove = getAlertType(anAlertTypeId, aToken.getLocale());
      
    // create the log object
    log = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_ALERT);

    // verify the validity of the token
    user = mySessionManager.verifyTransaction(aToken, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE);

	// Same rule as in modifyAlertType: the type's own privilege level, when set, is required on
	// top of EVENT_MODIFICATION.
	if (alertTypeToRemove.getPrivilegeLevel() != null) {
		boolean privilegedUser = user.hasPrivilege(alertTypeToRemove.getPrivilegeLevel());
		if (!privilegedUser) {
			MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.UNAUTHORIZED_USER, user.getNameString());
			myDebug.exception(e);
			myDebug.exit(METHOD_NAME);
			throw e;
		} 
	}
    
    log.setUser(user);
    log.setTransaction(aToken);
    log.setTypeName(alertTypeToRemove.getObjectID().logString());

    // Dependent alerts are removed first, and the type only afterwards. A failure here is audited
    // and rethrown, and the type is left in place.
    try {

	   	// remove all of the alerts of this alert type
		myAlertManager.removeAllAlertsForAlertType(alertTypeToRemove.getObjectID());

	} catch (AlertPersistenceException ex) {

		logFailedResult(log, aToken, ex, METHOD_NAME);
		myDebug.exception(ex);
		myDebug.exit(METHOD_NAME);
		throw ex;
    }

    // If this step fails, the alerts removed above stay removed. The failure is audited, and the
    // session is not refreshed.
    try {

		// remove the alert type
		myAlertTypeManager.remove(alertTypeToRemove.getObjectID());

		// log the successful result
		logSuccessfulResult(log, aToken);

		// update the session
		mySessionManager.updateSession(aToken);

    } catch(MxUndefinedObjectException uoe) {
		// Translated to UndefinedAlertTypeException, as in the name-based overload.
		myDebug.log(5,"alert type not found " + anAlertTypeId.logString());
		logFailedResult(log, aToken, uoe, METHOD_NAME);
		UndefinedAlertTypeException udAl = new UndefinedAlertTypeException(anAlertTypeId.logString());
		throw udAl;
    } catch (MxPersistentDataException pde) {
		myDebug.log(5,"alert type not removed " + anAlertTypeId.logString());
		logFailedResult(log, aToken, pde, METHOD_NAME);
		myDebug.exception(pde);
		myDebug.exit(METHOD_NAME);
		throw pde;
    } catch (MxInvalidOperationException ioe) {
		myDebug.log(5,"alert type not removed " + anAlertTypeId.logString());
		logFailedResult(log, aToken, ioe, METHOD_NAME);
		myDebug.exception(ioe);
		myDebug.exit(METHOD_NAME);
		throw ioe;
    }
    
    myDebug.exit(METHOD_NAME);	
  }
  /**
   * Gets an alert type by its type.  The default English locale is used
   * @param alertTypeInt a valid alert type in integer form
   * @throws  UndefinedAlertTypeException Thrown if the alert type does not exist or is not known
   * @return  the AlertTypeObject corresponding to the alertTypeInt parameter
   * @see     java.util.Locale
   */  
  public AlertTypeObject getAlertType(int alertTypeInt) throws UndefinedAlertTypeException {
    // A blank AlertTypeObject is used only to give the id its object class. The integer is the
    // type's key.
    MxObjectID alertTypeObjectId = new MxObjectID(new AlertTypeObject(), alertTypeInt);
    // Defaults to English. Use the Locale overload for the caller's language.
    return getAlertType(alertTypeObjectId, Locale.ENGLISH);
  }

  /**
   * Gets an alert type by its type.  The specified locale is used
   * @param alertTypeInt a valid alert type in integer form
   * @throws  UndefinedAlertTypeException Thrown if the alert type does not exist or is not known
   * @return  the AlertTypeObject corresponding to the alertTypeInt parameter
   * @see     java.util.Locale
   */
  public AlertTypeObject getAlertType(int alertTypeInt, Locale aLocale) throws UndefinedAlertTypeException {
    MxObjectID alertTypeObjectId = new MxObjectID(new AlertTypeObject(), alertTypeInt);
    return getAlertType(alertTypeObjectId, aLocale);
  }
  
  /**
   * Gets an alert type Object by its Name.  The Default English locale is used
   * @param eventType The name of the AlertTypeObject to return
   * @throws UndefinedAlertTypeException Thrown if the alert type does not exist or is not known
   * @return  the AlertTypeObject corresponding to the eventType parameter
   * @exception InvalidAlertTypeNameException
   */  
  public AlertTypeObject getAlertType(String eventType) throws UndefinedAlertTypeException,
                                                               InvalidAlertTypeNameException {
    // Builds the id from the type name. An invalid name throws InvalidAlertTypeNameException
    // before any lookup.
    MxObjectID alertTypeObjectId = new MxObjectID(new AlertTypeName(eventType));
    return getAlertType(alertTypeObjectId, Locale.ENGLISH);
  }
  /**
   * Gets an alert type by its name.  The specified locale is used
   * @param eventType The name of the AlertTypeObject to return
   * @throws  UndefinedAlertTypeException Thrown if the alert type does not exist or is not known
   * @return  the AlertTypeObject corresponding to the eventType parameter
   * @see     java.util.Locale
   */
  public AlertTypeObject getAlertType(String eventType, Locale aLocale) throws UndefinedAlertTypeException,
                                                                               InvalidAlertTypeNameException {
    MxObjectID alertTypeObjectId = new MxObjectID(new AlertTypeName(eventType));
    return getAlertType(alertTypeObjectId, aLocale);
  }

  /**
   * Gets an alert type by its objectId
   * @param alertTypeObjectId a valid object id for an alert type
   * @param aLocale
   * @return an Alerttypeobject corresponding to the id
   * @throws UndefinedAlertTypeException Thrown if the alert type is not defined
   */
  public AlertTypeObject getAlertType(MxObjectID alertTypeObjectId, Locale aLocale) throws UndefinedAlertTypeException {
    // Every getAlertType overload ends here. An unknown id throws UndefinedAlertTypeException.
    return myAlertTypeManager.getEventTypeById(alertTypeObjectId, aLocale);
  }
  
  /**
   * Gets an alert type by its objectId
   * @param aToken a valid token
   * @param alertTypeObjectId the id of the alert type
   * @return an instance of AlertTypeObject
   * @throws UndefinedAlertTypeException
   * @throws MxInvalidTransactionException Thrown if the token supplied is invalid
   */
  public AlertTypeObject getAlertType(MxTransaction aToken, MxObjectID alertTypeObjectId) throws UndefinedAlertTypeException, 
                               																	MxInvalidTransactionException {    
    // Even this read requires the EVENT_MODIFICATION privilege. The list methods below accept any
    // valid session.
    mySessionManager.verifyTransaction(aToken, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE);
    return myAlertTypeManager.getEventTypeById(alertTypeObjectId, aToken.getLocale());
  }

  /**
   * Returns a list of all of the current alert types
   * @param aToken a valid token
   * @throws MxInvalidTransactionException  Thrown if the transaction is invalid
   * @return a list
   */
	public List getAllAlertTypes(MxTransaction aToken) throws MxInvalidTransactionException {	
    // NO_RIGHTS: any valid token may list types. The list comes back in the session's locale.
    mySessionManager.verifyTransaction(aToken, MxSubjectPrivilege.NO_RIGHTS);
    return myAlertTypeManager.getAllAlertTypesList(aToken.getLocale());
  }    
    
  /**
   * Returns a list of all of the alert types using the passed locale
   *
   * @return   A List of all currently defined alert types
   */
	public List getAllAlertTypes(MxTransaction aToken, Locale curLocale) throws MxInvalidTransactionException {	
    mySessionManager.verifyTransaction(aToken, MxSubjectPrivilege.NO_RIGHTS);
    // Same check as above, but the caller picks the locale instead of the session.
    return myAlertTypeManager.getAllAlertTypesList(curLocale);
  }		

  /**
   * Adds a new alert
   * @param aType a valid alert type
   * @param aState a valid alert state
   * @param aSeverity a valid severity level for the alert
   * @param anEntity The device that is having the alert
   * @throws UndefinedAlertTypeException   Thrown if we try to create an alert for an unknown alert type
   * @throws InvalidAlertTypeNameException Thrown if we try to create an alert for an invalid alert type
   * @throws AlertPersistenceException  Thrown if we try to create an alert and a persistance error occurs
   * @return The id of the newly created alert
   */
  public int addNewAlert(String aType, AlertState aState, AlertSeverity aSeverity, MxNode anEntity ) throws UndefinedAlertTypeException,
                                                                                                            InvalidAlertTypeNameException,
                                                                                                            AlertPersistenceException {

    // The asserts only run when assertions are enabled. Otherwise a null here fails later with
    // NullPointerException.
    assert aType != null;
	assert aState != null;
    assert aSeverity != null;
    assert anEntity != null;
    
    AlertObject newAlert = new AlertObject();

    AlertTypeObject theAlertType;

    try {
      // Looked up by name with the English locale. Both lookup failures are logged and rethrown
      // unchanged.
      theAlertType = getAlertType(aType);
    } catch(UndefinedAlertTypeException udal) {
      myDebug.log(5, "Attempted to add an alert without valid alert type " );
      myDebug.exception(udal);
      throw udal;
    } catch(InvalidAlertTypeNameException udal) {
      myDebug.log(5, "Attempted to add an alert without valid alert type " );
      myDebug.exception(udal);
      throw udal;
    }
    // The alert stores both the numeric type key and the resolved type object, so later code can
    // use either.
    newAlert.setType(theAlertType.getKey());
    newAlert.setAlertTypeObj(theAlertType);
    newAlert.setState(aState.getEventStateId());
    newAlert.setSeverity(aSeverity);
    newAlert.setDeviceKey(anEntity.getDeviceKey());
    myAlertManager.add(newAlert);
    // The id is read after add, so the manager's add is where it gets assigned.
    return newAlert.getId();	
  }

  /**
   * Adds an alert
   * @param toAdd a valid AlertObject to add
   * @throws UndefinedAlertTypeException Thrown if we try to create an alert for an unknown alert type
   * @throws InvalidAlertTypeNameException  Thrown if we try to create an alert for an invalid alert type
   * @throws AlertPersistenceException Thrown if we try to create an alert and a persistance error occurs
   * @return The id of the added alert
   */
  public int addAlert(AlertObject toAdd ) throws UndefinedAlertTypeException,
                                                 InvalidAlertTypeNameException,
                                                 AlertPersistenceException {
    // Must have all of these parameters
    assert toAdd != null;
    // A device key of 0 is treated as missing.
    assert toAdd.getDeviceKey() != 0;
    assert toAdd.getSeverity() != null;

    // Start to complete the pieces
    AlertTypeObject theAlertType;
    try {
    	// An attached type object wins. It is reloaded by id in the JVM default locale, and the
    	// numeric key is overwritten to match. Otherwise the numeric key is used to load the type
    	// in English.
    	if (toAdd.getAlertTypeObj() != null) {
    		theAlertType = getAlertType(toAdd.getAlertTypeObj().getObjectID(), Locale.getDefault());
    		toAdd.setType(theAlertType.getKey());
    	} else {
    		theAlertType = getAlertType(toAdd.getType());
    		toAdd.setAlertTypeObj(theAlertType);
    	}
    } catch(UndefinedAlertTypeException udal) {
      myDebug.log(5, "Attempted to add an alert without valid alert type " );
      myDebug.exception(udal);
      throw udal;
    }
    
    // By this point the alert always carries both a matching type key and a type object.
    myAlertManager.add(toAdd);
    return toAdd.getId();	
  }

  /**
   * Returns an alert object corresponding to the passed alert id
   * @param anAlertId   id of the alert to get
   * @return the AlertObject that correspnds to this id
   */

  public AlertObject getAlert(int anAlertId) throws UndefinedAlertException {
    // Does no privilege check and no type attach. An unknown id throws UndefinedAlertException.
    return myAlertManager.getEventById(anAlertId);	
  }  
  
	
	/**
	 * Gets the database key of the discovered device notice for the passed
	 * device.
	 * 
	 * @param pDeviceKey   the db key of the Device
	 * 
	 * @return   noticeId of the discovered device notice
	 */
	public int getDiscoveredDeviceNotice(int pDeviceKey) {
		
		// Queries the notices table directly for this device's notice with noticeType 1, and
		// returns whatever DatabaseUtils.getOneInteger yields for that query.
		return DatabaseUtils.getOneInteger("select noticeId from notices where noticeType = 1 and deviceKey = " + pDeviceKey);
	}
	
	
 
  /* Mib Compiler commands */
  public void setOutputPrintWriter(PrintWriter pw){
	// The writer is set on the shared static shell, so it applies to every later MIB command from
	// any caller.
	mibCompilerShell.setPrintWriter(pw);
  }
	
  public boolean importCfg(String cfg, String trapHandler) {
  	return mibCompilerShell.importCfg(cfg, trapHandler);
  }

  public boolean performDelete(String mibFile) {
  	return mibCompilerShell.performDelete(mibFile);
  }

  public Vector showTheTrapList(String mib) {
  	return mibCompilerShell.showTrapList(mib);
  }

  public boolean processCfgFileList(String pFileName, String trapHandler) {
  	// Passes the shell to itself so the file list is processed against the same shell state and
  	// results.
  	return mibCompilerShell.processCfgFileList(pFileName, mibCompilerShell, trapHandler);
  }

  public Vector showTheMibList() {
  	return mibCompilerShell.showMibList();
  }

  /**
   * Reports on the last shell operation. Because the shell is shared, call it right after the
   * command whose result is wanted.
   */
  public String getResultString() {
  	return mibCompilerShell.getResultString();
  }
  
  public Vector getListProcessResults(){
  	return mibCompilerShell.getListProcessResults();
  }
  
  
  
  /**
   * Removes an alert from the alert database
   * @param anEventId  the id of the alert to remove
   * @throws UndefinedAlertException  Thrown when the alertId does not correspond to an alert
   * @throws UndefinedAlertTypeException  Thrown if the alert type id supplied does not correspond to a defined alert type
   * @throws AlertPersistenceException Thrown if there is an alert persistence exception
   * @throws InvalidAlertException - thrown if the alert handler will not allow the alert to be canceled
   */
  public void removeAlert(int anEventId) throws UndefinedAlertException,
  												UndefinedAlertTypeException,
  												AlertPersistenceException,
  												InvalidAlertException {

    DebugOutput.log(myDebug, 10, "Removing alert  " + anEventId);
    // An unknown id throws UndefinedAlertException here, before the handler is consulted.
    AlertObject alertToRemove = myAlertManager.getEventById(anEventId);
    removeAlert(alertToRemove);
  }

  /**
   * Removes an alert from the alert database.
   *
   * @param toRemove  the alert to be removed
   * @throws UndefinedAlertException  Thrown when the alertId does not correspond to an alert
   * @throws UndefinedAlertTypeException  Thrown if the alert type id supplied does not correspond to a defined alert type
   * @throws AlertPersistenceException Thrown if there is an alert persistence exception
   * @throws InvalidAlertException - thrown if the alert handler will not allow the alert to be canceled
   */

  private void removeAlert(AlertObject toRemove) throws UndefinedAlertException,
                                                        UndefinedAlertTypeException,
                                                        AlertPersistenceException,
                                                        InvalidAlertException  {

    DebugOutput.log(myDebug, 10, "Removing alert  " + toRemove.getAlertId());

    // The type is looked up in English so its handler can be asked. An unknown type stops the
    // removal.
    AlertTypeObject alertType = getAlertType(toRemove.getType());
    toRemove.setAlertTypeObj(alertType);
    try {
      NoticeHandlerInterface handler = alertType.getHandlerClass();

      // The handler can veto removal, and only a veto is passed on. Any other handler failure is
      // logged, and the alert is removed anyway.
      if (handler.canAlertBeRemoved(toRemove) == false) {
        DebugOutput.log(myDebug, 10, "Alert handler dis-allowed removal  ");
        throw new InvalidAlertException(InvalidAlertException.REMOVAL_NOT_ALLOWED, toRemove.getAlertId());
      }	

    } catch(InvalidAlertException invalex) {
      throw invalex;
    } catch(Exception ex) {
      // If the handler has a problem, don't let it stop the alert from being removed
      myDebug.exception(ex);
    }
    
    // This overload does no privilege check. Callers needing one must use the MxTransaction
    // overload.
    myAlertManager.remove(toRemove);
  }  

  /**
   * Removes an alert from the alert database.
   * @param aToken
   * @param toRemove an AlertObject that is the alert to remove
   * @throws UndefinedAlertException  Thrown when the alertId does not correspond to an alert
   * @throws UndefinedAlertTypeException Thrown if the alert type id supplied does not correspond to a defined alert type
   * @throws AlertPersistenceException Thrown if there is an alert persistence exception
   * @throws MxInvalidTransactionException Thrown if the token does not have correct permision to remove the alert
   * @throws InvalidAlertException
   */
  public final void removeAlert(MxTransaction aToken, AlertObject toRemove) throws UndefinedAlertException,
                                                                                   UndefinedAlertTypeException,
                                                                                   AlertPersistenceException,
                                                                                   MxInvalidTransactionException,
                                                                                   InvalidAlertException {

	  final String METHOD_NAME = "removeAlert(MxTransaction,AlertObject";

	  // The type lookup comes before token verification. An unknown type throws before the token
	  // is checked.
	  AlertTypeObject alertType = getAlertType(toRemove.getType());
      MxUser        user;

    // verify the validity of the token
    user = mySessionManager.verifyTransaction(aToken, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE);

	// Same privilege-level rule as modifyAlertType: a non-null level must also be held by the
	// user.
	if (alertType.getPrivilegeLevel() != null) {
		boolean privilegedUser = user.hasPrivilege(alertType.getPrivilegeLevel());
		if (!privilegedUser) {
			MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.UNAUTHORIZED_USER, user.getNameString());
			myDebug.exception(e);
			myDebug.exit(METHOD_NAME);
			throw e;
		} 
	}
  
    toRemove.setAlertTypeObj(alertType);
    try {
      NoticeHandlerInterface handler = alertType.getHandlerClass();
      // Same veto rule as the private removeAlert: only InvalidAlertException escapes the handler
      // check.
      if (handler.canAlertBeRemoved(toRemove) == false) {
        InvalidAlertException invAlert = new InvalidAlertException(InvalidAlertException.REMOVAL_NOT_ALLOWED, toRemove.getId());
        throw invAlert;
      }	

    } catch(InvalidAlertException invalex) {
      throw invalex;
    } catch(Exception ex) {
      // If the handler has a problem, don't let it stop the alert from being removed
      myDebug.exception(ex);
    }
    
    // Unlike the type operations, this removal writes no audit entry and does not refresh the
    // session.
    myAlertManager.remove(toRemove);
  }
  
  /**
   * Updates an alert in the database.
   * @param anEvent an instance of AlertObject
   * @throws UndefinedAlertException
   * @throws AlertPersistenceException
   */  
  public void updateAlert(AlertObject anEvent) throws UndefinedAlertException, 
                                                      AlertPersistenceException {
	
	  
    // This overload does no token or privilege check. clearListOfEvents uses it after its own
    // single check.
    DebugOutput.log(myDebug, 10, "Update alert  " + anEvent.getAlertId());
    myAlertManager.modify(anEvent);
  }
  /**
   * Updates an alert in the database.
   * @param aToken a valid token
   * @param anAlert a valid alert object
   * @throws UndefinedAlertException Thrown if the alert could not be found in the database
   * @throws UndefinedAlertTypeException Thrown if the alert type is undefined
   * @throws AlertPersistenceException Thrown if there is a problem updating the alert
   * @throws MxInvalidTransactionException Thrown if the token is invalid
   * @throws InvalidAlertException Thrown if the alert is not valid
   */
  public final void updateAlert(MxTransaction aToken, AlertObject anAlert) throws UndefinedAlertException, 
                                                                                  UndefinedAlertTypeException, 
                                                                                  AlertPersistenceException, 
                                                                                  MxInvalidTransactionException,
                                                                                  InvalidAlertException {

	  final String METHOD_NAME = "updateAlert(MxTransaction,AlertObject";
	  
	  // Resolved before verification. An unknown type throws UndefinedAlertTypeException before
	  // the token is checked.
	  AlertTypeObject alertType = getAlertType(anAlert.getType());
    MxUser        user;
  
    // verify the validity of the token
    user = mySessionManager.verifyTransaction(aToken, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE);

	AlertTypeObject storedType = getAlertType(getAlert(anAlert.getId()).getType());
	if (storedType.getPrivilegeLevel() != null && !user.hasPrivilege(storedType.getPrivilegeLevel())) {
		MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.UNAUTHORIZED_USER, user.getNameString());
		myDebug.exception(e);
		myDebug.exit(METHOD_NAME);
		throw e;
	}

	// A type with a privilege level set may be updated only by users holding that level.
	if (alertType.getPrivilegeLevel() != null) {
		boolean privilegedUser = user.hasPrivilege(alertType.getPrivilegeLevel());
		if (!privilegedUser) {
			MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.UNAUTHORIZED_USER, user.getNameString());
			myDebug.exception(e);
			myDebug.exit(METHOD_NAME);
			throw e;
		} 
	}
      
    // The freshly loaded type object replaces whatever was attached, so the stored alert matches
    // its numeric type key.
    anAlert.setAlertTypeObj(alertType);
    
    myAlertManager.modify(anAlert);
  }   
}
