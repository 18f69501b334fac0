package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Base class for the mxlog operations: it holds the values of the log entry given on the
 * command line and builds the MxLog entry from them. The action (-a), category (-e),
 * object type (-o), result (-r) and verbosity (-v) are named by their constants, such as
 * MX_ADD or MX_SUCCESS; the values not given keep the defaults of a log entry.
 */
public abstract class MxLogCLIExecutor extends MxCoreCLIExecutor
{
    private static final MxTracer DEBUG = new MxTracer(MxLogCLIExecutor.class);

    protected MxLogAction_t myLogAction;
    protected MxLogCategory_t myLogCategory;
    protected MxLogType_t myLogType;
    protected String myTypeName;
    protected MxLogResult_t myLogResult;
    protected MxLogLevel_t myLogLevel;
    protected String myUserName;
    protected String mySessionID;
    protected String myTransactionID;
    protected String myMessage;

    /**
     * Assigns the value of a log entry option.
     *
     * @param option the option character
     * @param value the option argument value
     * @throws MxInvalidArgumentException a value does not name a constant of its kind
     * @throws MxInvalidOptionException the option is not one of mxlog
     */
    public void assignArgumentValue(int option, String value) throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option)
        {
            case 'a':
                // The value must be the exact, case-sensitive name of a public field of the
                // constant class, such as MX_ADD.
                myLogAction = (MxLogAction_t) getConstant(MxLogAction_t.class, value);
                break;
            case 'e':
                myLogCategory = (MxLogCategory_t) getConstant(MxLogCategory_t.class, value);
                break;
            case 'o':
                myLogType = (MxLogType_t) getConstant(MxLogType_t.class, value);
                break;
            case 'n':
                // The type name is free text and is not checked against the object type given with
                // -o.
                myTypeName = value;
                break;
            case 'r':
                myLogResult = (MxLogResult_t) getConstant(MxLogResult_t.class, value);
                break;
            case 'v':
                myLogLevel = (MxLogLevel_t) getConstant(MxLogLevel_t.class, value);
                break;
            case 'u':
                myUserName = value;
                break;
            case 's':
                mySessionID = value;
                break;
            case 't':
                myTransactionID = value;
                break;
            case 'm':
                myMessage = value;
                break;
            default:
                // Every option not listed above is rejected; a repeated option keeps the last
                // value.
                MxInvalidOptionException e = new MxInvalidOptionException((char) option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Builds the log entry from the values given. The user defaults to the login name of
     * the process.
     *
     * @return the log entry
     */
    protected MxLog createLog()
    {
        final String METHOD_NAME = "createLog()";
        DEBUG.enter(METHOD_NAME);

        String userName = myUserName;
        // An empty -u counts as not given, so it falls back to the process login name as well.
        if (null == userName || 0 == userName.length())
        {
            userName = System.getProperty("user.name");
        }
        MxLog log = new MxLog(userName);

        // Each value is set only when given. Otherwise the entry keeps the default that MxLog was
        // built with.
        if (null != myLogAction)
        {
            log.setLogAction(myLogAction);
        }
        if (null != myLogCategory)
        {
            log.setLogCategory(myLogCategory);
        }
        if (null != myLogType)
        {
            log.setLogType(myLogType);
        }
        if (null != myTypeName)
        {
            log.setTypeName(myTypeName);
        }
        if (null != myLogResult)
        {
            log.setLogResult(myLogResult);
        }
        if (null != myLogLevel)
        {
            log.setLogLevel(myLogLevel);
        }
        if (null != mySessionID)
        {
            log.setSessionID(mySessionID);
        }
        if (null != myTransactionID)
        {
            log.setTransactionID(myTransactionID);
        }
        if (null != myMessage)
        {
            log.setMessage(myMessage);
        }

        DEBUG.exit(METHOD_NAME);
        return log;
    }

    /**
     * Returns the constant of the given log enumeration class that is named by the value.
     */
    private static Object getConstant(Class enumClass, String value)
        throws MxInvalidArgumentException
    {
        Object constant = null;
        try
        {
            // getField finds only public fields, inherited ones included. get(null) reads a static
            // field; an instance field throws here.
            constant = enumClass.getField(value).get(null);
        }
        catch (Exception e)
        {
            DEBUG.exception(e);
        }
        // isInstance is false for null and for fields of another type. A missing name and a field
        // that is not a constant are therefore both rejected.
        if (!enumClass.isInstance(constant))
        {
            MxInvalidArgumentException e = new MxInvalidArgumentException(value);
            DEBUG.exception(e);
            throw e;
        }
        return constant;
    }
}
