package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.reportmanager.reportConstant;
import com.hp.mx.exceptions.MxException;

/**
 * Thrown by the reporting code. The error code is one of the REPORT_* codes of reportConstant
 * and picks both the default text (reportConstant.DEFAULT_MESSAGE_LIST) and the message key
 * (reportConstant.MESSAGE_KEY_LIST); for example 15 gives " Report data item name does not
 * exist. " with the key "REPORT_INVALID_ITEMNAME". A code outside the lists gets the text and key
 * of REPORT_ERR_MISC, but getErrorCode still returns the code given.
 */
public class MxReportException extends MxException
{
    /**
     * The reporting error code given at creation.
     */
    private int myErrorCode;

    /**
     * @param errorCode one of the REPORT_* error codes of reportConstant
     */
    public MxReportException(int errorCode)
    {
        // The text and key are picked before the code is stored, since the super call must come
        // first; an unlisted code still keeps its own value in myErrorCode.
        super(getDefaultMessage(errorCode), getMessageKey(errorCode), EXIT_CODE_REPORT_ERROR);
        myErrorCode = errorCode;
    }

    /**
     * @return the reporting error code given at creation
     */
    public int getErrorCode()
    {
        return myErrorCode;
    }

    /**
     * A code counts as listed only when both lists reach it, so lists of different length never
     * index past either one; negative codes fall back too.
     */
    private static boolean isListed(int errorCode)
    {
        return errorCode >= 0 && errorCode < reportConstant.DEFAULT_MESSAGE_LIST.length
            && errorCode < reportConstant.MESSAGE_KEY_LIST.length;
    }

    private static String getDefaultMessage(int errorCode)
    {
        if (isListed(errorCode)) {
            return reportConstant.DEFAULT_MESSAGE_LIST[errorCode];
        }
        // The fallback needs REPORT_ERR_MISC to be a valid index in both lists.
        return reportConstant.DEFAULT_MESSAGE_LIST[reportConstant.REPORT_ERR_MISC];
    }

    private static String getMessageKey(int errorCode)
    {
        if (isListed(errorCode)) {
            return reportConstant.MESSAGE_KEY_LIST[errorCode];
        }
        return reportConstant.MESSAGE_KEY_LIST[reportConstant.REPORT_ERR_MISC];
    }
}
