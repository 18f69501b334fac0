/*
 * Supplies the shared plumbing for controllers: event fan-out through a threaded dispatcher, audit
 * log entries written through a log session client, session refresh, and null and empty checks on
 * parameters. The constructor builds the log session, a localized default type name, the
 * dispatcher and the default session manager, and the helpers rely on all four.
 * createDefaultLogObject starts an entry with user "unknown" and message code 6. The log*Result
 * methods then stamp it as a success or failure and add it to the log session. The
 * transaction-based variants also refresh the session afterwards. The four log methods synchronize
 * on the controller instance, so their writes never interleave.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;
import com.hp.mx.core.event.MxThreadedEventSupport;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogBundle_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Map;

/**
 * Both notifier and listener, so one controller can be registered with another and pass on the
 * events it receives to its own listeners through processEvent.
 */
public abstract class MxController implements MxEventNotifier, MxEventListener
{
    
    /** Class for debugging. */
    private static final MxTracer DEBUG =
        new MxTracer(
            (null == MxController.cachedControllerClass)
                ? (MxController.cachedControllerClass =
                    loadClass("com.hp.mx.core.controllers.MxController"))
                : MxController.cachedControllerClass);

    /**
     * Localized text for MX_TYPE_NONE, computed once and passed to every MxLog that
     * createDefaultLogObject builds.
     */
    private String               myDefaultTypeName;

    private MxLogSessionClient   myLogSession;

    /**
     * Protected so that subclasses can dispatch events directly, not only through processEvent.
     */
    protected MxThreadedEventSupport myEventDispatcher;

    protected MxSessionManager mySessionManager;

    protected static String ourDefaultLogUserName = "default_core_user";

    /**
     * Tracing brackets the setup, and every field used by the helpers is assigned here, so a
     * subclass may call them as soon as super() returns.
     */
    public MxController() throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "MxController()";
        DEBUG.enter(METHOD_NAME);

        myLogSession = new MxLogSessionClientImpl();
        MxLogBundle_t bundle = new MxLogBundle_t();
        // The type name is localized once here instead of on each log entry.
        myDefaultTypeName =
            bundle.toLocaleMessage(MxLogType_t.MX_TYPE_NONE.toString());
        myEventDispatcher = new MxThreadedEventSupport();
        mySessionManager = MxSessionManager.getDefaultManager();

