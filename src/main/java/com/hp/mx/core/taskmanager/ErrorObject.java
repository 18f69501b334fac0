package com.hp.mx.core.taskmanager;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;

/**
 * The outcome of a device automation task on one target, logged against the task notice: the
 * resource id of the message, the severity, and an error code or exception for the details.
 */
public class ErrorObject
{
    /**
     * Final, so an outcome always stays with the notice it was made for.
     */
    private final AlertObject myNoticeObject;

    private String myErrResourceId = null;

    /** Null until the outcome is known. */
    private AlertSeverity myErrorStatus = null;

    /** 0 when no code was given. */
    private int myErrorCode = 0;

    private Exception myErrorException = null;

    /**
     * @param noticeObject the notice of the task run the outcome belongs to; may be null
     */
    public ErrorObject(AlertObject noticeObject)
    {
        myNoticeObject = noticeObject;
    }

    public AlertObject getNoticeObject()
    {
        return myNoticeObject;
    }

    public String getErrResourceId()
    {
        return myErrResourceId;
    }

    public void setErrResourceId(String resourceId)
    {
        myErrResourceId = resourceId;
    }

    public AlertSeverity getErrorStatus()
    {
        return myErrorStatus;
    }

    public void setErrorStatus(AlertSeverity status)
    {
        myErrorStatus = status;
    }

    public void setErrorCode(int errorCode)
    {
        myErrorCode = errorCode;
    }

    public Exception getErrorException()
    {
        return myErrorException;
    }

    public void setErrorException(Exception e)
    {
        myErrorException = e;
    }

    /**
     * @return the error code and the message of the exception, as far as they were given, or an
     *         empty string
     */
    public String getErrorDetails()
    {
        StringBuffer details = new StringBuffer();
        // 0 means "no code given", so a real code of 0 is never shown.
        if (0 != myErrorCode)
        {
            details.append(myErrorCode);
        }
        // An exception without a message adds nothing, not the word "null".
        if (null != myErrorException && null != myErrorException.getLocalizedMessage())
        {
            // The separator is added only when both parts are present. For example, code 5 and
            // "timed out" give "5: timed out"; the message alone gives "timed out"; neither gives
            // "".
            if (details.length() > 0)
            {
                details.append(": ");
            }
            details.append(myErrorException.getLocalizedMessage());
        }
        return details.toString();
    }
}
