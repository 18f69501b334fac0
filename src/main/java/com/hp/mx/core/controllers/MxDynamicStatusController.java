/*
 * Gives callers the dynamic status value of a device named by a GUID string, through one lazily
 * created controller instance. getDefaultController builds that instance and then fetches the
 * default user controller, and both steps must succeed before the instance is kept.
 * getStatusValueForGuidString checks its arguments and the transaction, turns the GUID string into
 * an object ID, and asks DynamicObjectStatus for that device's status. The class implements
 * Observer, but update only traces entry.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.components.DynamicObjectStatus;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Observable;
import java.util.Observer;

public class MxDynamicStatusController extends MxController implements Observer
{
    /** Instance of the Session Manager */
    private MxSessionManager mySessionManager;  
    /** Default user controller */
    private MxUserController myUserController;
    /** Singleton instance of the controller */
    private static MxDynamicStatusController ourController;
    /** Debug Subsystem */
    private static final DebugSubsystem DEBUG = new DebugSubsystem(((MxDynamicStatusController.cachedMxDynamicStatusControllerClass != null) ? MxDynamicStatusController.cachedMxDynamicStatusControllerClass : (MxDynamicStatusController.cachedMxDynamicStatusControllerClass = class$("com.hp.mx.core.controllers.MxDynamicStatusController"))), "the status controller ");
    
    private MxDynamicStatusController()
            throws MxObjectPersistenceException
    {
    	final String METHOD_NAME = "MxDynamicStatusController()";
    	DEBUG.enter(METHOD_NAME);

        mySessionManager = MxSessionManager.getDefaultManager();
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * A static accessor for the default MxDynamicStatusController.
     * @throws MxObjectPersistenceException
     */
    public synchronized static MxDynamicStatusController getDefaultController()
                                    throws MxObjectPersistenceException
    {
        if ( null == ourController )
        {
            ourController = new MxDynamicStatusController();
            try
            {
                // Runs after the instance is stored; if fetching the user controller fails, the
                // field is cleared so the next call starts over instead of handing out a
                // controller with no user controller.
                ourController.initControllerReferences();
            }
            catch (MxObjectPersistenceException e)
            {
                ourController = null;
                throw e;
            }
        }

        return ourController;
    }

    private void initControllerReferences()
        throws MxObjectPersistenceException
    {
        myUserController = MxUserController.getDefaultController();
    }


    /**
     * Observer callback; it makes no use of the observable or the argument.
     */
    public void update(Observable observable, Object argument)
    {
        final String METHOD_NAME = "update(Observable,Object)";
        DEBUG.enter(METHOD_NAME);

    }
    
    public int getStatusValueForGuidString(MxTransaction transaction, String deviceGuid)
	throws MxInvalidTransactionException
    {
		final String METHOD_NAME = "addCategory(MxTransaction,CategoryValue,Locale)";
		DEBUG.enter(METHOD_NAME);
		// Arguments are checked in order, index 0 the transaction and index 1 the GUID string,
		// each reported with its expected class name.
		verifyParameter(transaction, METHOD_NAME, 0, ((cachedMxTransactionClass != null) ? cachedMxTransactionClass : (cachedMxTransactionClass = class$("com.hp.mx.core.daemon.MxTransaction"))).getName());
		verifyParameter(deviceGuid, METHOD_NAME, 1, ((cachedStringClass != null) ? cachedStringClass : (cachedStringClass = class$("java.lang.String"))).getName());
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_CATEGORY);
		int retval = -1;	
		try
		{
			// Validates the transaction with the session manager and yields its user for the log
			// record; an invalid transaction throws here, before any GUID parsing.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(deviceGuid);
			// The string is parsed into a GUID and wrapped as an object ID, which is the key
			// DynamicObjectStatus looks the device up by.
			MxGUID devGuid = new MxGUID(deviceGuid);
			MxObjectID deviceIdObject = new MxObjectID(devGuid);
			DeviceStatusType status = DynamicObjectStatus.GetDynamicStatus(transaction, deviceIdObject);
			retval = status.getStatusValue();
			return retval;
		}
		catch(MxInvalidTransactionException tex)
		{
			// Records the failure against the prepared log record, then rethrows so the caller
			// still sees it; -1 is never returned, since the only caught exception is rethrown.
			logFailedResult(logObject, transaction, tex, METHOD_NAME);
			throw tex;
		}
    }

    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError so callers
     * need not catch a checked exception.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Lazily filled Class caches for the name lookups above; each stays null until its first use.
     */
    static Class cachedMxDynamicStatusControllerClass;
    static Class cachedMxTransactionClass;
    static Class cachedStringClass;



}