        DEBUG.exit(METHOD_NAME);
    }

    public void addListener(MxEventListener listener)
    {
        final String METHOD_NAME = "addListener(MxEventListener)";
        DEBUG.enter(METHOD_NAME);

        assert (listener != null);

        myEventDispatcher.addListener(listener);

        DEBUG.exit(METHOD_NAME);
    }

    public void removeListener(MxEventListener listener)
    {
        final String METHOD_NAME = "removeListener(MxEventListener)";
        DEBUG.enter(METHOD_NAME);

        assert (listener != null);

        myEventDispatcher.removeListener(listener);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Makes this controller the event's source and passes the event on to its own listeners.
     */
    public void processEvent(MxEvent event)
    {
        final String METHOD_NAME = "processEvent(MxEvent)";
        DEBUG.enter(METHOD_NAME);

        // Uses the runtime class, so a subclass's fully qualified name is recorded, and any
        // earlier source set on this same event object is overwritten.
        event.setSource(getClass().getName());

        myEventDispatcher.dispatchEvent(event);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Fills a failure entry from the transaction, adds it, traces, and then refreshes the session;
     * asserts only fire when assertions are enabled, so null arguments otherwise fail later at the
     * first dereference.
     */
    protected synchronized void logFailedResult(
        MxLog logObject,
        MxTransaction transaction,
        Throwable throwable,
        String methodName)
    {
        assert (logObject != null);
        assert (transaction != null);
        assert (throwable != null);
        assert (methodName != null);

        // Replaces the "unknown" user set by createDefaultLogObject with the transaction's session
        // user.
        logObject.setUserName(transaction.getSessionUserID().logString());
        logObject.setTransaction(transaction);
        // Overwrites the code 6 set by createDefaultLogObject.
        logObject.setMessageCode(7);

        logObject.addContext(throwable.getLocalizedMessage());

        logObject.setTimeStamp();
        logObject.setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
        logObject.setLogResult(MxLogResult_t.MX_FAILURE);
        logObject.setLogLevel(MxLogLevel_t.MX_ERROR);

        myLogSession.addLogEntry(logObject);

        DEBUG.log(throwable.getLocalizedMessage());

        // Traces exit for the caller's methodName rather than this helper's own name, since this
        // helper never calls enter.
        DEBUG.exit(methodName);
        // The session refresh comes after the entry is added, so a logging failure prevents the
        // refresh.
        mySessionManager.updateSession(transaction);
    }

    /**
     * Variant for callers without a transaction: the user name goes into the context instead of
     * setUserName, and the session is not refreshed.
     */
    protected synchronized void logFailedResult(
        MxLog logObject,
        String userName,
        Throwable throwable,
        String methodName)
    {
        assert (logObject != null);
        assert (methodName != null);
        assert (throwable != null);
        assert (methodName != null);

        logObject.setMessageCode(7);
        logObject.addContext(throwable.getLocalizedMessage());
        // Runs after addContext, so the user name ends up at index 0, ahead of whatever context
        // addContext left.
        setLogMessageContext(logObject, userName);

        logObject.setTimeStamp();
        logObject.setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
        logObject.setLogResult(MxLogResult_t.MX_FAILURE);
        logObject.setLogLevel(MxLogLevel_t.MX_ERROR);

        myLogSession.addLogEntry(logObject);

        DEBUG.log(throwable.getLocalizedMessage());

        DEBUG.exit(methodName);
    }

    /**
     * Success entries keep whatever message code they already had, 6 if built by
     * createDefaultLogObject, and the session is refreshed after the entry is added.
     */
    protected synchronized void logSuccessfulResult(
        MxLog logObject,
        MxTransaction transaction)
    {
        final String METHOD_NAME = "logSuccessfulResult(MxLog,MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        assert (logObject != null);
        assert (transaction !=null);

        logObject.setUserName(transaction.getSessionUserID().logString());
        logObject.setTransaction(transaction);
        logObject.setTimeStamp();
        logObject.setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
        logObject.setLogResult(MxLogResult_t.MX_SUCCESS);
        logObject.setLogLevel(MxLogLevel_t.MX_SUMMARY);

        myLogSession.addLogEntry(logObject);
        mySessionManager.updateSession(transaction);
        
        DEBUG.exit(METHOD_NAME);
        
    }

    /**
     * Like the transaction variant but with the user prepended to the context, and with no session
     * update.
     */
    protected synchronized void logSuccessfulResult(
        MxLog logObject,
        String userName)
    {
        final String METHOD_NAME = "logSuccessfulResult(MxLog,String)";
        DEBUG.enter(METHOD_NAME);

        assert (logObject != null);

        setLogMessageContext(logObject, userName);
        logObject.setTimeStamp();
        logObject.setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
        logObject.setLogResult(MxLogResult_t.MX_SUCCESS);
        logObject.setLogLevel(MxLogLevel_t.MX_SUMMARY);

        myLogSession.addLogEntry(logObject);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Every entry starts with user "unknown" and the localized default type name; the log*Result
     * methods fill in the rest.
     */
    protected MxLog createDefaultLogObject(
        MxLogAction_t logAction,
        MxLogType_t logType)
    {
        final String METHOD_NAME = "createDefaultLogObject ()";
        DEBUG.enter(METHOD_NAME);

        final String DEFAULT_USER_NAME = "unknown";
        
        MxLog logObject =
            new MxLog(
                DEFAULT_USER_NAME,
                logAction,
                logType,
                myDefaultTypeName);

        logObject.setMessageCode(6);
        DEBUG.exit(METHOD_NAME);
        return logObject;
    }

    /**
     * @param parameter (to be verified)
     * @param theParamName
     * @param theParamPos (parameter position)
     * @param theMethodName
     */
    protected void verifyParameter(
        Object parameter,
        String theParamName,
        int theParamPos,
        String theMethodName)
    {
        if (null == parameter)
        {
            // Code 0 marks a null parameter; verifyParameterAndSize uses 1 for an empty one.
            throw new MxMethodParameterError(
                0,
                theParamName,
                theParamPos,
                theMethodName);
        }
    }

    /**
     * Throws an error if the parameter is null or is an empty
     * array || Collection || Map.
     * 
     * @param parameter
     * @param theParamName
     * @param theParamPos
     * @param theMethodName
     */
    protected void verifyParameterAndSize(
        Object parameter,
        String theParamName,
        int theParamPos,
        String theMethodName)
    {
        // First verify the paramtert for NULL
        verifyParameter(parameter, theParamName, theParamPos, theMethodName);
        // and then verify for an empty array,collection, or map.
        boolean isEmptyParam = false;
        // The null check above guarantees parameter is non-null, so getClass() is defined here.
        if (parameter.getClass().isArray())
        {
            // Verify if the array length is 0
            Object[] parameterArray = (Object[]) parameter;
            if (0 == parameterArray.length)
            {
                isEmptyParam = true;
            }
        }
        else
        {
            if (parameter instanceof Collection)
            {
                // Verify if the collection is empty
                Collection parameterColl = (Collection) parameter;
                if (parameterColl.isEmpty())
                {
                    isEmptyParam = true;
                }
            }
            else
            {
                if (parameter instanceof Map)
                {
                    // Verify if the Map is empty
                    Map parameterMap = (Map) parameter;
                    if (parameterMap.isEmpty())
                    {
                        isEmptyParam = true;
                    }
                }
            }
        }
        // Anything that is not an array, Collection or Map passes once it is non-null; an empty
        // String, for example, is accepted.
        if (isEmptyParam)
        {
            throw new MxMethodParameterError(
                1,
                theParamName,
                theParamPos,
                theMethodName);
        }
    }

    /**
     * Prepends userName to the entry's context: an old context [a, b] becomes [userName, a, b],
     * and a null or empty one becomes [userName].
     */
    private void setLogMessageContext(MxLog logObject, String userName)
    {
        Object[] oldContext = logObject.getContext();
        Object[] newContext;
        if (null != oldContext && 0 != oldContext.length)
        {
            // One extra slot so the copy below can shift the old items up by one, leaving index 0
            // for the user.
            newContext = new Object[oldContext.length + 1];
            newContext[0] = userName;
            System.arraycopy(
                oldContext,
                0,
                newContext,
                1,
                oldContext.length);
        }
        else
        {
            newContext = new Object[] { userName };
        }
        logObject.setContext(newContext);
    }
    /**
     * Has no initializer, so the value stored while DEBUG was being initialized is kept; static
     * initializers run in textual order and this declaration does not reset the field.
     */
    static Class cachedControllerClass;

    /**
     * Load a class with given name and return the corresponding Class.
     * 
     * Throws NoClassDefFoundError if the class cannot be found.
     * 
     * @param className
     *            to be loaded.
     * 
     * @return the Class object representing loaded class.
     */
    /*package*/ static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrown as an Error so that the static DEBUG initializer can call this without a
            // checked exception; being an Error, it propagates from class initialization without
            // an ExceptionInInitializerError wrapper.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
